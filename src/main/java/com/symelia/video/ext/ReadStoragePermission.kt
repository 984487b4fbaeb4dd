/*
 * Extensions build READ_EXTERNAL_STORAGE requests for fragments and activities through the
 * PermissionsDispatcher Kotlin helpers. Each request shows a MaterialDialog rationale, a toast on
 * denial or "never ask again", and otherwise calls the caller's block. The Fragment and
 * FragmentActivity versions mirror each other and differ only in where they get a Context.
 */
package com.symelia.video.ext

import android.Manifest
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.afollestad.materialdialogs.MaterialDialog
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest

/**
 * The returned requester does nothing until the caller launches it, and continuationBlock is
 * called with the given requestCode only after the permission is granted.
 */
fun Fragment.buildReadExternalPermissionRequest(
    requestCode: Int,
    continuationBlock: (Int) -> Unit
): PermissionsRequester = constructPermissionsRequest(
    *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
    onShowRationale = this::showPermissionRationale,
    onPermissionDenied = this::onReadPermissionDenied,
    onNeverAskAgain = this::onReadPermissionNeverAskAgain
) { continuationBlock(requestCode) }

fun FragmentActivity.buildReadExternalPermissionRequest(
    requestCode: Int,
    continuationBlock: (Int) -> Unit
): PermissionsRequester = constructPermissionsRequest(
    *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
    onShowRationale = this::showPermissionRationale,
    onPermissionDenied = this::onReadPermissionDenied,
    onNeverAskAgain = this::onReadPermissionNeverAskAgain
) { continuationBlock(requestCode) }

/**
 * The toast uses the application instance as its Context, but getString still needs the fragment
 * to be attached.
 */
private fun Fragment.onReadPermissionDenied() {
    Toast.makeText(
        BaseApplication.getInstance(),
        getString(R.string.permission_read_external_denied),
        Toast.LENGTH_SHORT
    ).show()
}

private fun FragmentActivity.onReadPermissionDenied() {
    Toast.makeText(
        BaseApplication.getInstance(),
        getString(R.string.permission_read_external_denied),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Once the user picks "never ask again", the system dialog stops appearing, so this toast is the
 * only feedback.
 */
private fun Fragment.onReadPermissionNeverAskAgain() {
    Toast.makeText(
        BaseApplication.getInstance(),
        getString(R.string.permission_read_external_never_ask_again),
        Toast.LENGTH_SHORT
    ).show()
}

private fun FragmentActivity.onReadPermissionNeverAskAgain() {
    Toast.makeText(
        BaseApplication.getInstance(),
        getString(R.string.permission_read_external_never_ask_again),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * requireContext() throws if the fragment is detached. "Allow" calls proceed() to ask the system
 * again, and "Deny" calls cancel().
 */
private fun Fragment.showPermissionRationale(request: PermissionRequest) {
    MaterialDialog(requireContext()).apply {
        title(R.string.dialog_title_tips)
        message(R.string.permission_read_external_rationale)
        positiveButton(R.string.button_allow) { request.proceed() }
        negativeButton(R.string.button_deny) { request.cancel() }
        show()
    }
}

private fun FragmentActivity.showPermissionRationale(request: PermissionRequest) {
    MaterialDialog(this).apply {
        title(R.string.dialog_title_tips)
        message(R.string.permission_read_external_rationale)
        positiveButton(R.string.button_allow) { request.proceed() }
        negativeButton(R.string.button_deny) { request.cancel() }
        show()
    }
}
