/*
 * Gives dialog subclasses an AutoDispose scope tied to their lifecycle, so Rx subscriptions end
 * when the dialog is destroyed.
 */
package app.dialog

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * 封装rx生命周期管理的Dialog基类
 */
abstract class AutoDisposeDialogFragment : DialogFragment() {
    /**
     * RxJava生命周期管理，作用域在 ON_DESTROY 时结束
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        // Built on first read.
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }
}
