/*
 * Binds circle members into rows whose layout the caller chooses. That layout must contain the
 * mIvUserAvatar and mTvNickName views used below.
 */
package com.symelia.video.circle.adapter

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.resp.CircleData

class MemberAvatarAdapter(layoutResId: Int, list: MutableList<CircleData>) :
        BaseQuickAdapter<CircleData, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: CircleData) {
        // The avatar URL goes through toImageUrl and is center-cropped and then circle-cropped,
        // with a placeholder avatar shown while it loads.
        ImageLoader.with(context).load(item.avatar_url.toImageUrl())
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop().circleCrop())
                .into(helper.getView<ImageView>(R.id.mIvUserAvatar))
        helper.setText(R.id.mTvNickName, item.nickname)
    }
}
