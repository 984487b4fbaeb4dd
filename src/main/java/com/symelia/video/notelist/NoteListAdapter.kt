/*
 * Binds each study note into a list row: thumb-up state and count, nickname, publish time, a
 * review badge, a private marker, expandable text and a photo grid that opens a full-screen
 * preview when tapped. Thumb-up toggles are not applied here. They are forwarded with the row's
 * current adapter position to whatever ThumbUpListener the host assigns, and the host updates the
 * bean and re-binds the row. showStatus gates the review badge for every row, so the host sets it
 * before binding.
 */
package com.symelia.video.notelist

import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.sackcentury.shinebuttonlib.ShineButton
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.StudyNoteBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteListAdapter : BaseQuickAdapter<StudyNoteBean, BaseViewHolder>(R.layout.adapter_item_note_list) {

    /**
     * One formatter is reused for every row, and the fixed locale keeps the month-day hour:minute
     * output the same on every device.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

    /**
     * When false, every row hides the review badge whatever its status.
     */
    var showStatus = true

    var thumbUpListener: ThumbUpListener? = null

    override fun convert(helper: BaseViewHolder, item: StudyNoteBean) {
        val mThumbUpView = helper.getView<ShineButton>(R.id.mThumbUpView)
        // Only is_zan == 1 counts as liked; any other value shows the button unchecked.
        mThumbUpView.isChecked = item.is_zan == 1
        // The listener is reattached on every bind because holders are recycled, and
        // adapterPosition is read at click time, so it reflects the row's current position.
        mThumbUpView.setOnCheckStateChangeListener { view, checked ->
            thumbUpListener?.onThumbUpChanged(view, checked, helper.adapterPosition)
        }
        helper.setText(R.id.mTvThumbUpCount, item.zan_num.toString())
        helper.setText(R.id.mTvNickName, item.nickname)
        // add_time holds seconds. The 1000L keeps the multiplication in Long, so 1700000000
        // becomes 1700000000000 ms.
        helper.setText(R.id.mTvPublishDate, dateFormat.format(Date(item.add_time * 1000L)))

        val mTvPostState = helper.getView<RoundTextView>(R.id.mTvPostState)
        if (showStatus) {
            // 0: under review, 2: rejected, anything else: no badge
            when (item.status) {
                0 -> {
                    mTvPostState.visibility = View.VISIBLE
                    mTvPostState.text = "审核中"
                    mTvPostState.delegate.setBackgroundColor(context.resources.getColor(R.color.colorAccent))
                }
                2 -> {
                    mTvPostState.visibility = View.VISIBLE
                    mTvPostState.text = "未通过"
                    mTvPostState.delegate.setBackgroundColor(context.resources.getColor(R.color.colorRed2))
                }
                else -> mTvPostState.visibility = View.GONE
            }
        } else {
            mTvPostState.visibility = View.GONE
        }

        // The marker is shown only when is_open equals NOTE_PRIVATE. Any other value, including
        // null, hides it, since TextUtils.equals accepts nulls.
        helper.setGone(R.id.mTvVisibility, !TextUtils.equals(item.is_open, StudyNoteBean.NOTE_PRIVATE))
        helper.getView<ExpandableTextView>(R.id.mTvContent).text = item.note_book

        val container = helper.getView<FrameLayout>(R.id.mPhotoContainer)
        val mPhotoLayout = helper.getView<BGANinePhotoLayout>(R.id.mPhotoLayout)

        // The URL list is rebuilt from the comma-separated string on each bind, so re-binding
        // never duplicates entries. Empty segments are skipped, so "a.jpg,,b.jpg" gives two URLs.
        // When images is empty, the bean's existing mPhotoList is left untouched.
        if (item.images.isNotEmpty()) {
            item.mPhotoList = ArrayList()
            item.images.split(",").forEach {
                if (it.isNotEmpty()) {
                    item.mPhotoList?.add(it.toImageUrl())
                }
            }
        }

        // This covers both a missing list and one whose segments were all empty.
        if (item.mPhotoList.isNullOrEmpty()) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            mPhotoLayout.setData(item.mPhotoList)
            mPhotoLayout.setDelegate(object : BGANinePhotoLayout.Delegate {
                override fun onClickExpand(layout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
                }

                override fun onClickNinePhotoItem(layout: BGANinePhotoLayout?, clickView: View?, clickPosition: Int, currentUrl: String?, urls: MutableList<String>?) {
                    if (layout == null) return
                    // Images saved from the preview screen go to this directory under external
                    // storage.
                    val takePhotoDir = File(Environment.getExternalStorageDirectory(), "SchPhotoPickerDownload")
                    val photoPickerPreviewBuilder = BGAPhotoPreviewActivity.IntentBuilder(context).saveImgDir(takePhotoDir)
                    // A single photo is previewed alone. Otherwise the whole list opens, starting
                    // at the clicked photo.
                    if (layout.itemCount == 1) {
                        photoPickerPreviewBuilder.previewPhoto(layout.currentClickItem)
                    } else {
                        photoPickerPreviewBuilder.previewPhotos(layout.data).currentPosition(layout.currentClickItemPosition)
                    }
                    context.startActivity(photoPickerPreviewBuilder.build())
                }
            })
        }
    }

    /**
     * The host implements this and receives the new checked state with the row's adapter position.
     */
    interface ThumbUpListener {
        fun onThumbUpChanged(view: View, isChecked: Boolean, position: Int)
    }
}
