/*
 * Builds the settings screen: it wires each menu row to its own action and mirrors the view
 * model's state onto the layout. Kodein supplies the view model and a progress HUD. initListener
 * starts a version check and a dynamic-menu load, and their outcomes reach onNewState through the
 * viewState stream subscribed in initData. That stream drives the loading HUD, error toasts, the
 * version badge and up to two server-defined menu rows. The update dialog and the version badge
 * share one rule: an update counts as newer only when the leading number of its version string is
 * above 139.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.setting

import app.core.RxSchedulers
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.fragment.TemplateLazyFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.android.architecture.image.ImageLoader
import com.blankj.rxbus.RxBus
import com.jakewharton.rxbinding3.view.clicks
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.common.toDownloadUrl
import com.symelia.video.common.toImageUrl
import com.symelia.video.download.ImageLoaderCache
import com.symelia.video.error.SessionError
import com.symelia.video.model.resp.CheckUpdateInfo
import com.symelia.video.model.resp.UserInfo
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.common.WebViewActivity
import com.symelia.video.ui.login.LoginActivity
import com.symelia.video.ui.profile.ProfileEditActivity
import com.tencent.android.tpush.XGPushConfig
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_setting.*
import model.UiConfig
import model.UpdateConfig
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import update.UpdateAppUtils

/**
 * The Setting Fragment.
 */
class SettingFragment : TemplateLazyFragment() {
    /**
     * The container is built on first use. It inherits every binding from parentKodein and adds
     * settingModule, which must provide the SettingViewModel and KProgressHUD injected below.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(settingModule)
    }

    override fun getLayoutId() = R.layout.fragment_setting

    /**
     * Resolved lazily through the kodein container above, so the first access happens after the
     * fragment has its parent container.
     */
    private val mViewModel: SettingViewModel by instance()

    /**
     * Shown while a state reports isLoading and dismissed on every other state, so it must be the
     * same instance each time.
     */
    private val mLoadingView: KProgressHUD by instance()

    override fun initView() {
        super.initView()
        // The avatar and cache size come from the session and the disk cache, so both are read
        // fresh each time the view is built.
        loadAvatar()
        refreshCacheSize()
        tv_current_version.visibility = View.VISIBLE
        tv_current_version.text = "V1.2.6.139"
        // The hire-job row shows only for auth_type 1 with no companyAuth. A null user gives
        // auth_type null, so the row is hidden.
        setHireJobVisible(UserSession.getUserInfo()?.auth_type == 1 && UserSession.getUserInfo()?.companyAuth == null)
        // The integration row shows only for auth_type 2, so a null user also hides it.
        mItemIntegration.visibility = if (UserSession.getUserInfo()?.auth_type == 2) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        super.initListener()
        // Both requests report back through viewState, and onNewState handles them as
        // UpdateCompleted and DynamicMenuLoadSuccess events.
        mViewModel.checkLatestVersion()
        mViewModel.loadDynamicMenu()
    }

    override fun initData() {
        super.initData()

        // Once a check ends in Success or Failure, the view model is asked to reset its state.
        // Loading results are ignored.
        mViewModel.updateChecker.liveData.observe(viewLifecycleOwner, Observer {
            if (it is LoadResult.Success || it is LoadResult.Failure) {
                mViewModel.resetState()
            }
        })

        /**
         * 观察ViewModel状态
         */
        mViewModel
            .viewState()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        // Any UserInfo posted on the default bus, such as one from the profile editor, reloads the
        // avatar from the current session.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<UserInfo>() {
            override fun onEvent(userInfo: UserInfo) {
                loadAvatar()
            }
        })


        mItemProfileEdit.clicks().autoDisposable(scopeProvider)
            .subscribe {
                ProfileEditActivity.start(activity!!)
            }

        // 消息推送配置
        mItemPushManage.clicks().autoDisposable(scopeProvider)
            .subscribe {
                CustomActivity.launch(activity!!, "PushConfigFragment")
            }

        // 隐私政策
        mItemPrivacy.clicks().autoDisposable(scopeProvider)
            .subscribe {
                WebViewActivity.start(activity!!, resources.getString(R.string.setting_item_privacy), WebViewActivity.h5Url("http://video.example/h5/privacyPolicy"))
            }

        // 用户服务协议
        mItemUseAgreement.clicks().autoDisposable(scopeProvider)
            .subscribe {
                WebViewActivity.start(activity!!, resources.getString(R.string.setting_item_use_agreement), WebViewActivity.h5Url("http://video.example/h5/registerPolicy"))
            }

        // 关于我们
        mItemAboutUs.clicks().autoDisposable(scopeProvider)
            .subscribe {
                WebViewActivity.start(activity!!, resources.getString(R.string.setting_item_about_us), WebViewActivity.h5Url("http://video.example/h5/aboutOur"))
            }

        // 复制AccountToken到剪贴板
        mItemClearAccount.setOnLongClickListener {
            // A long press on the clear-account row copies the session's account token. A null or
            // empty token, or a missing clipboard service, shows the failure toast instead.
            // Returning true consumes the long press, so the click handler below does not also
            // fire.
            val userInfo = UserSession.getUserInfo()
            val token = userInfo?.token
            val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (clipboardManager != null && token?.isNotEmpty() == true) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", token))
                Toast.makeText(BaseApplication.getInstance(), "已复制AccountToken到剪贴板", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(BaseApplication.getInstance(), "获取AccountToken失败", Toast.LENGTH_SHORT).show()
            }
            true
        }

        // 复制PushToken到剪贴板
        mItemAboutUs.setOnLongClickListener {
            // A long press on the about-us row copies the push service's token and shows it in the
            // toast. A null or empty token shows a toast with the text null.
            val token = XGPushConfig.getToken(requireContext())
            val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (token?.isNotEmpty() == true) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", token))
                Toast.makeText(BaseApplication.getInstance(), "PushToken:$token", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(BaseApplication.getInstance(), "PushToken:null", Toast.LENGTH_SHORT).show()
            }
            true
        }


        // 退出当前账号
        mItemLogout.clicks().autoDisposable(scopeProvider)
            .subscribe {
                // Nothing happens until the user confirms. The confirm button passes an empty
                // string to the update checker's updatePushToken.
                MaterialDialog(context!!).show {
                    title(R.string.logout_confirm_title)
                    icon(R.drawable.ic_launcher)
                    message(R.string.logout_confirm_content)
                    positiveButton(R.string.text_word_confirm, click = {
                        // 调用退出登录
                        mViewModel.updateChecker.updatePushToken("")
                    })
                    negativeButton(R.string.text_word_cancel)
                    // Tying the dialog to this fragment's lifecycle dismisses it when the fragment
                    // is destroyed.
                    lifecycleOwner(this@SettingFragment)
                }
            }

        // 清除缓存
        mItemClearCache.clicks().autoDisposable(scopeProvider)
            .subscribe {
                // Only the exact text 0.0KB counts as an empty cache. Any other formatting of zero
                // still opens the dialog.
                if (mTvCacheSize.text == "0.0KB") {
                    Toast.makeText(BaseApplication.getInstance(), "没有缓存可以清除", Toast.LENGTH_SHORT).show()
                } else {
                    MaterialDialog(context!!).show {
                        title(R.string.clean_cache_confirm_title)
                        message(R.string.clean_cache_confirm_content)
                        positiveButton(text = "清除", click = {
                            Thread(Runnable {
                                // 后台开始清缓存
                                ImageLoaderCache.clear(context)
                                // The cache is cleared off the main thread. Results go back to the
                                // UI thread only if the fragment is still attached; when activity
                                // is null, neither the toast nor the size refresh happens.
                                val activity = this@SettingFragment.activity
                                if (activity != null) {
                                    activity.runOnUiThread {
                                        Toast.makeText(BaseApplication.getInstance(), "清除缓存成功", Toast.LENGTH_SHORT).show()
                                        // 刷新缓存大小提示文案
                                        refreshCacheSize()
                                    }
                                }
                            }).start()
                        })
                        negativeButton(R.string.text_word_cancel)
                        lifecycleOwner(this@SettingFragment)
                    }
                }
            }

        // 检测最新版本
        mItemCheckUpdate.clicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // While a check is still in flight, the click only reports that. Once it has
                // finished, a null latestVersion means no newer version was found.
                if (mViewModel.loading) {
                    Toast.makeText(BaseApplication.getInstance(), "正在检查更新", Toast.LENGTH_SHORT).show()
                } else {
                    val checkUpdateInfo = mViewModel.latestVersion
                    if (checkUpdateInfo == null) {
                        Toast.makeText(BaseApplication.getInstance(), "当前已经是最新版本了", Toast.LENGTH_SHORT).show()
                    } else {
                        showUpdateDialog(checkUpdateInfo)
                    }
                }
            }

        // 注销账号
        mItemClearAccount.clicks().autoDisposable(scopeProvider)
            .subscribe {
                WebViewActivity.start(activity!!, resources.getString(R.string.setting_item_clear_account), WebViewActivity.h5Url("http://video.example/h5/exit"))
            }


        // 发布岗位
        mItemHireJob.clicks().autoDisposable(scopeProvider)
            .subscribe {
                NoTitleActivity.launch(activity!!, "HireListFragment")
            }

        // 机构转让
        mItemIntegration.clicks().autoDisposable(scopeProvider)
            .subscribe {
                NoTitleActivity.launch(activity!!, "IntegrationListFragment")
            }

    }

    /**
     * GONE rather than INVISIBLE, so a hidden row leaves no gap in the list.
     */
    private fun setHireJobVisible(visible: Boolean) {
        mItemHireJob.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showUpdateDialog(checkUpdateInfo: CheckUpdateInfo) {
        try {
            // split always returns at least one element, so first() cannot throw. An empty or
            // non-numeric leading segment raises NumberFormatException instead, which the catch
            // turns into a parse-error toast. For example, "140.0.2" gives 140, which is above
            // 139, so the update flow runs; "1.3.0" gives 1, which leads to the up-to-date toast.
            val versionNameArr = checkUpdateInfo.version.split(".")

            if (versionNameArr.first().toInt() > 139) {

                // Any stored installer is deleted before the new download is configured. The
                // update is forced when is_compel is 1, and the saved file is named by
                // create_time.
                UpdateAppUtils.deleteInstalledApk()
                UpdateAppUtils.getInstance()
                    .updateConfig(UpdateConfig(force = checkUpdateInfo.is_compel == 1, apkSaveName = checkUpdateInfo.create_time, notifyImgRes = R.drawable.ic_launcher))
                    .apkUrl(checkUpdateInfo.android_source.toDownloadUrl())
                    .updateTitle("检测到新版本").uiConfig(
                        UiConfig("CUSTOM", R.layout.view_update_dialog_custom)
                    ).updateContent(checkUpdateInfo.update_desc).update()
            } else {
                //不需要更新
                Toast.makeText(BaseApplication.getInstance(), "当前已经是最新版本了", Toast.LENGTH_SHORT).show()
            }
        } catch (e: NumberFormatException) {
            Toast.makeText(BaseApplication.getInstance(), "版本号解析异常", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 刷新版本检测View状态
     */
    private fun updateVersionView(version: CheckUpdateInfo?) {
        // A null version means no newer release was reported, so the badge is hidden and the
        // up-to-date text is shown.
        if (version == null) {
            view_new_update.visibility = View.GONE
            tv_update_version.visibility = View.VISIBLE
            tv_update_version.text = "当前已是最新版本"
        } else {
            try {
                val versionNameArr = version.version.split(".")
                val verName = versionNameArr.first().toInt()
                // The same rule as showUpdateDialog: "140.1" shows the badge with the text 140.1,
                // while "139.9" gives 139 and shows the up-to-date text.
                if (verName > 139) {
                    //显示检测到最新版本
                    view_new_update.visibility = View.VISIBLE
                    tv_update_version.visibility = View.VISIBLE
                    tv_update_version.text = version.version
                } else {
                    //不需要更新
                    view_new_update.visibility = View.GONE
                    tv_update_version.visibility = View.VISIBLE
                    tv_update_version.text = "当前已是最新版本"
                }
            } catch (e: NumberFormatException) {
                // An unparseable version hides both the badge and the text, so nothing misleading
                // is shown.
                view_new_update.visibility = View.GONE
                tv_update_version.visibility = View.GONE
            }
        }
    }

    private fun onNewState(viewState: SettingViewState) {
        // Each state sets the HUD explicitly, so the HUD cannot stay on the screen after loading
        // ends.
        if (viewState.isLoading) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }
        // Handle error
        viewState.throwable?.let { throwable ->
            val msg = if (throwable is SessionError.LoginRequired) {
                LoginActivity.start(requireContext())
                resources.getString(R.string.logout_success)
            } else {
                throwable.localizedMessage
            }
            msg?.let { Toast.makeText(BaseApplication.getInstance(), it, Toast.LENGTH_SHORT).show() }
        }

        when (viewState.uiEvent) {
            // Null and loading events need no UI change, since the HUD was already handled above.
            null, is SettingUiEvent.LoadingEvent -> Unit
            is SettingUiEvent.RequestUpdateError -> {

            }
            is SettingUiEvent.UpdateCompleted -> {
                // The version view reads latestVersion from the view model, not from the event
                // itself.
                updateVersionView(mViewModel.latestVersion)
            }
            is SettingUiEvent.DynamicMenuLoadSuccess -> {
                val items = viewState.uiEvent.list
                // The count picks which rows show. With 0 items, the divider and both rows are
                // hidden. With 1 item, only the first row shows. With 2 or more, only items 0 and
                // 1 are used, so a third item is never shown.
                when (items.size) {
                    0 -> {
                        mDynamicMenuDivider.visibility = View.GONE
                        mItemDynamicMenu1.visibility = View.GONE
                        mItemDynamicMenu2.visibility = View.GONE
                    }
                    1 -> {
                        mDynamicMenuDivider.visibility = View.VISIBLE
                        mItemDynamicMenu1.apply {
                            visibility = View.VISIBLE

                            val item1 = items[0]
                            mTvDynamicMenu1.text = item1.title

                            // The item is captured per row, so a click opens that item's title and
                            // link in the web view.
                            setOnClickListener { WebViewActivity.start(context, item1.title, item1.link) }
                        }

                        mItemDynamicMenu2.visibility = View.GONE
                    }
                    else -> {
                        mDynamicMenuDivider.visibility = View.VISIBLE
                        mItemDynamicMenu1.apply {
                            visibility = View.VISIBLE

                            val item1 = items[0]
                            mTvDynamicMenu1.text = item1.title

                            setOnClickListener { WebViewActivity.start(context, item1.title, item1.link) }
                        }

                        mItemDynamicMenu2.apply {
                            visibility = View.VISIBLE
                            val item2 = items[1]
                            mTvDynamicMenu2.text = item2.title
                            setOnClickListener { WebViewActivity.start(context, item2.title, item2.link) }
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新缓存大小
     */
    private fun refreshCacheSize() {
        try {
            // If reading the size throws, the trace is printed and the previous text is kept.
            mTvCacheSize.text = ImageLoaderCache.getCacheSize(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAvatar() {
        // Reads the avatar URL from the session on each call. Until the image loads, the
        // placeholder shows, center-cropped into mIvAvatar.
        ImageLoader
            .with(this)
            .load(UserSession.getUserInfo()?.avatar_url?.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).centerCrop())
            .into(mIvAvatar)
    }

    companion object
}
