/*
 * Binds each StandardVideoBean to one grid cell, loading the cover image center-cropped and the
 * author avatar circle-cropped with a placeholder, then filling the title, author name and play
 * count. BaseQuickAdapter calls convert for every row it binds, so each view is set again from the
 * item at that position.
 */
package com.symelia.video.find.adapter

import android.widget.ImageView
import android.widget.TextView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.StandardVideoBean

class FindVideoAdapter : BaseQuickAdapter<StandardVideoBean, BaseViewHolder>(
    R.layout.adapter_item_find_video_info
) {

    override fun convert(helper: BaseViewHolder, item: StandardVideoBean) {
        ImageLoader.with(context)
            .load(item.info.video_pic.toImageUrl())
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop()
                    )
                )
            )
            .into(helper.getView<ImageView>(R.id.mIvVideoCover))
        // The cover view also gets a fixed background color, drawn behind the image wherever the
        // loaded picture does not cover it.
        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            context.resources.getColor(R.color.default_background_holo_light)
        )
        ImageLoader.with(context)
            .load(item.info.avatar_url.toImageUrl())
            .apply(
                RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop()
            )
            .into(
                helper.getView<ImageView>(
                    R.id.mIvUserAvatar
                )
            )
        helper.getView<TextView>(R.id.mTvAuthorName).isSelected = true
        helper.setText(R.id.mTvVideoTitle, item.info.title)
        helper.setText(R.id.mTvAuthorName, item.info.nickname)
        // The count is turned into a string first, because an Int passed to setText would be read
        // as a string resource id rather than shown as a number.
        helper.setText(R.id.mTvPlayCount, item.info.see_sum.toString())
    }
}
