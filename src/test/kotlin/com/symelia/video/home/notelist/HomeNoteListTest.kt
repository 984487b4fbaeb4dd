/*
 * Tests the followed-notes list. In the first test a teacher account publishes a public note
 * (visibility "1") and a private one ("2"). A fresh account then follows user 1002 and checks
 * three things: only the public note is listed, it starts at zero likes, and a like updates both
 * the row and the backend. The second test shows the empty-state text for an account that follows
 * nobody. Backend calls go straight through ServiceManager from the Kodein container and block on
 * blockingFirst, so the data exists before the screen opens.
 */
package com.symelia.video.home.notelist

import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchNoTitle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.business.showsText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * Study notes of the users one follows (FragmentFactory tag "HomeNotePublishFragment", which the
 * messages tab's school-notice row opens); a like is counted on the row and stored.
 */
@RunWith(RobolectricTestRunner::class)
class HomeNoteListTest {

    @After
    fun tearDown() = closeScreens()

    /**
     * A getter and not a stored field, so each use fetches ServiceManager from the application's
     * Kodein container at that moment.
     */
    private val api: ServiceManager get() = BaseApplication.INSTANCE.kodein.direct.instance()

    @Before
    fun setUp() {
        TestBackend.server
    }

    private fun open() = launchNoTitle("HomeNotePublishFragment")

    private fun rows(activity: FragmentActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Only children currently attached to the RecyclerView are walked, so rows scrolled off
        // screen are not seen. The filter keeps note rows, the ones holding a like view.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.mThumbUpView) != null }
    }

    @Test
    fun followedTeachersNoteIsListed() {
        loginAs("13800000002")
        // Order matters. Notes are published while signed in as 13800000002, and the session is
        // switched before followUser, so the follow is made by the viewing account.
        api.userService.publishNote("T2 老师的笔记", "", "1").blockingFirst()
        // "2" = private (what NotePublishViewModel sends): not in a follower's feed
        api.userService.publishNote("T2 老师的私人笔记", "", "2").blockingFirst()
        loginAs("13900005101")
        api.userService.followUser(1002).blockingFirst()

        val activity = open()
        awaitUntil(message = "note listed") { rows(activity).any { it.findViewById<TextView>(R.id.mTvNickName).text == "王老师" } }
        val row = rows(activity).first { it.findViewById<TextView>(R.id.mTvNickName).text == "王老师" }
        assertEquals("0", row.findViewById<TextView>(R.id.mTvThumbUpCount).text.toString())
        assertFalse(activity.window.decorView.showsText("私人笔记"))
        // Checks the feed at the API level as well as on screen, because the screen check only
        // covers rows currently drawn.
        assertFalse(api.userService.getFollowingNoteList().blockingFirst().data.any { it.note_book == "T2 老师的私人笔记" })

        row.findViewById<View>(R.id.mThumbUpView).performClick()
        // Rows are looked up again on every poll instead of reusing row, so a row rebound after
        // the update is still found.
        awaitUntil(message = "like counted") { rows(activity).any { it.findViewById<TextView>(R.id.mTvThumbUpCount).text == "1" } }
        // Polls the following-note list until the teacher's note has zan_num 1, so the like must
        // reach the backend and not only the view.
        awaitUntil(message = "like stored") { api.userService.getFollowingNoteList().blockingFirst().data.first { it.nickname == "王老师" }.zan_num == 1 }
    }

    @Test
    fun followingNobodyShowsTheEmptyView() {
        loginAs("13900005102")
        val activity = open()
        val empty = activity.getString(R.string.state_empty_data)
        awaitUntil(message = "empty view") {
            val found = ArrayList<View>()
            // findViewsWithText searches only the RecyclerView's subtree, so this passes only once
            // the empty-state text is drawn inside the list.
            activity.findViewById<RecyclerView>(R.id.mRecyclerView).findViewsWithText(found, empty, View.FIND_VIEWS_WITH_TEXT)
            found.isNotEmpty()
        }
    }
}
