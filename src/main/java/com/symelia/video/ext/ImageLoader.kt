/*
 * Glide extensions load image URLs into ImageViews with placeholders and transforms, and a
 * separate path hands one image to the ImagePreview viewer with both full and thumbnail URLs. A
 * FragmentActivity extension opens another user's page, checked against the stored session.
 */
package com.symelia.video.ext

import timber.log.Timber
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import app.ui.dpToPx
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.toImageUrl
import com.symelia.video.common.toThumbnail
import com.symelia.video.ui.mine.user.UserPageActivity

/**
 * A null url stays null instead of being converted, and thumbnail(0.5f) first shows the same image
 * at half the view's size until the full load finishes.
 */
fun ImageView.loadPlaceHolder(url: String?) {
    Glide.with(context)
        .load(url?.let { url.toImageUrl() })
        .apply(
            RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop())
        .thumbnail(0.5f)
        .into(this)
}

/**
 * The corner radius is 6 dp converted to pixels, so the rounding looks the same on every screen
 * density.
 */
fun ImageView.loadRoundCornerHeadIcon(url: String?){
    Glide.with(context)
        .load(url?.let { url.toImageUrl() })
        .apply(
            RequestOptions()
                .placeholder(R.drawable.ic_baseline_person_24_white)
                .transform(RoundedCorners(6.0f.dpToPx())))
        .into(this)
}

fun FragmentActivity.openUserPage(userId: Long) {
    val info = UserSession.getUserInfo()
    // The page opens when no session user exists or the id belongs to someone else; passing the
    // signed-in user's own id does nothing.
    if (info == null || userId != info.id) {
        UserPageActivity.start(this, userId)
    }
}



fun ImageView.previewThumb(url:String?){
    // A null url shows no preview; otherwise the shared ImagePreview instance gets a one-item
    // list, zooms over 300 ms, shows a download button and closes on tap.
    url?.also {


        val preview = ImagePreview.getInstance().setContext(this.context)
        val item = ImageInfo()
        item.originUrl = url.let { it.toImageUrl() }
        item.thumbnailUrl = url.let { it.toThumbnail(it) }
        Timber.d("originUrl = ${item.originUrl}")
        Timber.d("thumbnailUrl = ${item.thumbnailUrl}")

        preview.setImageInfoList(listOf(item))
        preview.setLoadStrategy(ImagePreview.LoadStrategy.Default)
            .setZoomTransitionDuration(300)
            .setShowDownButton(true)
            .setEnableClickClose(true)
            .start()
    }


}
