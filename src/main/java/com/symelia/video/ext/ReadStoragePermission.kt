package com.symelia.video.ext

import android.Manifest
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.symelia.video.BaseApplication
import com.symelia.video.R
import s.a.c.k_2

/**
 * requestCode is not part of the request itself; it is only handed back unchanged to
 * continuationBlock. Keep this and the FragmentActivity version in step, as they differ only in
 * the entry call.
 */
fun Fragment.buildReadExternalPermissionRequest(
    requestCode: Int,
    continuationBlock: (Int) -> Unit
): k_2 = s.a.c.c_2.a(
    this,
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
    this::showPermissionRationale,
    this::onReadPermissionDenied,
    this::onReadPermissionNeverAskAgain
) { continuationBlock(requestCode) }

fun FragmentActivity.buildReadExternalPermissionRequest(
    requestCode: Int,
    continuationBlock: (Int) -> Unit
): k_2 = s.a.c.a.a(
    this,
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
    this::showPermissionRationale,
    this::onReadPermissionDenied,
    this::onReadPermissionNeverAskAgain
) { continuationBlock(requestCode) }

private fun Fragment.onReadPermissionDenied() {
    // The application context lets the toast outlive this fragment, but getString still throws if
    // the fragment is no longer attached.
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

private fun Fragment.showPermissionRationale(request: s.a.a) {
    // requireContext() throws if the fragment is detached when the rationale is due; Deny cancels
    // the request.
    f.a.a.c_2(requireContext()).apply {
        w(R.string.dialog_title_tips)
        o(R.string.permission_read_external_rationale)
        t(R.string.button_allow) { request.a() }
        q(R.string.button_deny) { request.cancel() }
        show()
    }
}

private fun FragmentActivity.showPermissionRationale(request: s.a.a) {
    f.a.a.c_2(this).apply {
        w(R.string.dialog_title_tips)
        o(R.string.permission_read_external_rationale)
        t(R.string.button_allow) { request.a() }
        q(R.string.button_deny) { request.cancel() }
        show()
    }
}
