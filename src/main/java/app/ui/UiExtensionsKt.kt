package app.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * Hides the keyboard from the given view.
 *
 * @param[editText] The view to hide the keyboard from.
 */
fun Dialog.hideKeyboardFromDialog(editText: EditText) {
    // Non-null cast, so this throws if no input method service is returned.
    val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Flag 0 passes no hide flags, so the keyboard is hidden even if it was shown explicitly.
    inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
}

/**
 * Hides the keyboard from the given view.
 *
 * @param[context] The context to get the input method service from; nothing happens if null.
 * @param[editText] The view to hide the keyboard from.
 */
fun hideKeyboardFromContext(context: Context?, editText: EditText) {
    val inputMethodManager: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
}

/**
 * Hides the keyboard from the given view.
 *
 * @param[editText] The view to hide the keyboard from.
 */
fun Fragment.hideKeyboardFromFragment(editText: EditText) {
    // Throws if the fragment has no context, for example before attach or after detach.
    val inputMethodManager: InputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
}


/**
 * Copies the given text to the clipboard.
 *
 * @param[content] The text to copy to the clipboard.
 * @return [Boolean] True if the text was copied, [Boolean] false otherwise.
 */
fun Context.copyToClipboard(content: String): Boolean {
    val clipboard = getSystemService(
        Context.CLIPBOARD_SERVICE
    ) as ClipboardManager?

    return if (clipboard != null) {
        // "Label" only names the clip. The copied text is content.
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
        true
    } else {
        false
    }
}

/**
 * Uses the system display density, not the density from a context's configuration. The result is
 * truncated toward zero: 1.5f at density 2.75 gives 4.125, which becomes 4.
 */
fun Float.dpToPx(): Int =
        (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.dpToPxFloat(): Float =
        (this * Resources.getSystem().displayMetrics.density)

/**
 * Int times Float gives a Float, which is then truncated, as in dpToPx.
 */
fun Int.dpToPxInt(): Int =
        (this * Resources.getSystem().displayMetrics.density).toInt()
