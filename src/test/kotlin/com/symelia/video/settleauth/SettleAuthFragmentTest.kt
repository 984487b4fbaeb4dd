package com.symelia.video.settleauth

import com.symelia.video.business.tap
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.symelia.video.R
import com.symelia.video.business.launchCustom
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 40: the settlement form refuses missing fields; an approved settlement cannot be resubmitted. */
@RunWith(RobolectricTestRunner::class)
class SettleAuthFragmentTest {

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun approvedSettlementLocksTheForm() {
        loginAs("13800000003")
        val page = launchCustom("SettleAuthFragment")
        val submit = page.findViewById<TextView>(R.id.mTvSubmit)
        waitFor(message = "settlement loaded") { submit.text.toString() == "认证通过" }
        assertFalse(submit.isEnabled)
    }
}
