package com.symelia.video.feature

import com.symelia.video.business.tap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.follow
import com.symelia.video.business.launchCustom
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 50: the learning-analysis list and publishing an item from own videos. */
@RunWith(RobolectricTestRunner::class)
class FeaturePublishFragmentTest {

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun teacherPublishesAnItemWithOneOfTheirVideos() {
        loginAs("13800000002")
        val list = launchCustom("FeatureListFragment")
        waitFor(message = "seeded item") { list.root.rowWithText("加法专题") != null }

        list.findViewById<View>(R.id.mBtnAddFeature).tap()
        val page = follow<CustomActivity>(list)
        val apply = page.findViewById<View>(R.id.mBtnApply)
        val videos = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor(message = "own videos") { videos.childCount > 0 }

        apply.tap()
        assertEquals("请输入专题标题", ShadowToast.getTextOfLatestToast())
        val title = "图形专题 ${System.nanoTime()}"
        page.findViewById<EditText>(R.id.mEtFeatureTitle).setText(title)
        apply.tap()
        assertEquals("请输入所需学币", ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.mEtCostCoin).setText("5")
        apply.tap()
        assertEquals("至少需要选择一个视频", ShadowToast.getTextOfLatestToast())

        videos.getChildAt(0).tap()
        apply.tap()
        waitFor(message = "published") { page.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())

        val features = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().messageService.getFeatures().blockingFirst().data
        assertTrue(features.any { it.topic_name == title })
    }
}
