/*
 * Application that builds the dependency container, sets up logging and loading-state views at
 * start, and delays the rest of the SDK setup until the user agrees to the policy. onCreate reads
 * the stored agreement flag from PushPrefs. If it is set, initAfterUserAgreement runs at once.
 * Otherwise a local broadcast receiver waits for the agreement action, stores the flag, runs the
 * same setup and unregisters itself. Once push registration succeeds and a user is logged in, the
 * device token goes to DataRepository, and the result is mapped into LoadResult and logged.
 */
package com.symelia.video

import timber.log.Timber
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import com.baidu.mapapi.SDKInitializer
import com.symelia.video.account.CosUploader
import com.symelia.video.account.UserSession
import app.log.initLogger
import com.kingja.loadsir.core.LoadSir
import com.symelia.video.common.ChatRecentErrorStateView
import com.symelia.video.common.EmptyCourseStateView
import com.symelia.video.common.EmptyMsgStateView
import com.symelia.video.common.EmptyRecordStateView
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadingStateView
import com.symelia.video.common.NetworkErrorStateView
import com.symelia.video.di.networkModule
import com.symelia.video.di.repositoryModule
import com.symelia.video.di.serializationModule
import com.symelia.video.di.serviceModule
import com.symelia.video.download.ImageLoaderManager
import com.symelia.video.prefs.DataRepository
import com.symelia.video.prefs.PushPrefs
import com.symelia.video.ui.editor.ApiClient
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.bugly.crashreport.CrashReport
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.androidCoreModule
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import xiaofei.library.hermeseventbus.HermesEventBus

class BaseApplication : Application(), KodeinAware {

    /**
     * 远程仓库.
     */
    private val mRemoteRepository by instance<DataRepository>()

    /**
     * 配置仓库.
     */
    private val mConfigRepository by instance<PushPrefs>()

    /**
     * Context is bound to this application as a singleton, so every module asking for a Context
     * gets the same instance.
     */
    override val kodein = Kodein {
        // 将Context绑定为当前应用单例.
        bind<Context>() with singleton { this@BaseApplication }
        // 导入Android核心模块.
        import(androidCoreModule(this@BaseApplication))
        // 导入AndroidX模块.
        import(androidXModule(this@BaseApplication))
        // 添加服务模块.
        import(serviceModule)
        // 添加网络模块.
        import(networkModule)
        // 添加仓库模块
        import(repositoryModule)
        // 添加序列化模块
        import(serializationModule)
    }

    companion object {
        /**
         * Set at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: BaseApplication

        /**
         * The JVM getter is renamed so it does not clash with the getInstance function below; both
         * return INSTANCE.
         */
        val instance: BaseApplication @JvmName("instance") get() = INSTANCE

        @JvmStatic
        fun getInstance(): BaseApplication = INSTANCE
    }

    /**
     * Storing the flag makes later launches take the direct path in onCreate, and unregistering
     * keeps the setup from running twice in this process.
     */
    private val mFirstInitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.d("on user agreed policy.")
            mConfigRepository.isUserAgreed = true
            initAfterUserAgreement()
            LocalBroadcastManager.getInstance(this@BaseApplication).unregisterReceiver(this)
        }
    }

    /**
     * Called from onCreate or from the receiver, so it runs at most once per process.
     */
    private fun initAfterUserAgreement() {
        Timber.i("initAfterUserAgreement method called.")
        ApiClient.getInstance().init(applicationContext)
        ImageLoaderManager.getInstance().init(applicationContext)
        XGPushConfig.enablePullUpOtherApp(this, false)
        // Push debug output follows the DELIVER_APK build flag.
        XGPushConfig.enableDebug(this, BuildConfig.DELIVER_APK)
        XGPushConfig.setMiPushAppId(
            applicationContext, "YOUR_MIPUSH_APP_ID"
        )
        XGPushConfig.setMiPushAppKey(
            applicationContext, "YOUR_MIPUSH_APP_KEY"
        )
        XGPushConfig.setOppoPushAppId(
            applicationContext, "YOUR_OPPO_PUSH_APP_ID"
        )
        XGPushConfig.setOppoPushAppKey(
            applicationContext, "YOUR_OPPO_PUSH_APP_KEY"
        )
        XGPushConfig.enableOtherPush(applicationContext, true)
        XGPushConfig.setMzPushAppId(
            applicationContext, "YOUR_MEIZU_PUSH_APP_ID"
        )
        XGPushConfig.setMzPushAppKey(
            applicationContext, "YOUR_MEIZU_PUSH_APP_KEY"
        )
        //推送渠道创建
        XGPushManager.createNotificationChannel(
            applicationContext,
            "sch_message",
            "默认通知",
            true,
            true,
            true,
            null
        )
        XGPushManager.registerPush(
            this@BaseApplication,
            object : XGIOperateCallback {
                // The token is sent only when a user session exists and the token arrives as a
                // String; otherwise nothing is sent.
                override fun onSuccess(data: Any, flag: Int) {
                    Timber.d("注册成功，设备token为：$data")
                    val userInfo = UserSession.getUserInfo()
                    if (userInfo != null) {
                        if (data is String) {
                            // The stream emits loading first, then the mapped result; errors
                            // become a failure result instead of reaching the subscriber, and
                            // ResultLogger logs every emission.
                            mRemoteRepository
                                .bindPushToken(data).map(ResultMapper)
                                .startWith(LoadResult.loading())
                                .onErrorReturn(ErrorToResultMapper)
                                .subscribe(ResultLogger)
                        }
                    }
                }

                override fun onFail(data: Any, errCode: Int, msg: String) {
                    Timber.d("注册失败，错误码：" + errCode + ",错误信息：" + msg)
                    // The failure is always logged, but the toast shows only in RELEASE_APK
                    // builds.
                    if (BuildConfig.RELEASE_APK) {
                        Toast.makeText(
                            this@BaseApplication,
                            "PushToken注册失败,code=$errCode,msg=$msg",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })

        //初始化百度地图
        SDKInitializer.initialize(this)

        CosUploader.instance.setContext(this)

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        HermesEventBus.getDefault().init(this);
    }

    /**
     * Runs before the agreement check, so the state views are registered whether or not the user
     * has agreed yet.
     */
    private fun initSdkModules() {
        // 依次注册各回调后提交.
        LoadSir.beginBuilder().addCallback(LoadingStateView()).addCallback(EmptyRecordStateView()).addCallback(ChatRecentErrorStateView())
            .addCallback(NetworkErrorStateView()).addCallback(EmptyMsgStateView()).addCallback(EmptyCourseStateView())
            .addCallback(LoadingStateView()).commit()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can be loaded during
        // startup.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that any later step can reach the application through the companion.
        INSTANCE = this

        // Logging is set up before the first Timber call below.
        initLogger(BuildConfig.DELIVER_APK)

        initSdkModules()

        val userAgreed = mConfigRepository.isUserAgreed
        Timber.d("onCreate: userAgreed = [$userAgreed]")

        if (userAgreed) {
            // 已同意, 直接初始化
            initAfterUserAgreement()
        } else {
            // 延时到用户协议界面之后再进行初始化
            val filter = IntentFilter()
            // The action must match the one broadcast when the user agrees, or the deferred setup
            // never runs.
            filter.addAction("com.sch.video.user.agreed.policy")
            LocalBroadcastManager.getInstance(this).registerReceiver(mFirstInitReceiver, filter)
        }
    }

}
