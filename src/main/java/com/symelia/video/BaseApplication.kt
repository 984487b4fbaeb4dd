package com.symelia.video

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
import com.symelia.video.common.CustomCallback
import com.symelia.video.common.EmptyCallback
import com.symelia.video.common.ErrorCallback
import com.symelia.video.common.LoadResult
import com.symelia.video.common.LoadingCallback
import com.symelia.video.common.NetworkErrorCallback
import com.symelia.video.common.TimeoutCallback
import com.symelia.video.di.NetworkModule
import com.symelia.video.di.RepositoryModule
import com.symelia.video.di.SerializationModule
import com.symelia.video.di.ServiceModule
import com.symelia.video.download.ImageLoaderManager
import com.symelia.video.prefs.DataRepository
import com.symelia.video.prefs.PushPrefs
import com.symelia.video.ui.editor.EditorManager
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

/**
 * Builds the dependency graph and holds back third-party SDK setup until the user has agreed to
 * the policy.
 */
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
     * Context is bound to this application, so anything injected with a Context gets the
     * application, not an Activity.
     */
    override val kodein = Kodein {
        // 将Context绑定为当前应用单例.
        bind<Context>() with singleton { this@BaseApplication }
        // 导入Android核心模块.
        import(androidCoreModule(this@BaseApplication))
        // 导入AndroidX模块.
        import(androidXModule(this@BaseApplication))
        // 添加服务模块.
        import(ServiceModule.getServiceModule())
        // 添加网络模块.
        import(NetworkModule.getNetworkModule())
        // 添加仓库模块
        import(RepositoryModule.getRepositoryModule())
        // 添加序列化模块
        import(SerializationModule.getSerializationModule())
    }

    companion object {
        /**
         * Set at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: BaseApplication
    }

    /**
     * Acts once: it stores the agreement, runs the deferred setup, then unregisters itself so a
     * repeated broadcast cannot run initAfterUserAgreement again.
     */
    private val mFirstInitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            w.a.a.a("on user agreed policy.")
            // Stored before initializing so the next launch takes the direct path in onCreate.
            mConfigRepository.setUserAgreed(true)
            initAfterUserAgreement()
            LocalBroadcastManager.getInstance(this@BaseApplication).unregisterReceiver(this)
        }
    }

    /**
     * Runs at most once per process: from onCreate when agreement is already stored, otherwise
     * from the receiver.
     */
    private fun initAfterUserAgreement() {
        w.a.a.e("initAfterUserAgreement method called.")
        EditorManager.getInstance().init(applicationContext)
        ImageLoaderManager.getInstance().init(applicationContext)
        XGPushConfig.enablePullUpOtherApp(this, false)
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
                override fun onSuccess(data: Any, i: Int) {
                    w.a.a.a("注册成功，设备token为：$data")
                    val userInfo = UserSession.userInfo
                    // The token is bound only while a user session exists; otherwise it is not
                    // sent.
                    if (userInfo != null) {
                        // data is typed Any; a token that is not a String is ignored.
                        if (data is String) {
                            val pushToken = data
                            // ResultMapper turns Left into a failure, and onErrorReturn turns a
                            // thrown error into a failure result, so the stream ends with a value
                            // rather than an error.
                            mRemoteRepository
                                .bindPushToken(pushToken).map(ResultMapper)
                                .G(LoadResult.loading())
                                .onErrorReturn(ErrorToResultMapper)
                                .b(ResultLogger)
                        }
                    }
                }

                override fun onFail(data: Any, i: Int, msg: String) {
                    w.a.a.a("注册失败，错误码：" + i + ",错误信息：" + msg)
                    if (BuildConfig.RELEASE_APK) {
                        Toast.makeText(
                            this@BaseApplication,
                            "PushToken注册失败,code=$i,msg=$msg",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })

        //初始化百度地图
        SDKInitializer.initialize(this)

        CosUploader.getInstance().setContext(this)

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        HermesEventBus.getDefault().init(this);
    }

    private fun initSdkModules() {
        // 依次注册各回调后提交.
        f.o.a.c.d_2.b().a(LoadingCallback()).a(EmptyCallback()).a(ErrorCallback())
            .a(NetworkErrorCallback()).a(TimeoutCallback()).a(CustomCallback())
            .a(LoadingCallback()).b()
    }

    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can be
     * loaded from then on.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so the calls below can already read INSTANCE.
        INSTANCE = this

        f.b.a.e.c_2.a(this, BuildConfig.DELIVER_APK)

        // Runs whether or not the user has agreed, unlike the setup in initAfterUserAgreement.
        initSdkModules()

        val userAgreed = mConfigRepository.isUserAgreed()
        w.a.a.a("onCreate: userAgreed = [$userAgreed]")

        if (userAgreed) {
            // 已同意, 直接初始化
            initAfterUserAgreement()
        } else {
            // 延时到用户协议界面之后再进行初始化
            val filter = IntentFilter()
            // Must match the action of the agreement broadcast; LocalBroadcastManager delivers
            // only within this process.
            filter.addAction("com.sch.video.user.agreed.policy")
            LocalBroadcastManager.getInstance(this).registerReceiver(mFirstInitReceiver, filter)
        }
    }

}
