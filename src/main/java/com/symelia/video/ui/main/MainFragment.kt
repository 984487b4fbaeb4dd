/*
 * Hosts the six main tabs in one container using the child fragment manager. Each tab fragment is
 * tagged with TAG_PREFIX plus its index, so it can be found again after a restore. selectTab is
 * the single entry point for the tab buttons, the restore path and ChangeTabEvent from the bus. It
 * hides the other tabs, adds the target or shows it, updates the tab buttons' selected state and
 * posts TabSwitchEvent. On data load the screen checks for an app update and requests auth through
 * MainViewModel, and it shows that view model's loading state and text errors.
 */
package com.symelia.video.ui.main

import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.AppSchedulers
import app.fragment.TemplateLazyFragment
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.business.BusinessFragment
import com.symelia.video.classes.ClassesFragment
import com.symelia.video.common.toDownloadUrl
import com.symelia.video.error.ApiError
import com.symelia.video.event.ChangeTabEvent
import com.symelia.video.event.TabSwitchEvent
import com.symelia.video.find.FindFragment
import com.symelia.video.mine.MineFragment
import com.symelia.video.model.resp.CheckUpdateInfo
import com.symelia.video.module.privacy.recent.PrivacyRecentlyFragment
import com.symelia.video.playlist.PlayListFragment
import com.uber.autodispose.autoDispose
import model.UiConfig
import model.UpdateConfig
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import update.UpdateAppUtils

/**
 * Start destination of MainActivity's navigation graph: the tab host. Tab order (the indexes of
 * ChangeTabEvent and TabSwitchEvent): 0 video feed, 1 classes, 2 discover, 3 messages,
 * 4 business, 5 mine. A tab's fragment is created on first selection and then only shown/hidden.
 */
class MainFragment : TemplateLazyFragment() {

    /**
     * Bindings come from the parent container plus mainModule; Kodein.lazy builds the container on
     * first lookup, which is when mViewModel or mLoadingView is first read.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(mainModule)
    }

    private val mViewModel: MainViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    /**
     * Starts at -1 so the first selectTab call never matches the guard and always commits.
     */
    private var selectedIndex = -1

    override fun getLayoutId(): Int = R.layout.fragment_main

    /**
     * Views are looked up on every call; list position equals tab index because the list follows
     * TAB_IDS order.
     */
    private fun tabViews(): List<TextView> = TAB_IDS.map { requireView().findViewById<TextView>(it) }

    /**
     * Called only when no fragment with the tab's tag exists yet. The mine tab gets the signed-in
     * user's id, or -1 when there is no session.
     */
    private fun createTab(index: Int): Fragment = when (index) {
        TAB_FEED -> PlayListFragment.create(0, null)
        TAB_CLASSES -> ClassesFragment.newInstance("")
        TAB_FIND -> FindFragment.newInstance()
        TAB_MESSAGE -> PrivacyRecentlyFragment.newInstance()
        TAB_BUSINESS -> BusinessFragment.newInstance()
        else -> MineFragment.newInstance(UserSession.getUserInfo()?.id ?: -1L)
    }

    override fun initView() {
        super.initView()
        tabViews().forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        // A restored host keeps the tab that was shown last (the only one not hidden).
        val restored = (0 until TAB_IDS.size).firstOrNull { index ->
            childFragmentManager.findFragmentByTag(TAG_PREFIX + index)?.isHidden == false
        }
        // With no restored tab visible (fresh start), the feed tab opens first. selectTab also
        // sets the button highlight and posts TabSwitchEvent.
        selectTab(restored ?: TAB_FEED)
    }

    override fun initData() {
        super.initData()
        // A null or false value hides the HUD; only true shows it.
        mViewModel.getLoadingLiveData().observe(viewLifecycleOwner, Observer { loading ->
            if (loading == true) mLoadingView.show() else mLoadingView.dismiss()
        })
        mViewModel.getUpdateInfoLiveData().observe(viewLifecycleOwner, Observer { info ->
            info?.let { showUpdateIfNewer(it) }
        })
        // Only ApiError.ErrorText errors carrying text produce a toast. Other failures in the view
        // state reach this subscriber but show nothing.
        mViewModel.getViewState()
            .observeOn(AppSchedulers.mainScheduler)
            .autoDispose(scopeProvider)
            .subscribe { state ->
                (state.throwable as? ApiError.ErrorText)?.text?.let {
                    Toast.makeText(BaseApplication.getInstance(), it, Toast.LENGTH_SHORT).show()
                }
            }
        // Both requests start only after all three observers above are attached, so their first
        // loading state, update info and errors have a listener.
        mViewModel.checkUpdate()
        mViewModel.requestAuth()
    }

    override fun initListener() {
        super.initListener()
        // Other screens (task centre) ask for a tab through the bus.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ChangeTabEvent>() {
            override fun onEvent(event: ChangeTabEvent) {
                // The index is passed through unchecked; selectTab itself drops values outside
                // 0..5.
                selectTab(event.index)
            }
        })
    }

    private fun selectTab(index: Int) {
        // Reselecting the current tab is a no-op, so tapping the active tab does not post another
        // TabSwitchEvent.
        if (index !in TAB_IDS.indices || index == selectedIndex) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        TAB_IDS.indices.forEach { i ->
            val fragment = fm.findFragmentByTag(TAG_PREFIX + i)
            if (i != index && fragment != null) {
                // Every other existing tab is hidden and gets userVisibleHint false, not just the
                // previous one, so at most one tab is ever left visible. This is the state the
                // restore check in initView relies on.
                fragment.userVisibleHint = false
                transaction.hide(fragment)
            }
        }
        val target = fm.findFragmentByTag(TAG_PREFIX + index)
        if (target == null) {
            // A newly added fragment gets no userVisibleHint call here; only already-existing tabs
            // are toggled.
            transaction.add(R.id.mTabContainer, createTab(index), TAG_PREFIX + index)
        } else {
            target.userVisibleHint = true
            transaction.show(target)
        }
        // Committing synchronously means a later findFragmentByTag (such as the next selectTab)
        // already sees the added fragment, so it is not added twice. Allowing state loss lets bus
        // events switch tabs even after the state has been saved.
        transaction.commitNowAllowingStateLoss()
        selectedIndex = index
        tabViews().forEachIndexed { i, tab -> tab.isSelected = i == index }
        // The event is posted after the transaction and selectedIndex have changed, so subscribers
        // see the new tab already in place.
        RxBus.getDefault().post(TabSwitchEvent(index))
    }

    /**
     * Same rule as the settings screen: the first segment of the version name above 139 means a
     * newer build.
     */
    private fun showUpdateIfNewer(info: CheckUpdateInfo) {
        // Only the part before the first dot counts. For example, "140.2.0" gives 140, which is
        // above 139, so the dialog is shown. "2.9.9" gives 2, so it is not. A non-numeric first
        // segment such as "v2" makes toIntOrNull return null, which counts as not newer.
        val newer = info.version.split(".").first().toIntOrNull()?.let { it > 139 } ?: false
        if (!newer) return
        // An is_compel of 1 makes the update forced. The download is saved under the server's
        // create_time value, and the APK address is built from android_source.
        UpdateAppUtils.getInstance()
            .updateConfig(UpdateConfig(force = info.is_compel == 1, apkSaveName = info.create_time, notifyImgRes = R.drawable.ic_launcher))
            .apkUrl(info.android_source.toDownloadUrl())
            .updateTitle(getString(R.string.text_update_found))
            .uiConfig(UiConfig("CUSTOM", R.layout.view_update_dialog_custom))
            .updateContent(info.update_desc)
            .update()
    }

    companion object {
        const val TAB_FEED = 0
        const val TAB_CLASSES = 1
        const val TAB_FIND = 2
        const val TAB_MESSAGE = 3
        const val TAB_BUSINESS = 4
        const val TAB_MINE = 5
        /**
         * The tag is also the restore key: initView and selectTab find tab i only by TAG_PREFIX +
         * i.
         */
        private const val TAG_PREFIX = "main_tab_"
        /**
         * The order here defines the tab indexes; it must stay in step with the TAB_ constants and
         * createTab.
         */
        private val TAB_IDS = listOf(
            R.id.mTabFeed, R.id.mTabClasses, R.id.mTabFind, R.id.mTabMessage, R.id.mTabBusiness, R.id.mTabMine
        )
    }
}
