package com.symelia.video.find.adapter

import android.widget.ImageView
import android.widget.TextView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.h_2
import com.bumptech.glide.load.r.d.j_2
import com.bumptech.glide.q.f_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.b.a.a
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.StandardVideoBean

class FindVideoAdapter : a<StandardVideoBean, BaseViewHolder>(
    R.layout.adapter_item_find_video_info
) {

    /**
     * Binds one StandardVideoBean to a recycled row, so every view set here must be reset for each
     * item.
     */
    override fun p(helper: BaseViewHolder, item: StandardVideoBean) {
        ImageLoader.with(w())
            .v(item.info.video_pic.toImageUrl())
            .a(
                f_2.r0(
                    h_2(
                        j_2()
                    )
                )
            )
            .C0(helper.getView<ImageView>(R.id.mIvVideoCover))
        // Gives the cover a light background, visible until the image fills the view or when it
        // has no pixels.
        helper.setBackgroundColor(
            R.id.mIvVideoCover,
            w().resources.getColor(R.color.default_background_holo_light)
        )
        // The avatar shows the placeholder drawable until the remote image arrives.
        ImageLoader.with(w())
            .v(item.info.avatar_url.toImageUrl())
            .a(
                f_2().b0(R.drawable.ic_placeholder_avatar).c().e()
            )
            .C0(
                helper.getView<ImageView>(
                    R.id.mIvUserAvatar
                )
            )
        // A TextView scrolls a marquee only when selected or focused; selecting it lets a long
        // name scroll without focus.
        helper.getView<TextView>(R.id.mTvAuthorName).isSelected = true
        helper.setText(R.id.mTvVideoTitle, item.info.title)
        helper.setText(R.id.mTvAuthorName, item.info.nickname)
        // The count is shown as plain toString output, with no grouping or abbreviation.
        helper.setText(R.id.mTvPlayCount, item.info.see_sum.toString())
    }
}
