package com.symelia.video.message.adapter

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.h_2
import com.bumptech.glide.load.r.d.i_2
import com.bumptech.glide.q.f_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.b.a.a
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.MessageCommentInfo
import app.ui.dpToPxInt
import j.a.a.a.c_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageCommentAdapter(layoutId: Int, list: List<MessageCommentInfo>) :
    a<MessageCommentInfo, BaseViewHolder>(layoutId, list) {

    override fun p(helper: BaseViewHolder, item: MessageCommentInfo) {
        ImageLoader.with(w())
            .v(toImageUrl(item.avatar_url))
            .a(f_2().b0(R.drawable.ic_placeholder_avatar).c().e())
            .C0(helper.getView<ImageView>(R.id.mIvUserAvatar))
        helper.setText(
            R.id.mTvNickName,
            item.nickname
        )
        // SimpleDateFormat is not thread-safe, so a new one is built per bound row. Only month and
        // day are shown, so comments from different years look alike.
        val format = SimpleDateFormat("MM-dd", Locale.getDefault())
        // comment_time is treated as seconds and multiplied by 1_000L into the milliseconds Date
        // takes. The Long literal keeps the product from overflowing Int, so 90 becomes 90000.
        helper.setText(
            R.id.mTvDescription,
            w().resources.getString(
                R.string.video_comment_placeholder,
                format.format(Date(item.comment_time * 1_000L))
            )
        )
        ImageLoader.with(w())
            .v(toImageUrl(item.video_pic))
            .a(
                f_2.r0(h_2(i_2(), c_2(dpToPxInt(5), 0)))
                    .b0(R.drawable.ic_placeholder_video)
            )
            .C0(helper.getView<ImageView>(R.id.mIvVideoCover))
        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            w().resources.getColor(R.color.default_background_holo_light)
        )
    }


}
