/*
 * Provides shared helpers for the feed tests. publishOwnVideo creates a video as the signed-in
 * user and finds its id by searching for the title. openVideo launches PlayListActivity through
 * its own start method and builds it from the captured intent. pageOf then polls the vertical
 * pager until the page showing that title is attached.
 */
package com.symelia.video.playlist

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.req.VideoPublishRequest
import com.symelia.video.support.awaitUntil
import com.symelia.video.ui.playlist.page.PlayListActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opening the feed page of one video the way the app does, shared by the feed, comment and share tests. */
object FeedPages {
    /**
     * A getter, so every access resolves ServiceManager from the current application's container
     * rather than caching one instance.
     */
    val api: ServiceManager get() = BaseApplication.INSTANCE.kodein.direct.instance()

    /** The signed-in user publishes a fresh video and gets its id back through search. */
    fun publishOwnVideo(title: String): Long {
        // Cover and source point at files the test backend seeds, so no upload takes place.
        api.videoService.publishVideo(VideoPublishRequest(cate_id = 1, title = title, video_pic = "cos/seed/cover.png",
            source_url = "cos/seed/video.mp4", level = 1)).blockingFirst()
        // single() throws when the search returns zero or several videos, so each test must use a
        // title no other video has.
        return api.videoService.searchVideo(title).blockingFirst().data!!.single().video_id
    }

    fun openVideo(id: Long): PlayListActivity {
        // A bare FragmentActivity serves only as the context PlayListActivity.start launches from.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PlayListActivity.start(host, id)
        // Building from the captured intent gives the activity exactly the extras the app's start
        // method put in.
        return Robolectric.buildActivity(PlayListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    fun pageOf(activity: Activity, title: String): View {
        var page: View? = null
        // Pager children are created as the feed loads, so the lookup repeats until a child's
        // title view shows the requested text.
        awaitUntil(message = "feed page '$title'") {
            val pager = activity.findViewById<ViewGroup>(R.id.mVerticalViewPager)
            page = (0 until pager.childCount).map { pager.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.mTvVideoTitle)?.text == title }
            page != null
        }
        // awaitUntil fails the test on timeout, so page is non-null when this line runs.
        return page!!
    }

    /**
     * Reads the shown text of a child TextView. It throws if the id is missing from the page.
     */
    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
}
