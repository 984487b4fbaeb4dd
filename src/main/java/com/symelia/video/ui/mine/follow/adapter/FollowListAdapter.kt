/*
 * Fills each item_follow_list row from a FollowInfo: a circular avatar, the nickname, a
 * description built from create_time, a follow-state toggle and a gender icon. BaseQuickAdapter
 * calls convert for every bound row. Recycled holders keep their earlier values, so each view
 * touched here is set again on every bind.
 */
package com.symelia.video.ui.mine.follow.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.FollowInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FollowListAdapter(list: MutableList<FollowInfo>)
    : BaseQuickAdapter<FollowInfo, BaseViewHolder>(R.layout.item_follow_list, list) {

    override fun convert(helper: BaseViewHolder, item: FollowInfo) {
        ImageLoader.with(context)
                .load(item.avatar_url.toImageUrl())
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop())
                .into(helper.getView<ImageView>(R.id.mIvUserAvatar))

        helper.setText(R.id.mTvNickName, item.nickname)
        // The MM-dd pattern gives month and day only, with no year. create_time is treated as
        // seconds and multiplied by 1000 because Date takes milliseconds.
        val format = SimpleDateFormat("MM-dd", Locale.getDefault())
        helper.setText(R.id.mTvDescription, context.resources.getString(R.string.follow_state_description_follower,
                format.format(Date(item.create_time * 1000))))
        val userId = item.user_id
        val userInfo = UserSession.getUserInfo()
        // The follow toggle is hidden only when a user is logged in and this row is that user.
        // With no session it stays visible.
        helper.setVisible(R.id.mFollowStateContainer, null == userInfo || userId != userInfo.id)
        // Any non-null focus counts as following. The checked state and the label both use this
        // same test, so they stay in step.
        helper.getView<AppCompatCheckedTextView>(R.id.mTvFollowState).isChecked = item.focus != null
        helper.setText(R.id.mTvFollowState, if (item.focus != null) R.string.follow_state_following else R.string.follow_state_unconcerned)
        // Any value other than 1 or 2 hides the icon, so a recycled row never shows a stale
        // gender.
        when (item.sex) {
            //设置性别
            1 -> {
                helper.setImageResource(R.id.mIvGender, R.drawable.ic_gender_male)
                helper.setGone(R.id.mIvGender, false)
            }
            2 -> {
                helper.setImageResource(R.id.mIvGender, R.drawable.ic_gender_female)
                helper.setGone(R.id.mIvGender, false)
            }
            else -> {
                helper.setGone(R.id.mIvGender, true)
            }
        }
    }
}
