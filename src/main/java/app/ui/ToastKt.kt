package app.ui

import android.content.Context
import android.widget.Toast

/**
 * Shows a toast with a particular text.
 *
 * @param[value] The text to show on the toast.
 */
fun Context.showToast(value: String) {
    // Shown with the receiver Context for the short toast duration.
    Toast.makeText(this, value, Toast.LENGTH_SHORT).show()
}
