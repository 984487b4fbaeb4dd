package com.symelia.video.message.adapter

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.q.f_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.b.a.a
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.MessagePrivacyInfo
import java.text.SimpleDateFormat
import java.util.Locale

class MessagePrivacyAdapter(layoutId: Int, list: List<MessagePrivacyInfo>) :
    a<MessagePrivacyInfo, BaseViewHolder>(layoutId, list) {

    override fun p(helper: BaseViewHolder, item: MessagePrivacyInfo) {
        // The row shows the other party of the conversation, read from the peer_ fields rather
        // than the current user.
        ImageLoader.with(w())
            .v(toImageUrl(item.peer_avatar_url))
            .a(f_2().b0(R.drawable.ic_placeholder_avatar).c().e())
            .C0(helper.getView<ImageView>(R.id.mIvUserAvatar))
        helper.setText(
            R.id.mTvNickName,
            item.peer_nickname
        )
        val format = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        helper.setText(
            R.id.mTvCommentTime,
            "刚刚"
        )
        // The message text is set as received, with no truncation or formatting applied here.
        helper.setText(R.id.mTvMsgContent, item.message)
    }


}
