/*
 * Binds a standard video entry to a row with the author's avatar, the cover, the play count and
 * the author's nickname. Every field is read from item.info. Two independent ImageLoader requests
 * fill the avatar and the cover, each with its own placeholder. All views are rebound on every
 * convert call, so recycled rows never keep the previous item's data.
 */
package com.symelia.video.mine.video.adapter

import android.widget.ImageView
import app.ui.dpToPxInt
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.StandardVideoBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class StandardVideoAdapter(layoutId: Int, list: MutableList<StandardVideoBean>) :
    BaseQuickAdapter<StandardVideoBean, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: StandardVideoBean) {
        // The avatar is cut to a circle and shows the avatar placeholder while loading.
        ImageLoader.with(context)
            .load(item.info.avatar_url.toImageUrl())
            .apply(
                RequestOptions().placeholder(R.drawable.ic_placeholder_avatar)
                    .centerCrop()
                    .circleCrop()
            )
            .into(helper.getView<ImageView>(R.id.mIvUserAvatar))
        // The cover uses the same center crop plus 5dp rounded corners as the other video lists,
        // with the video placeholder.
        ImageLoader.with(context)
            .load(item.info.video_pic.toImageUrl())
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(5.dpToPxInt(), 0)
                    )
                ).placeholder(R.drawable.ic_placeholder_video)
            )
            .into(helper.getView<ImageView>(R.id.mIvVideoCover))

        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            context.resources.getColor(R.color.default_background_holo_light)
        )

        // The play count is converted to a string before it goes into the text view.
        helper.setText(R.id.mTvPlayCount, item.info.see_sum.toString())
        helper.setText(R.id.mTvAuthorName, item.info.nickname)
    }
}
