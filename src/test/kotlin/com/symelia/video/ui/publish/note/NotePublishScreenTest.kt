/*
 * Publishes two notes through the note publish screen and checks them with the note list API.
 * Submit is first tapped with no text to get the empty-content tip, then tapped again after
 * filling in, through tapAgain because the button ignores a quick repeat. A second screen
 * publishes a private note. The list is then read as the author and again after logging in as
 * another user, who must see only the public note.
 */
package com.symelia.video.ui.publish.note

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import com.symelia.video.business.tapAgain
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.launchCustom
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Publishing a study note (Mine's quick publish opens tag "NotePublishFragment"). */
@RunWith(RobolectricTestRunner::class)
class NotePublishScreenTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun noteIsPublishedAndListedOnTheProfile() {
        val me = loginAs("13800000001")
        val page = launchCustom("NotePublishFragment")
        val submit = page.findViewById<View>(R.id.mTvSubmit)

        submit.tap()
        assertEquals("请输入学记内容", ShadowToast.getTextOfLatestToast())
        // The empty-content tip must keep the page open.
        assertFalse(page.isFinishing)

        val text = "今天学会了乘法口诀 ${System.nanoTime()}"
        page.findViewById<EditText>(R.id.et_moment_add_content).setText(text)
        // A checked box makes the note public.
        page.findViewById<CheckBox>(R.id.mCbOpen).isChecked = true
        submit.tapAgain() // the button ignores a second click within 500 ms
        waitFor(message = "published") { page.isFinishing }
        assertEquals("学记发布成功", ShadowToast.getTextOfLatestToast())

        val notes = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService.getNoteList(me.id).blockingFirst().data
        assertTrue(notes.any { it.note_book == text })

        // a private note (box unchecked) is listed to its author only
        val hidden = "只给自己看 ${System.nanoTime()}"
        // A new screen is launched because the first one has finished.
        val again = launchCustom("NotePublishFragment")
        again.findViewById<EditText>(R.id.et_moment_add_content).setText(hidden)
        again.findViewById<CheckBox>(R.id.mCbOpen).isChecked = false
        again.findViewById<View>(R.id.mTvSubmit).tap()
        waitFor(message = "private note published") { again.isFinishing }
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService
        // The author sees the private note, stored with is_open "2".
        assertTrue(api.getNoteList(me.id).blockingFirst().data.any { it.note_book == hidden && it.is_open == "2" })
        // The same userService is reused after logging in as another user, and the reads that
        // follow are expected to be filtered for that viewer.
        loginAs("13800000002")
        val seen = api.getNoteList(me.id).blockingFirst().data
        assertTrue(seen.any { it.note_book == text })
        // The private note must not appear for the other viewer.
        assertFalse(seen.any { it.note_book == hidden })
    }
}
