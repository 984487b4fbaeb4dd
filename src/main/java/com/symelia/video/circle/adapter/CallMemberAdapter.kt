/*
 * Shows each student in a call as a round-cornered avatar with their name, using the
 * item_audio_call_member row layout. The list passed to the constructor becomes the adapter's
 * data.
 */
package com.symelia.video.circle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.ext.loadRoundCornerHeadIcon
import com.symelia.video.model.resp.StudentInfo

class CallMemberAdapter(list: MutableList<StudentInfo>) :
    BaseQuickAdapter<StudentInfo, BaseViewHolder>(R.layout.item_audio_call_member, list) {
    override fun convert(holder: BaseViewHolder, item: StudentInfo) {
        holder.getView<ImageView>(R.id.mIvUserAvatar).loadRoundCornerHeadIcon(item.avatar_url)
        holder.setText(R.id.mTvNickName, item.student_name)
    }
}
