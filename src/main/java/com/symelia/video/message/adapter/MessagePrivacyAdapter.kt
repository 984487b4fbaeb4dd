/*
 * Binds each MessagePrivacyInfo into a BaseQuickAdapter row. convert loads the peer's avatar as a
 * circle with a placeholder and sets the peer nickname and the message text. It writes the same
 * fixed literal into the time label for every row.
 */
package com.symelia.video.message.adapter

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.MessagePrivacyInfo
import java.text.SimpleDateFormat
import java.util.Locale

class MessagePrivacyAdapter(layoutId: Int, list: MutableList<MessagePrivacyInfo>) :
    BaseQuickAdapter<MessagePrivacyInfo, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: MessagePrivacyInfo) {
        // The avatar placeholder shows until the URL from toImageUrl loads, and the loaded image
        // is cropped to a circle.
        ImageLoader.with(context)
            .load(item.peer_avatar_url.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop())
            .into(helper.getView<ImageView>(R.id.mIvUserAvatar))
        helper.setText(
            R.id.mTvNickName,
            item.peer_nickname
        )
        val format = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        helper.setText(
            R.id.mTvCommentTime,
            "刚刚"
        )
        helper.setText(R.id.mTvMsgContent, item.message)
    }


}
