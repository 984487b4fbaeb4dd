/*
 * Binds StudentInfo rows to a list item with a Glide-loaded avatar, rounded to 6 dp corners, and a
 * name label. A row whose id is 0 is drawn as the add-member entry: a plus placeholder and a fixed
 * localized label instead of the student name.
 */
package com.symelia.video.ui.mine.classes.detail.member

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.dpToPx
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.StudentInfo

class StudentAdapter :
    BaseQuickAdapter<StudentInfo, BaseViewHolder>(R.layout.adapter_item_class_setting_student) {
    override fun convert(holder: BaseViewHolder, item: StudentInfo) {
        val ivAvatar = holder.getView<ImageView>(R.id.mIvUserAvatar)
        // An id of 0 marks the "add member" entry
        if (item.id == 0L) {
            // The avatar URL is still requested here; the plus icon shows while that load is
            // pending.
            Glide.with(context).load(item.avatar_url.toImageUrl())
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_baseline_add_24)
                        .transform(RoundedCorners(6.0f.dpToPx()))
                )
                .into(ivAvatar)
            holder.setText(R.id.mTvNickName, context.getString(R.string.text_add_member))
            // Returning here skips the code below, which would replace the label with
            // student_name.
            return
        }

        // Regular students get the person icon as the placeholder while their avatar loads.
        Glide.with(context).load(item.avatar_url.toImageUrl())
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_baseline_person_24)
                    .transform(RoundedCorners(6.0f.dpToPx()))
            )
            .into(ivAvatar)
        holder.setText(R.id.mTvNickName, item.student_name)
    }
}
