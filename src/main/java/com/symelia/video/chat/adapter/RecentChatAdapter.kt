/*
 * Binds one row of the recent chat list from a RecentChatItem. It sets the auth badge and the
 * unread dot, picks the avatar by peer_user_id and shows the nickname, with the circle name in
 * color when present. It also fills a preview text by message type, sets the row background and
 * shows the time. Visibility and background are set in both branches of these checks, so a reused
 * row does not show values from an earlier item.
 */
package com.symelia.video.chat.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.ext.loadRoundCornerHeadIcon
import com.symelia.video.model.bean.RecentChatItem
import app.ui.dpToPx
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecentChatAdapter :
    BaseQuickAdapter<RecentChatItem, BaseViewHolder>(R.layout.item_recent_chat_record) {
    /**
     * Converts each side's dp value to pixels with dpToPx before applying the padding.
     */
    private fun View.pad(lb: Int, tb: Int, rb: Int, bb: Int) {
        this.setPadding(lb.toFloat().dpToPx(), tb.toFloat().dpToPx(), rb.toFloat().dpToPx(), bb.toFloat().dpToPx())
    }
    
    override fun convert(helper: BaseViewHolder, item: RecentChatItem) {
        // 是否认证
        val ivAutType = helper.getView<ImageView>(R.id.mIvAutType)
        // The auth badge is only for rows without circle_info. Among those, auth_type 1 shows the
        // teacher badge, 2 shows the agent badge, and any other value hides it.
        if (item.circle_info == null) {
            when(item.auth_type){
                1 ->{
                    ivAutType.visibility = View.VISIBLE;
                    ivAutType.setImageResource(R.drawable.ic_auth_teacher)
                }
                2 ->{
                    ivAutType.visibility = View.VISIBLE;
                    ivAutType.setImageResource(R.drawable.ic_auth_agent)
                }
                else ->{
                    ivAutType.visibility = View.GONE;
                }
            }
        } else {
            ivAutType.visibility = View.GONE;
        }
        // 未读红点
        helper.setGone(R.id.mRedPoint, item.status != 0)
        val userAvatar = helper.getView<ImageView>(R.id.mIvUserAvatar)
        userAvatar.pad(6, 6, 6, 6)
        // peer_user_id 0 marks system notices, -1 a circle's public chat and -2 school notices.
        // Any other id loads the peer's own avatar.
        when (item.peer_user_id) {
            0L -> {
                // 系统通知icon
                userAvatar.setPadding(0, 0, 0, 0)
                ImageLoader.with(context)
                    .load(R.drawable.ic_system_admin)
                    .apply(
                        RequestOptions()
                            .centerCrop()
                            .transform(RoundedCorners(6f.dpToPx()))
                    )
                    .into(userAvatar)
            }
            -1L -> {
                // 班级内公开聊天
                userAvatar.setPadding(0, 0, 0, 0)
                // The circle avatar comes from circle_info, which may be null at this point.
                userAvatar.loadRoundCornerHeadIcon(item.circle_info?.avatar_url)
            }
            -2L -> {
                // school通告
                userAvatar.setPadding(0, 0, 0, 0)
                ImageLoader.with(context)
                    .load(R.drawable.ic_shcool_notice)
                    .apply(
                        RequestOptions()
                            .centerCrop()
                            .transform(RoundedCorners(6f.dpToPx()))
                    )
                    .into(userAvatar)
                helper.setBackgroundColor(R.id.root_view, ResourcesCompat.getColor(context.resources, R.color.background, null))
            }
            else -> {
                userAvatar.setPadding(0, 0, 0, 0)
                userAvatar.loadRoundCornerHeadIcon(item.peer_avatar_url?.toImageUrl())
            }
        }


        val sp = SpannableStringBuilder()
        // 同学聊天、用户聊天
        val nickname = item.peer_nickname ?: "无昵称"
        sp.append(nickname)

        // 如果是群聊，在昵称后面增加群聊名称
        if (item.circle_info != null) {
            // The bracketed circle name is colored from the end of the nickname to the end of the
            // text. For example, nickname "Ann" and circle "Math" give "Ann [Math]", with the span
            // covering indices 3 to 10.
            sp.append(" [${item.circle_info?.nickname}]")
            sp.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.colorPrimaryDark)),
                nickname.length,
                sp.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        helper.setText(R.id.mTvNickName, sp)

        // 描述
        val description = when (item.msg_type) {
            // Image and audio messages show a bracketed label instead of their content. Only type
            // 1 shows the message text itself.
            2 -> {
                // 图片消息类型
                "[图片]"
            }
            6 -> {
                // 语音消息类型
                "[语音]"
            }
            1 -> {
                item.message
            }
            else -> {
                "未知的消息类型"
            }
        }
        helper.setText(R.id.mTvDescription, description)

         //置顶标志 0:非置顶 1:置顶
        if (item.circle_info != null && item.circle_info!!.is_top == 1) {
            // Pinned circle rows (is_top 1) get the background color. Every other row is reset to
            // transparent, so a reused row does not stay highlighted.
            helper.setBackgroundColor(R.id.root_view, ResourcesCompat.getColor(context.resources, R.color.background, null))
        } else {
            helper.setBackgroundColor(R.id.root_view, ResourcesCompat.getColor(context.resources, R.color.transparent, null))
        }

        // getCreateTime is passed to Date unchanged, so it is treated as milliseconds. A null time
        // hides the date view.
        if (item.getCreateTime() == null) {
            helper.setGone(R.id.mTvMsgDate, true)
        } else {
            helper.setGone(R.id.mTvMsgDate, false)
            val format = SimpleDateFormat("MM/dd HH:mm", Locale.CHINA)
            val date = format.format(Date(item.getCreateTime()!!))
            helper.setText(R.id.mTvMsgDate, date)
        }
    }
}
