/*
 * Drives the settlement page under Robolectric against the test backend, reaching it through the
 * business tab with openBusinessEntry. The first case fills in and submits the teacher form, then
 * reopens the page to see the application under review. It then posts an organisation application
 * through the service API and checks that the page switches to it. The second case checks that an
 * account whose settlement is approved sees a disabled submit button. Each case signs in with
 * loginAs first, and tearDown closes the screens afterwards.
 */
package com.symelia.video.settleauth

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentAuthBean
import org.kodein.di.direct
import org.kodein.di.generic.instance
import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.symelia.video.business.openBusinessEntry
import org.robolectric.Shadows.shadowOf
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Any signed-in user opens settlement from the business tab and submits it; an approved settlement cannot be resubmitted. */
@RunWith(RobolectricTestRunner::class)
class SettleAuthFragmentTest {

    /**
     * Runs closeScreens after each case so that pages opened here do not stay open into the next
     * case.
     */
    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // Reading the property initialises the TestBackend object before any step calls the
        // backend.
        TestBackend.server
    }

    @Test
    fun newUserSubmitsTheTeacherForm() {
        // A phone number with no settlement yet, so the form opens empty. The approved case signs
        // in with a different number.
        loginAs("13900004001")
        val page = openBusinessEntry(R.string.business_func_settle)
        waitFor(message = "form shown") { page.findViewById<View>(R.id.mEtTeacherName).isShown }
        page.findViewById<EditText>(R.id.mEtTeacherName).setText("赵老师")
        page.findViewById<EditText>(R.id.mEtTeacherId).setText("310000199001010000")
        page.findViewById<EditText>(R.id.mEtTeacherNum).setText("T2026")
        page.findViewById<EditText>(R.id.mEtTeacherIntro).setText("小学数学")
        // Each picture slot opens the picker (which ignores a tap within 800 ms of the last one) and takes its pick.
        for (slot in listOf(R.id.mIvTeacher1, R.id.mIvTeacher2, R.id.mIvTeacher3, R.id.mIvTeacher4)) {
            // Waits past the picker's 800 ms tap guard, so each slot's tap starts a new picker
            // instead of being ignored.
            Thread.sleep(850)
            page.findViewById<View>(slot).tap()
            // Builds the picker's result Intent holding one LocalMedia that points at the seeded
            // cover image. receiveResult then hands it to the page as if the picker had returned
            // RESULT_OK.
            val pick = PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { androidQToPath = "cos/seed/cover.png" }))
            shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, pick)
        }
        page.findViewById<View>(R.id.mTvSubmit).tap()
        waitFor(message = "submitted") { ShadowToast.getTextOfLatestToast() == "提交成功，等待审核" }

        val again = openBusinessEntry(R.string.business_func_settle)
        // A reopened page with a pending application shows the relabelled submit button, and the
        // saved name comes back into the form.
        waitFor(message = "under review") { again.findViewById<TextView>(R.id.mTvSubmit).text.toString() == "更新" }
        assertEquals("赵老师", again.findViewById<EditText>(R.id.mEtTeacherName).text.toString())

        // Then the organisation form (as the agent radio button would send it): the page shows the newer application.
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>()
        // blockingFirst waits for the response, so the application is stored before the page is
        // opened again.
        api.userService.submitAgentAuth(AgentAuthBean(name = "赵氏培训", alias_name = "赵氏", code = "9131", licence_code = "L1", desc = "培训",
            card_pic = "/cos/seed/cover.png", card_pic_2 = "/cos/seed/cover.png", school_pic = "/cos/seed/cover.png", school_pic_2 = "/cos/seed/cover.png",
            location = "上海", good_at_cate = "数学")).blockingFirst()
        val third = openBusinessEntry(R.string.business_func_settle)
        waitFor(message = "newer application") { third.findViewById<EditText>(R.id.mEtAgentName).text.toString() == "赵氏培训" }
        // The page checks the agent radio button to match the newer organisation application.
        assertEquals(true, third.findViewById<RadioButton>(R.id.mRbAgent).isChecked)
    }

    @Test
    fun approvedSettlementLocksTheForm() {
        loginAs("13800000003")
        val page = openBusinessEntry(R.string.business_func_settle)
        val submit = page.findViewById<TextView>(R.id.mTvSubmit)
        // The approved state arrives when the page loads, so the case waits for the label before
        // checking that the button is disabled.
        waitFor(message = "settlement loaded") { submit.text.toString() == "认证通过" }
        assertFalse(submit.isEnabled)
    }
}
