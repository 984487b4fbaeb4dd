/*
 * Binds one UserSearchInfo to each row of the search list, showing the avatar, nickname, follower
 * count, follow button and gender icon. The follow state comes only from whether focus is null,
 * which is the same field the fragment's bus handler sets.
 */
package com.symelia.video.ui.search.user

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.ext.loadRoundCornerHeadIcon
import com.symelia.video.model.resp.UserSearchInfo

class UserSearchAdapter :
        BaseQuickAdapter<UserSearchInfo, BaseViewHolder>(R.layout.item_search_user_info) {


    override fun convert(helper: BaseViewHolder, item: UserSearchInfo) {
        helper.getView<ImageView>(R.id.mIvUserAvatar).loadRoundCornerHeadIcon(item.avatar_url.toImageUrl())
        helper.setText(R.id.mTvNickName, item.nickname)
        // The fans_sum value is formatted into the follow_state_follower_count string.
        helper.setText(R.id.mTvDescription, context.resources.getString(R.string.follow_state_follower_count, item.fans_sum))
        // A non-null focus means followed, whatever value it holds, and both the checked state and
        // the label below are taken from it.
        helper.getView<AppCompatCheckedTextView>(R.id.mTvFollowState).isChecked = item.focus != null
        helper.setText(R.id.mTvFollowState, if (item.focus == null) R.string.follow_state_unconcerned else R.string.follow_state_following)
        // A sex value of 1 or 2 picks a gender icon, and any other value hides the icon. Every
        // branch sets the icon's visibility because recycled rows keep the state of the last item
        // they showed.
        when (item.sex) {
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
