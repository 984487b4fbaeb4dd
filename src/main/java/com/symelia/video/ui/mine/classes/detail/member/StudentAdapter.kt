package com.symelia.video.ui.mine.classes.detail.member

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.r.d.z
import com.bumptech.glide.q.f_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.StudentInfo

class StudentAdapter :
    com.chad.library.b.a.a<StudentInfo, BaseViewHolder>(R.layout.adapter_item_class_setting_student) {
    /**
     * Both branches set the avatar and the name, so a recycled holder never keeps values from an
     * earlier row.
     */
    override fun p(holder: BaseViewHolder, item: StudentInfo) {
        val ivAvatar = holder.getView<ImageView>(R.id.mIvUserAvatar)
        // An id of 0 marks the "add member" entry
        if (item.id == 0L) {
            // The add entry still loads avatar_url but passes ic_baseline_add_24 where real
            // students get the person icon.
            Glide.with(w()).v(item.avatar_url.toImageUrl())
                .a(
                    f_2()
                        .b0(R.drawable.ic_baseline_add_24)
                        .m0(z(f.b.a.d.a.e(6.0f)))
                )
                .C0(ivAvatar)
            holder.setText(R.id.mTvNickName, w().getString(R.string.text_add_member))
            // Returning here keeps the student request below from replacing the add entry's image
            // and label on the same views.
            return
        }

        Glide.with(w()).v(item.avatar_url.toImageUrl())
            .a(
                f_2()
                    .b0(R.drawable.ic_baseline_person_24)
                    .m0(z(f.b.a.d.a.e(6.0f)))
            )
            .C0(ivAvatar)
        holder.setText(R.id.mTvNickName, item.student_name)
    }
}
