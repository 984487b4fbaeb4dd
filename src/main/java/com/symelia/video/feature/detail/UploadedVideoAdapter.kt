/*
 * Binds each UploadedVideoItem to a row by loading its cover image and showing a checked or
 * unchecked box according to item.isChecked.
 */
package com.symelia.video.feature.detail

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.UploadedVideoItem
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class UploadedVideoAdapter : BaseQuickAdapter<UploadedVideoItem, BaseViewHolder>(
    R.layout.adapter_item_uploaded_video, ArrayList()) {

  private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

  override fun convert(helper: BaseViewHolder, item: UploadedVideoItem) {
    val ivCover = helper.getView<ImageView>(R.id.mIvVideoCover)
    val ivCheckState = helper.getView<ImageView>(R.id.mIvCheckState)

    // The cover path goes through toImageUrl and is center-cropped to fill the view.
    ImageLoader.with(context)
        .load(item.video_pic.toImageUrl())
        .apply(RequestOptions().centerCrop())
        .into(ivCover)

    // Both branches set an icon, so a recycled row never keeps the previous item's check state.
    if (item.isChecked) {
      ivCheckState.setImageResource(R.drawable.ic_icon_check_box_state_checked)
    } else {
      ivCheckState.setImageResource(R.drawable.ic_icon_check_box_state_normal)
    }
  }
}
