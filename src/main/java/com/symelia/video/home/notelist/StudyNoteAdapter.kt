/*
 * Binds each study note to a list row. Each row shows the thumb-up state and count, the nickname,
 * the publish time, the settle days, the expandable text, the avatar and a nine-photo grid.
 * Thumb-up toggles are passed to listener together with the row's adapter position. While binding,
 * the item's comma-separated images string is parsed into its mPhotoList. Tapping a photo opens
 * the preview activity, which saves images to a download folder.
 */
package com.symelia.video.home.notelist

import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.roundview.RoundTextView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.sackcentury.shinebuttonlib.ShineButton
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.ext.loadRoundCornerHeadIcon
import com.symelia.video.model.bean.StudyNoteBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StudyNoteAdapter : BaseQuickAdapter<StudyNoteBean, BaseViewHolder>(
    R.layout.adapter_item_note_list_home) {
  /**
   * Gives month-day hour:minute, for example 03-05 14:30, in the device's default time zone.
   */
  private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
  /**
   * Optional; while it is null, thumb-up toggles are not reported.
   */
  var listener: OnThumbUpListener? = null

  interface OnThumbUpListener {
    fun onThumbUpChanged(view: View, checked: Boolean, position: Int)
  }

  override fun convert(helper: BaseViewHolder, item: StudyNoteBean) {
    // Only an is_zan value of 1 shows the button as checked.
    helper.getView<ShineButton>(R.id.mThumbUpView).setChecked(item.is_zan == 1)
    helper.getView<ShineButton>(R.id.mThumbUpView)
        .setOnCheckStateChangeListener { view, checked ->
          if (listener != null) {
            // The position is read when the click happens, not when the row is bound, so it stays
            // correct after items shift; it can be -1 while the row is being removed.
            listener!!.onThumbUpChanged(view, checked, helper.getAdapterPosition())
          }
        }
    helper.setText(R.id.mTvThumbUpCount, item.zan_num.toString())
    helper.setText(R.id.mTvNickName, item.nickname)
    // add time is in seconds
    helper.setText(R.id.mTvPublishDate, dateFormat.format(Date(item.add_time * 1000L)))
    // The post state label is always hidden in this list.
    helper.getView<RoundTextView>(R.id.mTvPostState).setVisibility(View.GONE)
    // A value of 0 or below hides the label; for example, 3 shows the formatted settle-days
    // string.
    if (item.settled_days > 0) {
      // Both branches set visibility because recycled rows keep the state of their previous
      // binding.
      helper.setGone(R.id.mTvSettleDays, false)
      helper.setText(R.id.mTvSettleDays,
          context.getString(R.string.text_note_owner_settle_days, item.settled_days))
    } else {
      helper.setGone(R.id.mTvSettleDays, true)
    }
    helper.getView<ExpandableTextView>(R.id.mTvContent).setText(item.note_book)
    helper.getView<ImageView>(R.id.mIvUserAvatar).loadRoundCornerHeadIcon(item.avatar_url.toImageUrl())
    val photoContainer = helper.getView<FrameLayout>(R.id.mPhotoContainer)
    val photoLayout = helper.getView<BGANinePhotoLayout>(R.id.mPhotoLayout)
    // images is a comma separated list of paths
    if (item.images.length > 0) {
      // The list is rebuilt on each bind so that entries are not duplicated; an empty images
      // string leaves mPhotoList as it was.
      item.mPhotoList = ArrayList()
      // For example, "a.jpg,,b.jpg" yields two urls, because the empty segment is skipped.
      for (photoUrl in item.images.split(",")) {
        if (photoUrl.length > 0) {
          if (item.mPhotoList != null) {
            item.mPhotoList!!.add(photoUrl.toImageUrl())
          }
        }
      }
    }
    if (item.mPhotoList != null && !item.mPhotoList!!.isEmpty()) {
      photoContainer.setVisibility(View.VISIBLE)
      photoLayout.setData(item.mPhotoList)
      photoLayout.setDelegate(object : BGANinePhotoLayout.Delegate {
        override fun onClickNinePhotoItem(photoLayout: BGANinePhotoLayout?, view: View?, position: Int,
            model: String?, models: MutableList<String>?) {
          if (photoLayout == null) return

          // The preview saves downloaded images to this folder at the root of external storage.
          val downloadDir = File(Environment.getExternalStorageDirectory(),
              "SchPhotoPickerDownload")
          val builder = BGAPhotoPreviewActivity.IntentBuilder(context).saveImgDir(downloadDir)
          // A single photo opens a single preview; otherwise the whole list opens at the tapped
          // index.
          if (photoLayout.itemCount == 1) {
            builder.previewPhoto(photoLayout.currentClickItem)
          } else {
            builder.previewPhotos(photoLayout.data).currentPosition(photoLayout.currentClickItemPosition)
          }
          context.startActivity(builder.build())
        }

        override fun onClickExpand(photoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?,
            models: MutableList<String>?) {}
      })
    } else {
      // The grid is hidden so that a recycled row does not keep showing the photos of a previous
      // note.
      photoContainer.setVisibility(View.GONE)
    }
  }
}
