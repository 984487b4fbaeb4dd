package com.symelia.video.ext

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.r.d.z
import com.bumptech.glide.q.f_2
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.toImageUrl
import com.symelia.video.common.toThumbnail
import com.symelia.video.ui.mine.user.UserPageActivity

fun ImageView.loadPlaceHolder(url: String?) {
    Glide.with(context)
        .v(url?.let { toImageUrl(url) })
        .a(
            f_2()
                .b0(R.drawable.ic_placeholder)
                .c())
        .M0(0.5f)
        .C0(this)
}

fun ImageView.loadRoundCornerHeadIcon(url: String?){
    Glide.with(context)
        .v(url?.let { toImageUrl(url) })
        .a(
            f_2()
                .b0(R.drawable.ic_baseline_person_24_white)
                .m0(z(f.b.a.d.a.e(6.0f))))
        .C0(this)
}

/**
 * Only another user's page opens; the signed-in user's own id is ignored, and with no session
 * every id opens.
 */
fun FragmentActivity.openUserPage(userId: Long) {
    val info = UserSession.getUserInfo()
    if (info == null || userId != info.id) {
        UserPageActivity.start(this, userId)
    }
}



fun ImageView.previewThumb(url:String?){
    // A null url does nothing; otherwise the full URL and its thumbnail are both derived from the
    // same url and shown as a one-item list.
    url?.also {


        val preview = e.a.a.a.k().B(this.context)
        val item = e.a.a.g.a()
        item.c(url.let { toImageUrl(it) })
        item.d(url.let { toThumbnail(it,it) })
        w.a.a.a("originUrl = ${item.a()}")
        w.a.a.a("thumbnailUrl = ${item.b()}")

        preview.E(listOf(item))
        preview.F(e.a.a.a.b_2.Default)
            .H(300)
            .G(true)
            .C(true)
            .I()
    }


}
