/*
 * Base class for activities that take their dependencies from the application's Kodein container
 * and tie Rx subscriptions to the activity's lifecycle. onCreate sets the layout from layoutId,
 * then calls four empty hooks in a fixed order for subclasses to fill in.
 */
package com.android.architecture.base.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.kcontext

/**
 * Activity基类: sets the content view from [layoutId], then runs the setup hooks in order.
 */
abstract class BaseActivity : AppCompatActivity(), KodeinAware {

    abstract val layoutId: Int

    /**
     * The application's Kodein; subclasses extend it with their own modules.
     */
    protected val parentKodein: Kodein by closestKodein()

    /**
     * Subclasses override kodein to add modules; by default the activity sees only the
     * application's bindings.
     */
    override val kodein: Kodein get() = parentKodein

    /**
     * Bindings scoped to the FragmentActivity are looked up with this activity as context.
     */
    override val kodeinContext: KodeinContext<*> get() = kcontext<FragmentActivity>(this)

    /**
     * RxJava生命周期管理，作用域在 ON_DESTROY 时结束
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the hooks run, so initView can find its views. initData runs
        // after initView, and listeners are attached last.
        setContentView(layoutId)
        initImmersionBar()
        initView()
        initData()
        initListener()
    }

    open fun initImmersionBar() {}

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}
}
