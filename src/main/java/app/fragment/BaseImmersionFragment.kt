/*
 * Immersion-bar fragment base that also offers a lazily built AutoDispose scope ending at
 * ON_DESTROY.
 */
package app.fragment

import androidx.lifecycle.Lifecycle
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionFragment
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * 基础沉浸式Fragment
 */
abstract class BaseImmersionFragment : SimpleImmersionFragment() {
    /**
     * RxJava生命周期管理，作用域在 ON_DESTROY 时结束
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    override fun initImmersionBar() {
        // Light status bar text, with dark font off, and keyboard adjustment enabled.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .keyboardEnable(true)
            .init()
    }
}
