package com.symelia.video.business

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A plain activity standing in for the screen that starts the one under test. */
fun hostActivity(): FragmentActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

private val opened = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

/** Builds (create/start/resume/visible) the activity of the [intent] an app starter produced. */
fun <A : Activity> open(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

/**
 * Destroys the screens [open] built, then every other activity still alive, so their timers stop before the next
 * test: a tick that lands while the next test sets up (with no application yet) would lay a page out and fail it.
 */
fun closeScreens() {
    opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
    val monitor = ActivityLifecycleMonitorRegistry.getInstance()
    Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }
        .forEach { runCatching { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) } }
}

/** The next [A] that [host] started (other started intents, e.g. pickers, are skipped), opened. */
inline fun <reified A : Activity> follow(host: Activity): A {
    while (true) {
        val intent = shadowOf(host).nextStartedActivity ?: throw AssertionError("no ${A::class.java.simpleName} was started")
        if (intent.component?.className == A::class.java.name) return open(A::class.java, intent)
    }
}

/** Opens a FragmentFactory page through CustomActivity's own launcher. */
fun launchCustom(tag: String, userId: Long? = null, title: String? = null, params: String? = null, bundle: Bundle? = null): CustomActivity {
    val host = hostActivity()
    CustomActivity.launch(host, tag, userId, title, params, bundle)
    return follow(host)
}

/** Opens a FragmentFactory page through NoTitleActivity's own launcher. */
fun launchNoTitle(tag: String, userId: Long? = null, title: String? = null, params: String? = null, bundle: Bundle? = null): NoTitleActivity {
    val host = hostActivity()
    NoTitleActivity.launch(host, tag, userId, title, params, bundle)
    return follow(host)
}

/** Hosts a fragment that no starter in the app builds (tab roots). */
fun hostFragment(fragment: Fragment, tag: String = "under_test"): FragmentActivity {
    val host = hostActivity()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag).commitNow()
    return host
}

val Activity.root: View get() = window.decorView

/** The texts of all shown TextViews below this view (list items included once laid out). */
fun View.shownTexts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}

fun View.showsText(part: String): Boolean = shownTexts().any { it.contains(part) }

/** The shown view whose text is exactly [text]. */
fun View.viewWithText(text: String): View? = when {
    !isShown -> null
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).viewWithText(text) }.firstOrNull()
    else -> null
}

/** Fragment of the host's page, for pages FragmentFactory puts under their tag. */
inline fun <reified F : Fragment> FragmentActivity.page(tag: String): F = supportFragmentManager.findFragmentByTag(tag) as F

/** The item view (row) of a RecyclerView below this view with a TextView reading exactly [text]. */
fun View.rowWithText(text: String): View? {
    if (!isShown) return null
    if (this is androidx.recyclerview.widget.RecyclerView) {
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { text in it.shownTexts() }
    }
    if (this is ViewGroup) return (0 until childCount).asSequence().mapNotNull { getChildAt(it).rowWithText(text) }.firstOrNull()
    return null
}

/** [com.symelia.video.support.awaitUntil], reporting the latest toast on timeout. */
fun waitFor(timeoutMs: Long = 10_000, message: String = "condition", condition: () -> Boolean) {
    try {
        com.symelia.video.support.awaitUntil(timeoutMs, message, condition)
    } catch (e: AssertionError) {
        throw AssertionError("${e.message} (latest toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()})")
    }
}

/** Clicks and lets the main thread deliver what the click posted (view states are observed on it). */
fun View.tap() {
    performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** [tap] after the 500 ms in which the app's throttled buttons ignore a further click. */
fun View.tapAgain() {
    Thread.sleep(550)
    tap()
}

/** Taps the shown text [text] where the app listens: the TextView itself or its nearest clickable ancestor. */
fun View.tapText(text: String) {
    var v: View? = viewWithText(text) ?: throw AssertionError("no shown text \"$text\"")
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    (v ?: throw AssertionError("nothing listens to \"$text\"")).tap()
}

/** The page of the business tab's entry titled [titleRes]. */
fun openBusinessEntry(titleRes: Int): CustomActivity {
    val host = hostFragment(BusinessFragment.newInstance())
    host.root.tapText(host.getString(titleRes))
    return follow(host)
}

/** The organisation functions, opened from their entry on the business tab. */
fun openAgentFunc(): CustomActivity = openBusinessEntry(com.symelia.video.R.string.title_text_agent_func)

/** The organisation function titled [titleRes], tapped in the functions grid. */
inline fun <reified A : Activity> openAgentFuncItem(titleRes: Int): A {
    val hub = openAgentFunc()
    val title = hub.getString(titleRes)
    waitFor(message = "function grid") { hub.root.rowWithText(title) != null }
    hub.root.rowWithText(title)!!.tap()
    return follow(hub)
}

/** The transfer listings, opened from their row in the settings. */
fun openIntegrationList(): NoTitleActivity {
    val settings = launchCustom("SettingFragment")
    settings.root.tapText(settings.getString(com.symelia.video.R.string.setting_item_agent_integration))
    return follow(settings)
}

/** The text that the QR picture which Glide put into this view decodes to, read from the address the page gave Glide. */
fun android.widget.ImageView.loadedQrCodeText(): String {
    waitFor(message = "QR picture") { drawable is android.graphics.drawable.BitmapDrawable }
    val request = getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
    val url = request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request) as String
    val image = javax.imageio.ImageIO.read(java.net.URL(url))
    val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
    val bitmap = com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(com.google.zxing.RGBLuminanceSource(image.width, image.height, pixels)))
    return com.google.zxing.qrcode.QRCodeReader().decode(bitmap).text
}
