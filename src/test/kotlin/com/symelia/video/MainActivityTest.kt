/*
 * Drives MainActivity under Robolectric with a signed-in session. One test checks which tab
 * fragment is visible, and which tab-bar view is selected, after a tab-bar click and after a
 * ChangeTabEvent posted on the default RxBus. The other sends deep-link intents through setup and
 * newIntent and reads the activity each one starts. The tab checks drain the main looper with
 * idle() after each action; the deep-link checks read the recorded starts without idling.
 */
package com.symelia.video

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.rxbus.RxBus
import com.symelia.video.business.closeScreens
import com.symelia.video.event.ChangeTabEvent
import com.symelia.video.find.FindFragment
import com.symelia.video.mine.MineFragment
import com.symelia.video.support.TestBackend
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.main.MainFragment
import com.symelia.video.ui.mine.classes.detail.ClassDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main shell hosts the tab fragment (MainFragment), switches tabs by the tab bar and by
 * ChangeTabEvent, and opens the pages named by deep links.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // The value is discarded. The line is there only for the effect of reading the property,
        // and it runs before loginAs so the backend is touched ahead of the sign-in.
        TestBackend.server
        // BusinessFragmentTest shows that this account gets the student panel.
        loginAs("13800000001")
    }

    /**
     * Runs every task already queued on the main looper, so committed fragment transactions and
     * other posted work have taken effect before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * With no link the intent carries no data, which is a plain launch. A link becomes the
     * intent's data Uri, which is what the deep-link test varies.
     */
    private fun mainIntent(link: String? = null) =
        Intent(BaseApplication.INSTANCE, MainActivity::class.java).apply { link?.let { data = Uri.parse(it) } }

    /**
     * Finds MainFragment two levels down: first the nav host fragment in the activity, then among
     * that host's child fragments. The !! and the cast fail the test if either is missing, and
     * first throws when no MainFragment has been added yet, so call this only after idle().
     */
    private fun MainActivity.tabHost(): MainFragment =
        supportFragmentManager.findFragmentById(R.id.mNavHostFragment)!!
            .childFragmentManager.fragments.first { it is MainFragment } as MainFragment

    /**
     * Tabs are child fragments tagged main_tab_<n>. single needs exactly one of them to be
     * unhidden, so this fails when none is shown and also when the previous tab was not hidden. At
     * launch it returns the fragment tagged main_tab_0.
     */
    private fun MainFragment.shownTab(): Fragment =
        childFragmentManager.fragments.single { it.tag?.startsWith("main_tab_") == true && !it.isHidden }

    @Test
    fun tabsSwitchByTheTabBarAndByChangeTabEvent() {
        // setup() runs the activity through create, start, resume and visible before the checks.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent()).setup().get()
        idle()
        val host = main.tabHost()
        assertEquals("main_tab_0", host.shownTab().tag)
        assertTrue(main.findViewById<View>(R.id.mTabFeed).isSelected)

        main.findViewById<View>(R.id.mTabMine).performClick()
        idle()
        assertTrue(host.shownTab() is MineFragment)
        assertTrue(main.findViewById<View>(R.id.mTabMine).isSelected)
        assertFalse(main.findViewById<View>(R.id.mTabFeed).isSelected)

        // The task centre asks for a tab through the bus.
        RxBus.getDefault().post(ChangeTabEvent(2))
        // ChangeTabEvent(2) must land on FindFragment, so index 2 in the event picks the find tab.
        idle()
        assertTrue(host.shownTab() is FindFragment)
        assertTrue(main.findViewById<View>(R.id.mTabFind).isSelected)
    }

    @Test
    fun deepLinksOpenTheirPagesAndABadIdIsCaught() {
        // The started activity is read straight after setup() without idling, so the link in the
        // launch intent is expected to be handled during creation.
        val controller = Robolectric.buildActivity(MainActivity::class.java, mainIntent("symelia://app/open?page=schedule")).setup()
        val main = controller.get()
        // nextStartedActivity removes the intent it returns, so each later read sees only what the
        // following newIntent started.
        val schedule = shadowOf(main).nextStartedActivity
        assertEquals(CustomActivity::class.java.name, schedule.component?.className)
        assertEquals("CourseScheduleFragment", schedule.getStringExtra("extra_fragment_tag"))

        // newIntent delivers to the same activity instance. This is the path for a link that
        // arrives while the shell is already open.
        controller.newIntent(mainIntent("symelia://app/open?page=class&id=7"))
        val classDetail = shadowOf(main).nextStartedActivity
        assertEquals(ClassDetailActivity::class.java.name, classDetail.component?.className)
        // The id query value arrives as the Long extra key_class_id. The -1 is only the default
        // returned when the extra is missing.
        assertEquals(7L, classDetail.getLongExtra("key_class_id", -1L))

        // A non-numeric id is caught: nothing opens and the shell stays.
        controller.newIntent(mainIntent("symelia://app/open?page=privacy&id=abc"))
        // The earlier reads consumed the previous starts, so null here means this intent started
        // nothing.
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(main.isFinishing)
    }
}
