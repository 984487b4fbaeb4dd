/*
 * Gives fragment subclasses an AutoDispose scope that ends at ON_DESTROY, created lazily on first
 * access.
 */
package app.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * 封装rx生命周期管理的Fragment基类
 */
abstract class AutoDisposeFragment : Fragment() {
    /**
     * RxJava生命周期管理，作用域在 ON_DESTROY 时结束
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        // Built on first read.
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }
}
