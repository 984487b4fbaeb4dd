/*
 * Renders a circle chat stream in which every row holds three mutually exclusive blocks: a
 * classroom-coin notice, a left bubble for other people's messages and a right bubble for the
 * signed-in user's own. convert hides all three blocks first. It then either builds the coin
 * notice and returns, or picks a side by comparing the sender with UserSession and passes that
 * side's view ids to bindContent. bindContent draws the like mark, avatar, nickname, the one
 * content view chosen by msg_type, and the time. For voice messages it also stores the animation
 * and bubble views in the wrapper for whoever holds it. Coin clicks are reported through
 * messageClickCallback.
 */
package com.symelia.video.circle.adapter

import timber.log.Timber
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.dpToPx
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.library.bubbleview.BubbleLinearLayout
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.toImageUrl
import com.symelia.video.common.toThumbnail
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.CircleMessageWrapper
import com.qmuiteam.qmui.span.QMUITouchableSpan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CircleMessageAdapter : BaseQuickAdapter<CircleMessageWrapper, BaseViewHolder>(R.layout.item_circle_message) {
    var listener: CircleMessageListener? = null
    
    // 消息点击回调
    var messageClickCallback: ((CircleMessageEntity, Int) -> Unit)? = null
    
    /**
     * When true, bindContent hides the avatar and nickname on both sides. It starts as false.
     */
    private var hideAvatar = false
    
    /**
     * 绘制消息内容的辅助方法
     */
    private fun bindContent(
        holder: BaseViewHolder,
        wrapper: CircleMessageWrapper,
        msgDate: String,
        thumbUpViewId: Int,
        avatarId: Int,
        nickNameId: Int,
        messageImageId: Int,
        playButtonId: Int,
        messageContentId: Int,
        messageDateId: Int,
        audioContainerId: Int,
        audioDurationTextId: Int,
        audioPlayAnimImageId: Int
    ) {
        // Takes the view ids of one side, so the same drawing serves both the left and right
        // bubbles; the caller decides which side.
        val item = wrapper.data
        val mThumbUpView = holder.getView<ImageView>(thumbUpViewId)
        // The like icon shows only when is_zan equals MSG_STATE_LIKE. Any other value sets it to
        // GONE, so it takes no space.
        if (item.is_zan == CircleMessageEntity.MSG_STATE_LIKE) {
            mThumbUpView.visibility = View.VISIBLE
            mThumbUpView.setImageResource(R.drawable.ic_post_thumb_up_state_checked)
        } else {
            mThumbUpView.visibility = View.GONE
        }
        // 绘制头像，昵称
        if (hideAvatar) {
            holder.setGone(avatarId, true)
            holder.setGone(nickNameId, true)
        } else {
            holder.setGone(avatarId, false)
            holder.setGone(nickNameId, false)
            // The avatar URL goes through toImageUrl, and its corners are rounded by 6dp converted
            // to pixels, with a person icon as the placeholder.
            Glide.with(context).load(item.user_avatar_url.toImageUrl())
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_baseline_person_24)
                        .transform(RoundedCorners(6f.dpToPx()))
                )
                .into(holder.getView<ImageView>(avatarId))
            holder.setText(nickNameId, item.user_nickname)
        }

        // 绘制消息
        //隐藏消息类型内容显示视图
        holder.setGone(messageImageId, true)
        // Together with the line above, this clears every content view, because a recycled holder
        // can still show a previous message's type. The when below then reveals only the views for
        // this msg_type.
        holder.setGone(playButtonId, true)
        holder.setGone(messageContentId, true)
        holder.setGone(audioContainerId, true)

        // 显示对应的消息类型内容
        when (item.msg_type) {
            // 文字
            1 -> {
                holder.setGone(messageContentId, false)
                holder.setText(messageContentId, item.message)
            }
            // 图片
            2 -> {
                holder.setGone(messageImageId, false)
                // The message text and msg_thumb are turned into the URL by toThumbnail.
                // thumbnail(0.5f) first shows a half-size version of the same image.
                Glide.with(context).load(item.message.toThumbnail(item.msg_thumb))
                    .apply(RequestOptions().placeholder(R.drawable.ic_placeholder)).thumbnail(0.5f)
                    .into(holder.getView<ImageView>(messageImageId))
            }
            // 视频
            3 -> {
                holder.setGone(messageImageId, false)
                // A video shows its cover from video_pic in the image view, with the play button
                // over it. A null video_pic gives Glide a null model, so it shows no cover image.
                holder.setGone(playButtonId, false)
                Glide.with(context).load(item.video_pic?.toImageUrl())
                    .apply(RequestOptions().placeholder(R.drawable.ic_placeholder)).thumbnail(0.5f)
                    .into(holder.getView<ImageView>(messageImageId))
            }
            // 语音
            6 -> {
                holder.setGone(audioContainerId, false)
                // audio_time is converted to whole seconds, and a null value or any exception
                // while converting gives 0. For example, a value of 12 is shown as 12''.
                val duration = try {
                    item.audio_time?.toInt() ?: 0
                } catch (e: Exception) {
                    0
                }
                Timber.d("msg audio -> duration = $duration")
                holder.setText(audioDurationTextId, "$duration''")
                val audioAnim = holder.getView<ImageView>(audioPlayAnimImageId)
                // The animation is kept in the wrapper only when the view's background is an
                // AnimationDrawable, so code holding the wrapper can drive the voice animation.
                if (audioAnim != null && audioAnim.background is AnimationDrawable) {
                    wrapper.animView = audioAnim.background as AnimationDrawable
                }
                val lytAudio = holder.getView<BubbleLinearLayout>(audioContainerId)
                // The bubble is saved on the wrapper as well. If this bind finds nothing, both
                // wrapper fields keep whatever an earlier bind stored.
                if (lytAudio != null) {
                    wrapper.contentView = lytAudio
                }
            }
            else -> {
                // Any type other than 1, 2, 3 and 6 falls back to the text view with a prompt to
                // update the app. Type 8 never gets here because convert returns first.
                holder.setGone(messageContentId, false)
                holder.setText(messageContentId, "请更新app版本")
            }
        }
        holder.setText(messageDateId, msgDate)
    }


    /**
     * Passes its colors to QMUITouchableSpan and keeps the adapter, message and holder, so that a
     * click can be routed to messageClickCallback.
     */
    class CoinLinkSpan(
        private val view: QMUISpanTouchFixTextView,
        widget: View,
        normalTextColor: Int,
        pressedTextColor: Int,
        normalBgColor: Int,
        pressedBgColor: Int,
        private val adapter: CircleMessageAdapter,
        private val entity: CircleMessageEntity,
        private val holder: BaseViewHolder
    ) : QMUITouchableSpan(
        widget,
        normalTextColor,
        pressedTextColor,
        normalBgColor,
        pressedBgColor
    ) {

        override fun onSpanClick(view: View) {
            // Reports the entity and the holder's position at click time, which is
            // RecyclerView.NO_POSITION if the row has left the adapter. Nothing happens when no
            // callback is set.
            adapter.messageClickCallback?.invoke(entity, holder.adapterPosition)

        }
    }

    override fun convert(helper: BaseViewHolder, itemWrapper: CircleMessageWrapper) {
        val item = itemWrapper.data
        Timber.i("convert -> item.msg = [${item.message}]")
        // create_time is in seconds, so it is multiplied by 1000 before being formatted as
        // month-day hour:minute:second; for example, 90 becomes 90000 ms.
        val msgDate = SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA)
            .format(Date(item.create_time * 1000L))
        // Every row starts with all three blocks hidden because holders are reused. Each path
        // below shows only its own block.
        helper.setGone(R.id.red_packet_container, true)
        helper.setGone(R.id.mClMessageLeft, true)
        helper.setGone(R.id.mClMessageRight, true)
        // 课堂币消息
        if (8 == item.msg_type){
            helper.setGone(R.id.red_packet_container, false)
            var tv = helper.getView<QMUISpanTouchFixTextView>(R.id.tv_receive_coin)
             // The status reads overdue if is_overdue is set, otherwise received if is_revice is
             // set, otherwise waiting. Overdue wins when both are true.
             val txt = "点击 领取课堂币（" + when{
                item.is_overdue-> "已过期"
                item.is_revice -> "已领取"
                else -> "待领取"
            } + "）"
            val spanString = SpannableString(txt)
            var flagIndex = 0
            var keyIndex: Int
            // Each occurrence of the keyword gets its own span over its two characters, and
            // flagIndex moves past each match so the search ends. In this text the keyword occurs
            // once, at index 0, so the span covers 0 to 2.
            while (txt.indexOf("点击", flagIndex).also { keyIndex = it } > -1) {
                val ambSpan: CoinLinkSpan = CoinLinkSpan(
                    tv,
                    tv,
                    R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color,
                    R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color,
                    this,
                    item,
                    helper
                )
                flagIndex = keyIndex + 2
                spanString.setSpan(
                    ambSpan, keyIndex, flagIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // Turns on the text view's movement handling, so touches on the span reach
            // onSpanClick.
            tv.setMovementMethodDefault()
            tv.setText(spanString)
            // The text is dark gray while the coins can still be claimed, and light gray once they
            // are overdue or received.
            if (!item.is_overdue && !item.is_revice){
                tv.setTextColor(tv.resources.getColor(R.color.text_color_default_gray_dark))
            }else{
                tv.setTextColor(tv.resources.getColor(R.color.text_color_default_gray_light))
            }
            helper.setText(R.id.mTvMsgDate3, msgDate)
            return
        }
        // A message is the user's own when its user_id equals the signed-in user's id. With no
        // user in the session, user_id is compared against null.
        val isSelf =
            item.user_id == UserSession.getUserInfo()?.id
        // Own messages hide the left block and show the right one; messages from others do the
        // reverse.
        helper.setGone(R.id.mClMessageLeft, isSelf)
        helper.setGone(R.id.mClMessageRight, isSelf.not())

        val mIvUserAvatar = helper.getView<ImageView>(R.id.mIvUserAvatar)
        val mIvUserAvatar2 = helper.getView<ImageView>(R.id.mIvUserAvatar2)
        UserSession.getUserInfo()?.auth_type
        // The new mark appears only on voice messages whose audio_read_status is 0. Any other
        // value, and any other type, hides it.
        if (item.msg_type == 6) {
            helper.setGone(R.id.tips_new, item.audio_read_status != 0)
        } else {
            helper.setGone(R.id.tips_new, true)
        }
        // The ids ending in 2 belong to the own-message side and the plain ids to other senders.
        // Swapping the two sets would draw content into the hidden block.
        if (isSelf) {
            bindContent(
                helper, itemWrapper, msgDate,
                R.id.mThumbUpView2,
                R.id.mIvUserAvatar2,
                R.id.mTvNickName2,
                R.id.mTvMsgImage2,
                R.id.mIvPlayButton2,
                R.id.mTvMsgContent2,
                R.id.mTvMsgDate2,
                R.id.audio_content2,
                R.id.tv_audio_duration2,
                R.id.iv_audio_anim2
            )
        } else {
            bindContent(
                helper, itemWrapper, msgDate,
                R.id.mThumbUpView,
                R.id.mIvUserAvatar,
                R.id.mTvNickName,
                R.id.mTvMsgImage,
                R.id.mIvPlayButton,
                R.id.mTvMsgContent,
                R.id.mTvMsgDate,
                R.id.audio_content,
                R.id.tv_audio_duration,
                R.id.iv_audio_anim
            )
        }
    }

    interface CircleMessageListener {

    }

}
