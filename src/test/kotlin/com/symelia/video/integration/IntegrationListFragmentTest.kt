/*
 * Tests the organisation-transfer listings. It signs in with the teacher account recast as an
 * organisation, opens the list, taps the 阳光培训学校 listing and follows into the CustomActivity detail
 * screen. There it checks the description, price, area and the text carried by the QR image. It
 * then sends an enquiry and waits for the success toast. Finally it taps contact and inspects the
 * recorded intent for ChatActivity.
 */
package com.symelia.video.integration

import com.symelia.video.account.UserSession
import com.symelia.video.business.closeScreens
import com.symelia.video.business.openIntegrationList
import com.symelia.video.business.tap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.symelia.video.R
import com.symelia.video.business.follow
import com.symelia.video.business.loadedQrCodeText
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.message.chat.ChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Organisation transfer listings: open one, enquire, contact the seller. */
@RunWith(RobolectricTestRunner::class)
class IntegrationListFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun listingOpensItsDetailWhereTheUserEnquiresAndContactsTheSeller() {
        // An organisation other than the seller: the teacher's account signed in as one.
        UserSession.setUserInfo(loginAs("13800000002").copy(auth_type = 2))
        val list = openIntegrationList()
        waitFor(message = "listings") { list.root.rowWithText("阳光培训学校") != null }
        // The !! holds because waitFor above only finishes once the row exists.
        list.root.rowWithText("阳光培训学校")!!.tap()

        val detail = follow<CustomActivity>(list)
        assertEquals("整体转让", detail.findViewById<TextView>(R.id.mTvDesc).text.toString())
        assertEquals("价格：50万元", detail.findViewById<TextView>(R.id.mTvPrice).text.toString())
        assertEquals("面积：200平方米", detail.findViewById<TextView>(R.id.mTvArea).text.toString())
        // loadedQrCodeText reads back the text held by the image on the QR view. It must be the
        // mini-program page path carrying listing id 9101.
        assertEquals("pages/sell_company/info?id=9101", detail.findViewById<ImageView>(R.id.mIvQRCode).loadedQrCodeText())

        detail.findViewById<View>(R.id.mBtnApply).tap()
        waitFor(message = "enquiry sent") { ShadowToast.getTextOfLatestToast() == "提交成功" }

        detail.findViewById<View>(R.id.mBtnContact).tap()
        // nextStartedActivity returns and removes the intent recorded by the contact tap. Under
        // Robolectric the chat screen is not started, so only its target and extras are checked.
        val chat = shadowOf(detail).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        // The chat is opened with the seller's user id 1003 and the listing name as the page
        // title.
        assertEquals(1003L, chat.getLongExtra("key_user_id", -1))
        assertEquals("阳光培训学校", chat.getStringExtra("key_page_title"))
    }
}
