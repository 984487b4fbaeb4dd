/*
 * Defers subclass initialisation until the fragment is first visible to the user, using
 * userVisibleHint as set by a pager. onViewCreated handles a fragment already visible when its
 * view appears; setUserVisibleHint handles later switches, calling lazyLoad once and
 * onVisibilityChanged on each change. State is reset in onCreate and onDestroy, and the content
 * view is inflated once and reused across view recreations.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 全局通用的延迟加载Fragment
 */
abstract class LazyLoadFragment : KodeinImmersionFragment() {
    private var rootView: View? = null //onViewCreated时记录的View
    protected var contentView: View? = null //根布局View
        private set
    /**
     * True while the fragment is reported visible; guards the hidden callback so it fires only
     * after a visible one.
     */
    private var isLoaded = false //是否可见标志位
    private var isFirstLoad: Boolean = false //标志是否是第一次
    private var isInitialized: Boolean = false

    /**
     * 设置布局文件，返回-1时不加载布局
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    protected open fun isLoaded(): Boolean = isLoaded

    /**
     * 初始化
     */
    protected open fun lazyLoad(savedInstanceState: Bundle?) {

    }

    protected open fun onVisibilityChanged(visible: Boolean) {

    }

    /**
     * Also run from onDestroy, so a reused instance loads again on its next creation.
     */
    private fun resetState() {
        isFirstLoad = true
        isLoaded = false
        rootView = null
        isInitialized = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutId()
        // -1 means no layout; an existing contentView is reused rather than inflated again.
        if (layoutId != -1 && contentView == null) {
            contentView = inflater.inflate(layoutId, container, false)
        }
        // A reused view may still be attached to its old parent, which would throw when added
        // again, so it is detached first.
        val parent: ViewGroup? = contentView?.parent as ViewGroup?
        parent?.removeView(contentView)
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        resetState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //只在首次创建视图时记录rootView并按可见性加载
        if (rootView == null) {
            rootView = view
            if (userVisibleHint) {
                if (isFirstLoad) {
                    lazyLoad(savedInstanceState)
                    isFirstLoad = false
                }
                onVisibilityChanged(true)
                isLoaded = true
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //视图尚未创建时不处理
        if (rootView == null) {
            return
        }
        if (isFirstLoad && isVisibleToUser) {
            //rootView!=null,fragment必然被初始化,当第一次加载Fragment时执行方法
            lazyLoad(null)
            isFirstLoad = false
        }

        if (isVisibleToUser) {
            onVisibilityChanged(true)
            isLoaded = true
        } else if (isLoaded) {
            isLoaded = false
            onVisibilityChanged(false)
        }
    }
}
