/*
 * Binds Student items to rows of item_school_feedback_student, showing each student's check state,
 * rounded avatar and name.
 */
package com.symelia.video.ui.business.feedback.submit

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ext.loadRoundCornerHeadIcon
import com.symelia.video.model.bean.Student

class StudentAdapter : BaseQuickAdapter<Student, BaseViewHolder>(R.layout.item_school_feedback_student) {
    override fun convert(holder: BaseViewHolder, item: Student) {
        // The check box is set on every bind, so a recycled row never keeps another student's
        // state. A change only shows once item.isChecked is updated and the row is rebound.
        holder.getView<CheckBox>(R.id.mCbState).isChecked = item.isChecked
        holder.getView<ImageView>(R.id.mIvUserAvatar).loadRoundCornerHeadIcon(item.avatar_url)
        holder.setText(R.id.mTvNickName, item.student_name)
    }
}
