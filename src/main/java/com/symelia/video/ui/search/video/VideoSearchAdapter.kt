/*
 * Binds each VideoSearchInfo into an item_search_video_info row: a rounded cover image, a round
 * avatar, the title, the author name and the play count. BaseQuickAdapter calls convert once per
 * bound row with the holder and the item.
 */
package com.symelia.video.ui.search.video

import android.widget.ImageView
import android.widget.TextView
import app.ui.dpToPxInt
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.VideoSearchInfo
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class VideoSearchAdapter : BaseQuickAdapter<VideoSearchInfo, BaseViewHolder>(R.layout.item_search_video_info) {
    override fun convert(helper: BaseViewHolder, item: VideoSearchInfo) {
        // The cover is center-cropped first and then given 5 dp rounded corners (converted to
        // pixels, margin 0), so the rounding applies to the cropped bounds.
        ImageLoader.with(context).load(item.video_pic.toImageUrl())
            .apply(RequestOptions
                    .bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(5.dpToPxInt(), 0))))
            .into(helper.getView<ImageView>(R.id.mIvVideoCover))
        // This colour sits behind the cover view, so it shows wherever the image does not cover
        // it.
        helper.setBackgroundColor(R.id.mIvVideoCover, context.resources.getColor(R.color.default_background_holo_light))
        // The avatar shows a placeholder until loaded, then is center-cropped and cut to a circle.
        ImageLoader.with(context).load(item.avatar_url.toImageUrl())
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop())
                .into(helper.getView<ImageView>(R.id.mIvUserAvatar))
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, actually
        // scroll.
        helper.getView<TextView>(R.id.mTvAuthorName).isSelected = true
        helper.setText(R.id.mTvVideoTitle, item.title)
        helper.setText(R.id.mTvAuthorName, item.nickname)
        // The template turns see_sum into a String, so the text overload of setText is used and
        // not the one taking a string resource id.
        helper.setText(R.id.mTvPlayCount, "${item.see_sum}")
    }
}
