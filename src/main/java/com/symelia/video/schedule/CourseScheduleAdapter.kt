/*
 * Fills each course schedule row with a date line, a course line joined by a full-width comma, and
 * a phone button shown only when displayPhone returns a number.
 */
package com.symelia.video.schedule

import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.symelia.video.R
import com.symelia.video.model.bean.CourseScheduleItem

class CourseScheduleAdapter: BaseQuickAdapter<CourseScheduleItem, BaseViewHolder>(R.layout.item_course_schedule_info)  {

    override fun convert(holder: BaseViewHolder, item: CourseScheduleItem) {
        holder.setText(R.id.tv_course_date, "${item.riqi} ${item.shijie}")
        holder.setText(R.id.tv_course_info, "${item.abbreviation}，${item.kemu}")
        val phoneButton: Button = holder.getView<QMUIRoundButton>(R.id.btn_phone)
        val phone = item.displayPhone()
        // GONE collapses the button's space, and VISIBLE is set again because a recycled row may
        // still be hidden from an earlier item.
        if (phone != null) {
            phoneButton.text = phone
            phoneButton.visibility = View.VISIBLE
        } else {
            phoneButton.visibility = View.GONE
        }
    }
}
