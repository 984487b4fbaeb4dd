/*
 * Binds each course to a row with a cover, name, start time, price and lesson count. The cover is
 * loaded from a course-specific URL built from item.image. The text fields are built from the
 * item's raw values with fixed Chinese suffixes or a currency prefix.
 */
package com.symelia.video.mine.video.adapter

import android.widget.ImageView
import app.ui.dpToPxInt
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toCourseUrl
import com.symelia.video.model.resp.CourseInfo
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CourseAdapter(layoutId: Int, list: MutableList<CourseInfo>) :
    BaseQuickAdapter<CourseInfo, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: CourseInfo) {
        // Logs the resolved cover URL on every bind, which helps trace failed image loads.
        timber.log.Timber.d("courseUrl = ${item.image.toCourseUrl()}")
        // Unlike the other video adapters, only rounded corners are applied here. There is no
        // CenterCrop and no placeholder, so the image keeps the view's own scale type.
        ImageLoader.with(context)
            .load(item.image.toCourseUrl())
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        RoundedCornersTransformation(
                            5.dpToPxInt(),
                            0
                        )
                    )
                )
            )
            .into(helper.getView<ImageView>(R.id.mIvVideoCover))

        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            context.resources.getColor(R.color.default_background_holo_light)
        )

        helper.setText(R.id.mTvCourseName, item.kecheng_name)
        // The start time is followed by 上课, so "19:00" reads "19:00上课".
        helper.setText(R.id.mTvStartTime, "${item.start_time}上课")
        // The price is shown as received with a ￥ prefix: a money of 99 displays "￥99".
        helper.setText(R.id.mTvCoursePrice, "￥${item.money}")
        // The lesson count gets the 课时 suffix, so 12 shows "12课时".
        helper.setText(R.id.mTvCourseCount, "${item.keshi}课时")
    }
}
