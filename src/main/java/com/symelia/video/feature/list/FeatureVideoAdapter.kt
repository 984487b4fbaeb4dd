/*
 * Binds each FeatureVideoItem row: it loads the item's cover image into the row's ImageView and
 * shows a mask only on the selected row.
 */
package com.symelia.video.feature.list

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.FeatureVideoItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * selectedPosition is mutable, but a new value affects only rows bound afterwards, so rows must be
 * rebound to move the mask.
 */
class FeatureVideoAdapter(data: MutableList<FeatureVideoItem>,var selectedPosition: Int) : BaseQuickAdapter<FeatureVideoItem, BaseViewHolder>(
    R.layout.adapter_item_sub_feature, data) {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: FeatureVideoItem) {
        val imageView = helper.getView<ImageView>(R.id.mIvVideoCover)
        ImageLoader.with(context).load(item.video_pic.toImageUrl())
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), FitCenter())))
            .into(imageView)

         // setGone hides the view when its flag is true, so the mask is visible only where the
         // holder's adapter position equals selectedPosition.
         helper.setGone(R.id.mMaskView, helper.adapterPosition != selectedPosition)
    }
}
