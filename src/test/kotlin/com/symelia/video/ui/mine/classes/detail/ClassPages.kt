/*
 * Opens the class screens in the order the app chains them, building each next activity from the
 * Intent the previous one started. It also offers view helpers the class tests share. texts
 * flattens a view tree to its strings. assertShownAsQmuiDialog lays a dialog out and checks its
 * box, background and text contrast.
 */
package com.symelia.video.ui.mine.classes.detail

import com.symelia.video.business.launchCustom
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.support.awaitUntil
import com.symelia.video.ui.common.CustomActivity
import com.qmuiteam.qmui.layout.QMUIButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The class-circle screens opened the way the app chains them, shared by the class tests. */
object ClassPages {
    /**
     * Resolved on each read, so callers use the current application's ServiceManager.
     */
    val api: ServiceManager get() = BaseApplication.INSTANCE.kodein.direct.instance()

    /** "My classes" list, FragmentFactory tag "ClassesFragment" in CustomActivity. */
    fun openClassList(): CustomActivity = launchCustom("ClassesFragment")

    /**
     * Only the rows the RecyclerView has laid out are searched, so a row outside them yields null.
     */
    fun rowWithText(list: RecyclerView, id: Int, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(id)?.text?.toString() == text }

    /** Taps the class in the list and opens the class chat it starts. */
    fun openClassChat(kemu: String = "三年级数学班"): ClassDetailActivity {
        val list = openClassList()
        val rv = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits because the list loads asynchronously; the same lookup then finds the row to tap.
        awaitUntil(message = "class row '$kemu'") { rowWithText(rv, R.id.mTvClassName, kemu) != null }
        rowWithText(rv, R.id.mTvClassName, kemu)!!.performClick()
        return Robolectric.buildActivity(ClassDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    /** Follows "more" in the class chat to the class settings (MemberFragment in CustomActivity). */
    fun openClassSettings(chat: ClassDetailActivity): CustomActivity {
        // nextStartedActivity below needs the tap to have started the settings screen, so the tap
        // waits for the button to be visible.
        awaitUntil(message = "more button") { chat.findViewById<View>(R.id.mIvMore).visibility == View.VISIBLE }
        chat.findViewById<View>(R.id.mIvMore).performClick()
        return Robolectric.buildActivity(CustomActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
    }

    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // Walks depth-first in child order, so texts come out in layout order; hidden views
            // are included.
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Lays a QMUI dialog out in a 720 px window: its box is wider than zero, has a background, and its texts are dark. */
    fun assertShownAsQmuiDialog(dialog: Dialog) {
        val decor = dialog.window!!.decorView
        // AT_MOST lets the dialog size itself up to 720 × 1280 px; without measure and layout,
        // every width stays 0.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
        // Depth-first search for the first QMUIDialogView below the decor view; the !! below fails
        // if there is none.
        fun box(v: View): QMUIDialogView? = v as? QMUIDialogView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { box(g.getChildAt(it)) } }
        val view = box(decor)!!
        assertTrue("dialog width ${view.width}", view.width > 0)
        assertNotNull(view.background)
        // A colour counts as dark when its channel sum is below 384, ignoring alpha. For example,
        // 0x333333 sums to 153 and passes, while 0x808080 sums to 384 and fails.
        fun dark(c: Int) = Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 128
        // Collects only leaf TextViews; a group is searched but never added itself.
        fun textViews(v: View): List<TextView> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { textViews(g.getChildAt(it)) } } ?: listOfNotNull(v as? TextView)
        // QMUIButtons count as the dialog's actions; every other text must be dark.
        val (actions, texts) = textViews(view).partition { it is QMUIButton }
        assertTrue(texts.isNotEmpty())
        texts.forEach { assertTrue("'${it.text}' colour ${Integer.toHexString(it.currentTextColor)}", dark(it.currentTextColor)) }
        assertTrue(actions.isNotEmpty())
    }
}
