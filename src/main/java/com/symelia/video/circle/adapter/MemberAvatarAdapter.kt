package com.symelia.video.circle.adapter

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.q.f_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.CircleData

/**
 * One row per CircleData, showing its avatar and nickname.
 */
class MemberAvatarAdapter(layoutResId: Int, list: MutableList<CircleData>) :
        BaseQuickAdapter<CircleData, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: CircleData) {
        // avatar_url goes through toImageUrl before it is loaded.
        ImageLoader.with(context).v(toImageUrl(item.avatar_url))
                .a(f_2().b0(R.drawable.ic_placeholder_avatar).c().e())
                .C0(helper.getView<ImageView>(R.id.mIvUserAvatar))
        helper.setText(R.id.mTvNickName, item.nickname)
    }
}
