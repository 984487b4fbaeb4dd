/*
 * Lists students with a check box, an avatar and a name. The check box only mirrors each item's
 * isChecked flag at the moment a row is bound.
 */
package com.symelia.video.circle.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ext.loadRoundCornerHeadIcon
import com.symelia.video.model.resp.StudentInfo

class StudentCheckAdapter : BaseQuickAdapter<StudentInfo, BaseViewHolder>(R.layout.item_student_info) {
    override fun convert(holder: BaseViewHolder, item: StudentInfo) {
        // This is set on every bind because rows are recycled, so a reused check box never keeps
        // another student's state.
        holder.getView<CheckBox>(R.id.mCbState).isChecked = item.isChecked
        holder.getView<ImageView>(R.id.mIvUserAvatar).loadRoundCornerHeadIcon(item.avatar_url)
        holder.setText(R.id.mTvNickName, item.student_name)
    }

}
