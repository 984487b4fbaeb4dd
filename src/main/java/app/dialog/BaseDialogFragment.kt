/*
 * Inflates a subclass layout and, once the view exists, runs the view, data and listener hooks in
 * that order. On start and on each configuration change it measures the display and then hands the
 * window to applyWindowAttributes. On destroy it drops the view reference and unregisters from
 * RxBus.
 */
package app.dialog

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import app.base.core.R
import com.blankj.rxbus.RxBus

/**
 * 基础Dialog
 */
abstract class BaseDialogFragment : KodeinDialogFragment() {
    /**
     * Display width at index 0 and height at index 1, in pixels.
     */
    private val screenSize = IntArray(2)

    private var rootView: View? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {
    }

    open fun initListener() {}

    /**
     * 屏幕尺寸更新后调整窗口属性
     */
    abstract fun applyWindowAttributes(window: Window)

    private fun updateDialogSize() {
        // Before the dialog or its window exists there is nothing to size, so the update is
        // skipped.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val dm = DisplayMetrics()
        when {
            // From API 19 the full display size is read without subtracting system bars; older
            // levels use getMetrics.
            Build.VERSION.SDK_INT >= 19 -> window.windowManager.defaultDisplay.getRealMetrics(dm)
            else -> window.windowManager.defaultDisplay.getMetrics(dm)
        }
        screenSize[0] = dm.widthPixels
        screenSize[1] = dm.heightPixels
        applyWindowAttributes(window)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the BaseDialog theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BaseDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false).also {
            rootView = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rootView = null
        RxBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        updateDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }
}
