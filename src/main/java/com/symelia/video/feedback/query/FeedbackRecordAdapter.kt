/*
 * Binds each feedback record to a list row: date, subject, student, submitter, description and an
 * optional thumbnail button. A missing submitter or description falls back to placeholder text, a
 * non-empty description can be long-pressed to copy it, and the thumbnail is hidden when absent
 * and opens a preview when tapped.
 */
package com.symelia.video.feedback.query

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.ui.copyToClipboard
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.ext.loadPlaceHolder
import com.symelia.video.ext.previewThumb
import com.symelia.video.model.bean.SchoolFeedbackRecordItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackRecordAdapter :
  BaseQuickAdapter<SchoolFeedbackRecordItem, BaseViewHolder>(R.layout.item_school_feedback_record) {
  private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

  override fun convert(holder: BaseViewHolder, item: SchoolFeedbackRecordItem) {
    with(holder) {
      // send_time is in seconds; multiplying by 1000 gives the milliseconds Date expects, e.g. 90
      // becomes 90000, and formatting uses the device's default time zone.
      setText(R.id.tv_feedback_date, dateFormat.format(Date(item.send_time * 1000)))
      setText(R.id.tv_class_name, item.kemu)
      setText(R.id.tv_student_name, item.student_name)

      if (item.teacher_name.isNullOrEmpty()) {
        setText(R.id.tv_record, "无提交人")
      } else {
        setText(R.id.tv_record, item.teacher_name)
      }

      with(getView<TextView>(R.id.tv_feedback_desc)) {
        if (item.other_msg.isEmpty()) {
          this.text = "无反馈内容"
          // Rows are recycled, so the empty case must replace any copy listener left by an earlier
          // record; returning false leaves the long press unconsumed.
          setOnLongClickListener(NoOpLongClickListener)
        } else {
          this.text = this@FeedbackRecordAdapter.context.getString(R.string.feedback_record_desc, item.other_msg)
          setOnLongClickListener {
            val ok = this@FeedbackRecordAdapter.context.copyToClipboard(item.other_msg)
            if (ok) {
              Toast.makeText(BaseApplication.getInstance(), "已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
            // Consumes the long press only when copying succeeded.
            return@setOnLongClickListener ok
          }
        }
      }

      setGone(R.id.btn_image, item.thumb.isNullOrEmpty())

      with(getView<ImageView>(R.id.btn_image)) {
        loadPlaceHolder(item.thumb)
        setOnClickListener { previewThumb(item.thumb) }
      }
    }
  }

  private object NoOpLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
      return false
    }
  }
}
