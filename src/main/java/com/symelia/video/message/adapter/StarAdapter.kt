/*
 * Binds each StarInfo into a BaseQuickAdapter row. convert shows the starring user's round avatar
 * and nickname, and puts create_time, formatted as month-day, into the star description string
 * resource. It also loads the starred video's cover, center-cropped with rounded corners, on a
 * light background.
 */
package com.symelia.video.message.adapter

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.StarInfo
import app.ui.dpToPxInt
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StarAdapter(layoutId: Int, list: MutableList<StarInfo>) :
    BaseQuickAdapter<StarInfo, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: StarInfo) {
        ImageLoader.with(context)
            .load(item.avatar_url.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop())
            .into(helper.getView<ImageView>(R.id.mIvUserAvatar))
        helper.setText(
            R.id.mTvNickName,
            item.nickname
        )
        // The formatter is created per row with the device locale, and the month-day output
        // follows the default time zone.
        val format = SimpleDateFormat("MM-dd", Locale.getDefault())
        // create_time is in seconds. Multiplying by 1_000L gives Date its milliseconds as a Long,
        // so a value of 3,000,000 seconds becomes 3,000,000,000 ms without Int overflow.
        helper.setText(
            R.id.mTvDescription,
            context.resources.getString(
                R.string.video_star_placeholder,
                format.format(Date(item.create_time * 1_000L))
            )
        )
        // The MultiTransformation applies CenterCrop before the 5dp rounded-corner cut, and the
        // video placeholder shows until the cover arrives.
        ImageLoader.with(context)
            .load(item.video_pic.toImageUrl())
            .apply(
                RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(5.dpToPxInt(), 0)))
                    .placeholder(R.drawable.ic_placeholder_video)
            )
            .into(helper.getView<ImageView>(R.id.mIvVideoCover))
        // The light background color fills the areas the rounded corners leave transparent.
        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            context.resources.getColor(R.color.default_background_holo_light)
        )
    }


}
