/*
 * Provides an open base Dialog that, on construction, removes the title bar, sets a transparent
 * background with a 0.3 dim, and prepares a non-cancellable spinning HUD. Subclasses register Rx
 * subscriptions through addDisposable, and all of them are disposed when the dialog's window
 * detaches. setHorizontalPadding lets callers stretch the dialog to full width with side insets.
 */
package com.symelia.video.ui.login

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base dialog holding a loading HUD and the disposables bound to its window.
 */
open class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * Assigned in setup from the constructor argument, so it is initialized before any subclass
     * code runs.
     */
    protected lateinit var mContext: Context
    lateinit var mLoadingView: KProgressHUD
    private var layoutParams: WindowManager.LayoutParams? = null
    private var disposables: CompositeDisposable? = null

    init {
        setup(context)
    }

    /**
     * Runs from init, so requestWindowFeature comes before any content is set, as Android
     * requires.
     */
    private fun setup(context: Context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(R.drawable.transparent_bg)

        mContext = context
        // Dim the background
        window?.run {
            setDimAmount(0.3f)
            // The attributes are copied so alpha can be changed and then written back through the
            // setter, which applies them to the window.
            layoutParams = attributes
            layoutParams?.alpha = 1.0f
            attributes = layoutParams
        }
        layoutParams?.run {
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
        }
        // Assign loading view
        mLoadingView = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
    }

    /**
     * The container is created on first use. After onDetachedFromWindow has disposed it, anything
     * added later is disposed immediately.
     */
    protected fun addDisposable(d: Disposable) {
        if (disposables == null) disposables = CompositeDisposable()
        disposables?.add(d)
    }

    /**
     * The container is disposed but not reset to null, so subscriptions added afterwards are
     * disposed at once.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables?.dispose()
    }

    /**
     * The padding is in pixels and is applied to the decor view on both sides. For example,
     * 30f.dpToPx() gives 30dp insets on a MATCH_PARENT width with a wrapped height.
     */
    fun setHorizontalPadding(padding: Int) {
        window!!.run {
            decorView.setPadding(padding, 0, padding, 0)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
