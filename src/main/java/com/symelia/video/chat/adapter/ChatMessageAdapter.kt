/*
 * Binds each chat message row. convert formats the time and decides whether the sender is the
 * logged-in user, then passes one of two sets of view ids to bindMessage. bindMessage shows one
 * side of the row and fills in the avatar, the like badge and the body for a text, image or audio
 * message. For audio rows, the animation drawable and the bubble view are stored on the
 * ChatMessageWrapper, so code that holds the wrapper can reach them after binding.
 */
package com.symelia.video.chat.adapter

import com.symelia.video.model.bean.ChatMessageBean
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.library.bubbleview.BubbleLinearLayout
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.toImageUrl
import com.symelia.video.common.toThumbnail
import com.symelia.video.model.bean.ChatMessageWrapper
import app.ui.dpToPx
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 聊天内容 Adapter
class ChatMessageAdapter : BaseQuickAdapter<ChatMessageWrapper, BaseViewHolder>(R.layout.item_chat_message) {
    override fun convert(helper: BaseViewHolder, item: ChatMessageWrapper) {
        val message = item.data

        // create_time is taken as seconds and multiplied by 1000 for Date; e.g. 1,000 becomes
        // 1,000,000 ms. A new formatter is built on every bind.
        val format = SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA)
        val date = format.format(Date(1000L * message.create_time))
        helper.setText(R.id.mTvMsgDate, date)
        val userInfo = UserSession.getUserInfo()
        // With no logged-in user, every message is bound as another user's message.
        val isSelf = userInfo != null && userInfo.id == message.user_id
        if (isSelf) {
            bindMessage(
                helper,
                item,
                true,
                R.id.mThumbUpView2,
                R.id.mIvUserAvatar2,
                R.id.mTvMsgImage2,
                R.id.mTvMsgContent2,
                R.id.audio_content2,
                R.id.tv_audio_duration2,
                R.id.iv_audio_anim2,
                R.id.tips_new2
            )
        } else {
            bindMessage(
                helper,
                item,
                false,
                R.id.mThumbUpView,
                R.id.mIvUserAvatar,
                R.id.mTvMsgImage,
                R.id.mTvMsgContent,
                R.id.audio_content,
                R.id.tv_audio_duration,
                R.id.iv_audio_anim,
                R.id.tips_new
            )
        }
    }


    /**
     * The id parameters name the views of one side of the row. The caller picks the set, so this
     * method never needs to know which side it fills.
     */
    private fun bindMessage(
        helper: BaseViewHolder,
        item: ChatMessageWrapper,
        isSelf: Boolean,
        mMsgThumpView: Int,
        mIvUserAvatar: Int,
        mTvMsgImage: Int,
        mTvMsgContent: Int,
        contentId: Int,
        durationId: Int,
        animId: Int,
        tipsId: Int
    ) {
        val message = item.data
        // Exactly one of left_container and right_container stays visible: left is hidden for the
        // user's own messages, and right is hidden for everyone else's.
        helper.setGone(R.id.left_container, isSelf)
        helper.setGone(R.id.right_container, isSelf.not())
        val view = helper.getView<ImageView>(mMsgThumpView)
        // The like badge is shown only when is_zan equals MSG_STATE_LIKE. Otherwise it is hidden,
        // so a reused row does not keep the badge of an earlier item.
        if (message.is_zan == ChatMessageBean.MSG_STATE_LIKE) {
            view.visibility = View.VISIBLE
            view.setImageResource(R.drawable.ic_post_thumb_up_state_checked)
        } else {
            view.visibility = View.GONE
        }

        // A user_id of 0 gets the fixed system admin icon instead of a loaded avatar.
        if (message.user_id == 0L) {
            Glide.with(context)
                .load(R.drawable.ic_system_admin)
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .transform(RoundedCorners(6f.dpToPx()))
                )
                .into(helper.getView<ImageView>(mIvUserAvatar))
        } else {
            Glide.with(context)
                .load(message.user_avatar_url.toImageUrl())
                .apply(RequestOptions().placeholder(R.drawable.ic_baseline_person_24).transform(RoundedCorners(6f.dpToPx())))
                .into(helper.getView<ImageView>(mIvUserAvatar))
        }

        // Type 1 is text, 2 is image and 6 is audio. Each of these three branches sets the
        // visibility of the text, image, audio bubble and unread tip views, because holders are
        // reused between rows.
        when (message.msg_type) {
            1 -> {
                helper.setGone(mTvMsgContent, false)
                helper.setGone(mTvMsgImage, true)
                helper.setGone(contentId, true)
                helper.setGone(tipsId, true)
                helper.setText(mTvMsgContent, message.message)
            }
            2 -> {
                helper.setGone(mTvMsgContent, true)
                helper.setGone(mTvMsgImage, false)
                helper.setGone(contentId, true)
                helper.setGone(tipsId, true)
                Glide.with(context)
                    .load(message.message.toThumbnail(message.msg_thumb))
                    .apply(RequestOptions().placeholder(R.drawable.ic_placeholder))
                    .thumbnail(0.5f)
                    .into(helper.getView<ImageView>(mTvMsgImage))
            }
            6 -> { //语音系列
                // The unread tip is shown only while audio_read_status is 0.
                helper.setGone(tipsId, message.audio_read_status != 0)
                helper.setGone(mTvMsgContent, true)
                helper.setGone(mTvMsgImage, true)
                helper.setGone(contentId, false) // 气泡
                // Duration falls back to 0 when audio_time is null or not an integer; e.g. "12" is
                // shown as 12''.
                val duration: Int = try {
                    message.audio_time?.let {
                        Integer.parseInt(message.audio_time)
                    } ?: 0
                } catch (e: java.lang.Exception) {
                    0
                }
                Timber.d("msg audio -> duration = $duration")
                helper.setText(durationId, "${duration}''")
                val imgView = helper.getViewOrNull<ImageView>(animId)
                // Only a background that is an AnimationDrawable is kept in item.animView. A
                // missing view or any other background leaves the field as it was.
                imgView?.background.let {
                    if (it is AnimationDrawable) {
                        item.animView = it
                    }
                }
                val contentView = helper.getViewOrNull<BubbleLinearLayout>(contentId)
                // The bubble view is stored on the wrapper only when this layout has it.
                contentView?.let {
                    item.contentView = contentView
                }
            }
            else -> {
                // Any other message type shows a fixed fallback text in the text view.
                helper.setGone(mTvMsgContent, false)
                helper.setGone(mTvMsgImage, true)
                helper.setText(mTvMsgContent, "不支持的消息类型")
            }
        }
    }
}
