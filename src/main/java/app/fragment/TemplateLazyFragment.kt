/*
 * Splits lazyLoad into view, data and listener hooks run in that order on first visibility, and
 * unregisters from RxBus on destroy.
 */
package app.fragment

import android.os.Bundle
import com.blankj.rxbus.RxBus

/**
 * 模板Fragment
 */
abstract class TemplateLazyFragment : LazyLoadFragment() {
    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    override fun lazyLoad(savedInstanceState: Bundle?) {
        super.lazyLoad(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }
}
