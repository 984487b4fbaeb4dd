/*
 * Binds each IntegrationItem to one row of the list layout: it loads the thumbnail as a
 * circle-cropped image with an avatar placeholder, then fills the text views with a month-day
 * publish date, the name, the area, the price, the address and the description.
 */
package com.symelia.video.integration

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.IntegrationItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IntegrationInfoAdapter : BaseQuickAdapter<IntegrationItem, BaseViewHolder>(R.layout.adapter_item_integration_info) {
    /**
     * One formatter is shared by every row. The "MM-dd" pattern drops the year and time, so any
     * add_time shows only as month and day.
     */
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: IntegrationItem) {
        ImageLoader.with(context)
            .load(item.c_thumb.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).circleCrop())
            .into(helper.getView<ImageView>(R.id.mIvAvatar))

        // add_time is in seconds
        helper.setText(R.id.mTvPublishDate, "${dateFormat.format(Date(item.add_time * 1000L))}发布")
        helper.setText(R.id.mTvAgentName, item.c_name)
        // The view ids don't match what they show: this one shows the area with a square-metre
        // suffix, and mTvSalary shows the price with a ten-thousand suffix.
        helper.setText(R.id.mTvCourseName, "${item.c_area}平方米")
        helper.setText(R.id.mTvSalary, "${item.c_price}万")
        // Province, city and district are joined with hyphens in that order.
        helper.setText(R.id.mTvWorkAddress, "${item.c_addr_sheng}-${item.c_addr_shi}-${item.c_addr_qu}")
        helper.setText(R.id.mTvEducation, item.c_desc)
    }
}
