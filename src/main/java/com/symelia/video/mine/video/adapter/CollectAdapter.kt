/*
 * Binds each collected video to a list row. It loads the cover image through ImageLoader and shows
 * the play count. BaseQuickAdapter calls convert once per visible row and reuses view holders, so
 * every field is set on every bind to replace values left by the previous item.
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
import com.symelia.video.model.resp.CollectInfo
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CollectAdapter(layoutId: Int, list: MutableList<CollectInfo>) :
    BaseQuickAdapter<CollectInfo, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: CollectInfo) {
        // The cover is center-cropped first and its corners rounded afterwards at a 5dp radius
        // with no margin, so the rounding follows the cropped edges. The video placeholder shows
        // until the load finishes.
        ImageLoader.with(context)
            .load(item.video_pic.toImageUrl())
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(5.dpToPxInt(), 0)
                    )
                ).placeholder(R.drawable.ic_placeholder_video)
            )
            .into(helper.getView<ImageView>(R.id.mIvVideoCover))

        // A light background sits behind the cover, so the slot is tinted while the image is
        // absent.
        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            context.resources.getColor(R.color.default_background_holo_light)
        )
        // see_sum is turned into text before display, so 1200 shows as "1200".
        helper.setText(R.id.mTvPlayCount, item.see_sum.toString())
    }
}
