/*
 * Binds each of the user's own works to a grid row with a rounded cover and a play count. It
 * follows the same steps as the collection list. The cover is loaded from video_pic through
 * toImageUrl, and the count comes from see_sum. Because view holders are reused, both views are
 * set again on every convert call.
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
import com.symelia.video.model.resp.WorksInfo
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class WorksAdapter(layoutId: Int, list: MutableList<WorksInfo>) :
    BaseQuickAdapter<WorksInfo, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: WorksInfo) {
        // The cover is center-cropped, then its corners are rounded at 5dp with zero margin. The
        // placeholder covers the wait.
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
        // A light background fills the cover slot before the image arrives.
        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            context.resources.getColor(R.color.default_background_holo_light)
        )
        // A see_sum of 0 still shows "0", so the count view is never left with the previous row's
        // value.
        helper.setText(R.id.mTvPlayCount, item.see_sum.toString())
    }

}
