/*
 * Binds leave records into item_leave_record rows. It fills the record number, class, student,
 * reason, date and description text, and shows a thumbnail button only when the record has an
 * image. Tapping that button previews the same thumb through a listener that is created again on
 * each bind.
 */
package com.symelia.video.askleave

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ext.loadPlaceHolder
import com.symelia.video.ext.previewThumb
import com.symelia.video.model.bean.LeaveRecordItem

class LeaveRecordAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_leave_record) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items of any other type are left unbound.
        if (item is LeaveRecordItem) {
            holder.setText(R.id.tv_record, context.getString(R.string.leave_record_number, "${item.id}"))
            holder.setText(R.id.tv_class_name, item.class_name)
            holder.setText(R.id.tv_student_name, item.student_name)
            holder.setText(R.id.tv_leave_reason, item.yuanyin)
            holder.setText(R.id.tv_leave_date, item.qingjia_time)
            // An empty description shows fixed placeholder text instead of the formatted
            // leave_record_desc string.
            if (item.description.isEmpty()) {
                holder.setText(R.id.tv_leave_desc, "无情况描述")
            } else {
                holder.setText(R.id.tv_leave_desc, context.getString(R.string.leave_record_desc, item.description))
            }
            // Hidden when thumb is null or empty. The image load and the click listener below are
            // still applied in that case.
            holder.setGone(R.id.btn_image, item.thumb.let { it == null || it.isEmpty() })
            holder.getView<ImageView>(R.id.btn_image).also {
                it.loadPlaceHolder(item.thumb)
                it.setOnClickListener(ThumbClickListener(it, item))
            }
        }
    }

    private class ThumbClickListener(
        private val image: ImageView,
        private val item: Any
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The cast holds because this listener is only built inside the LeaveRecordItem check
            // in convert.
            image.previewThumb((item as LeaveRecordItem).thumb)
        }

    }
}
