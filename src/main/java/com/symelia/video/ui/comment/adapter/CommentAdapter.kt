/*
 * Binds each CommentInfo to a list row in BaseQuickAdapter's convert callback, filling avatar,
 * nickname, date, text, like count, reply group visibility and like icon.
 */
package com.symelia.video.ui.comment.adapter

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.android.architecture.image.ImageLoader
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.CommentInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentAdapter(itemLayoutId: Int, list: MutableList<CommentInfo>) :
    BaseQuickAdapter<CommentInfo, BaseViewHolder>(itemLayoutId, list) {
    /**
     * One formatter is reused for every row; it shows month and day only, with no year, in the
     * device's default locale.
     */
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())

    override fun convert(helper: BaseViewHolder, item: CommentInfo) {
        // The avatar is loaded as a centre-cropped circle with a placeholder image.
        ImageLoader.with(context)
            .load(item.avatar_url.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop())
            .into(helper.getView<ImageView>(R.id.mIvUserAvatar))
        helper.setText(R.id.mTvCommentUser, item.nickname)
        // create_time is in seconds
        helper.setText(R.id.mTvCommentDate, dateFormat.format(Date(item.create_time * 1000L)))
        helper.setText(R.id.mTvCommentContent, item.comment)
        helper.setText(R.id.mTvCommentStarCount, item.like_sum.toString())
        // The reply group is hidden when the comment has no child replies.
        helper.setGone(R.id.mReplyGroup, item.child.isEmpty())
        helper.setImageResource(
            R.id.mIvStarState, when (item.is_like) {
                // Only null shows the normal star; any non-null is_like value shows the checked
                // icon.
                null -> R.drawable.ic_comment_star_normal
                else -> R.drawable.ic_video_star_state_checked
            }
        )
    }
}
