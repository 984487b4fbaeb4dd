/*
 * Binds each school feedback record to one list row, showing its send time, subject, student,
 * submitter, feedback text and optional thumbnail. The adapter accepts any item type but fills a
 * row only for SchoolFeedbackRecordItem, so rows for other items keep whatever their views already
 * hold. Long-pressing the text copies the message to the clipboard, and tapping the thumbnail
 * opens a preview.
 */
package com.symelia.video.schoolfeedback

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

class SchoolFeedbackRecordAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_school_feedback_record) {

    /**
     * Shared by every bind, so each row's time is formatted as month-day hour:minute with no year.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is SchoolFeedbackRecordItem) {
            // send_time is in seconds and Date expects milliseconds, so 90 becomes 90000.
            holder.setText(R.id.tv_feedback_date, dateFormat.format(Date(item.send_time * 1000)))
            holder.setText(R.id.tv_class_name, item.kemu)
            holder.setText(R.id.tv_student_name, item.student_name)
            if (item.teacher_name.isNullOrEmpty()) {
                holder.setText(R.id.tv_record, "无提交人")
            } else {
                holder.setText(R.id.tv_record, item.teacher_name)
            }
            val descView = holder.getView<TextView>(R.id.tv_feedback_desc)
            if (item.other_msg.isEmpty()) {
                descView.text = "无反馈内容"
                // Rows are recycled, so the listener is replaced here; otherwise an empty row
                // would still copy the message of the record it showed before.
                descView.setOnLongClickListener(EmptyLongClickListener)
            } else {
                descView.text = context.getString(R.string.feedback_record_desc, item.other_msg)
                descView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        // The long press counts as consumed only when the copy reports success.
                        val re = context.copyToClipboard(item.other_msg)
                        if (re) {
                            Toast.makeText(BaseApplication.getInstance(), "已复制到剪贴板", Toast.LENGTH_SHORT).show()
                        }
                        return re
                    }
                })
            }
            // Hides the image button when there is no thumbnail, but the listener below is still
            // attached.
            holder.setGone(R.id.btn_image, item.thumb.isNullOrEmpty())
            val imageView = holder.getView<ImageView>(R.id.btn_image)
            imageView.loadPlaceHolder(item.thumb)
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    imageView.previewThumb(item.thumb)
                }
            })
        }
    }

    /**
     * A single stateless listener shared by all empty rows; returning false leaves the long press
     * unconsumed.
     */
    object EmptyLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            // nothing event
            return false
        }
    }

}
