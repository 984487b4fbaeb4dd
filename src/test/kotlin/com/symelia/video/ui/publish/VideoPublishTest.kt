/*
 * Publishes a video through the whole flow: category page, knowledge point, picked video, then the
 * publish page. The test writes a small file into the cache. When asked, it also registers a
 * duration and a frame for that file with Robolectric's media retriever shadow so the screen can
 * read it; without them the category page is expected to refuse the video. The publish test counts
 * the user's works before and after to prove that exactly one was added. Storage read permission
 * is granted up front, and all screens are closed after each test.
 */
package com.symelia.video.ui.publish

import com.symelia.video.business.tap
import com.symelia.video.business.tapAgain
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.closeScreens
import com.symelia.video.business.follow
import com.symelia.video.business.hostActivity
import com.symelia.video.business.viewWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.publish.category.VideoCategoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Pick category and knowledge point, pick a video, give it a title and publish it. */
@RunWith(RobolectricTestRunner::class)
class VideoPublishTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
        // Granted on the application before any screen opens, so that picking the video does not
        // run into a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun click(view: View) = view.tapAgain() // the buttons ignore a second click within 500 ms

    /** Category page -> knowledge point -> picked video, whose length and first frame can be read when [readable]. */
    private fun pickVideo(readable: Boolean): VideoCategoryActivity {
        val host = hostActivity()
        VideoCategoryActivity.start(host, null)
        val category = follow<VideoCategoryActivity>(host)
        waitFor(message = "categories") { category.findViewById<TextView>(R.id.mTvPublishChannel).text.toString() == "数学 - 小学数学" }

        // No knowledge point picked: refused.
        click(category.findViewById(R.id.mTvNextStep))
        assertEquals("请选择视频所属知识点", ShadowToast.getTextOfLatestToast())

        category.findViewById<LabelsView>(R.id.mLabelsView).viewWithText("加减法")!!.tap()
        click(category.findViewById(R.id.mTvNextStep))
        val picker = shadowOf(category).nextStartedActivityForResult
        val video = File(category.cacheDir, "lesson.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        if (readable) {
            // The shadow answers only for paths registered here: a duration of 60000 ms and an 8
            // by 8 frame at 1,000,000 microseconds.
            ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
            ShadowMediaMetadataRetriever.addFrame(video.path, 1_000_000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        }
        // The pick is delivered as a file URI in the intent's data, against the for-result request
        // just recorded.
        shadowOf(category).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        return category
    }

    /**
     * Follows the activity that the category page starts after a readable pick.
     */
    private fun publishPage(): VideoPublishActivity = follow(pickVideo(readable = true))

    @Test
    fun unreadableVideoIsNotPublished() {
        loginAs("13800000001")
        val category = pickVideo(readable = false)
        assertEquals("视频信息获取失败，请重试或联系开发人员", ShadowToast.getTextOfLatestToast())
        // generateSequence drains every recorded start until it gets null, and none of them may be
        // the publish page.
        assertTrue(generateSequence { shadowOf(category).nextStartedActivity }.none { it.component?.className == VideoPublishActivity::class.java.name })
        assertFalse(category.isFinishing)
    }

    @Test
    fun titledVideoIsPublished() {
        val me = loginAs("13800000001")
        val videos = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().videoService
        // The count before publishing; success means exactly one more afterwards.
        val before = videos.getWorksList(me.id).blockingFirst().data.size
        val page = publishPage()
        assertEquals("数学 - 小学数学 - 加减法", page.findViewById<TextView>(R.id.mTvCategoryName).text.toString())

        // An empty title is refused.
        click(page.findViewById(R.id.mTvActionPublish))
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)

        page.findViewById<EditText>(R.id.mEtVideoTitle).setText("两位数加法")
        click(page.findViewById(R.id.mTvActionPublish))
        // The wait also ends on the upload-failure toast, and whether that toast appeared goes
        // into the message, so that case fails at the next assertion instead of waiting out the 20
        // seconds.
        waitFor(timeoutMs = 20_000, message = "published (vod sign 404 toast: ${ShadowToast.showedToast("视频上传失败，错误码: 404")})") { page.isFinishing || ShadowToast.showedToast("视频上传失败，错误码: 404") }
        assertEquals(page.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast())
        assertEquals(before + 1, videos.getWorksList(me.id).blockingFirst().data.size)
    }
}
