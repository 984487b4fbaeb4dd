/*
 * Runs the splash screen: asks SplashViewModel for a start page and reacts to the states it emits,
 * whose outcomes arrive as ApiError subtypes in the throwable field. Maintenance goes straight to
 * updateUserInfo. Redirect loads its url into the start-page image, and a successful load starts a
 * short countdown that ends in updateUserInfo. UserChanged opens the main or login screen and
 * closes this one, and a tap on the countdown text also calls updateUserInfo. Every subscription
 * is tied to scopeProvider.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.splash

import app.core.RxSchedulers
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding3.view.clicks
import com.android.architecture.base.view.activity.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.symelia.video.MainActivity
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.error.ApiError
import com.symelia.video.ui.login.LoginActivity
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_splash

    companion object {
        /**
         * Returns the caller so the call can be chained.
         */
        fun start(activity: FragmentActivity): FragmentActivity {
            activity.startActivity(Intent(activity, SplashActivity::class.java))
            return activity
        }
    }

    /**
     * 在当前Activity内部声明Kodein
     */
    override val kodein: Kodein = Kodein.lazy {
        // splashModule must bind the SplashViewModel resolved below.
        extend(parentKodein)
        import(splashModule)
    }

    /**
     * 根据Kodein模块，直接取得需要的 ViewModel
     */
    private val mViewModel: SplashViewModel by instance()

    override fun initView() {
        super.initView()
        // States are observed on the UI scheduler because onNewState loads images, navigates and
        // finishes the activity.
        mViewModel.getViewState()
                .observeOn(RxSchedulers.ui)
                .autoDisposable(scopeProvider)
                .subscribe(::onNewState)//观察ViewModel中，State的变化
        // Each tap calls updateUserInfo, letting the user skip the wait; a running countdown still
        // calls it again when it ends.
        findViewById<TextView>(R.id.mTvCountDown).clicks()
                .autoDisposable(scopeProvider)
                .subscribe { mViewModel.updateUserInfo() }
    }

    override fun initData() {
        super.initData()
        // The start page arrives as a state through the subscription made in initView.
        mViewModel.loadStartPage()//拉取启动页
    }

    /**
     * States without a throwable cause no action here.
     */
    private fun onNewState(state: SplashViewState) {
        // 任何时刻都要先判断 isLoading

        if (state.isLoading) { return }

        //当获得一个失败的State ，需要走到了异常分支

        val throwable = state.throwable
        if (throwable != null) {
            // There is no else branch, so any other throwable type is ignored.
            when (throwable) {
                is ApiError.Maintenance -> {
                    //更新用户信息
                    mViewModel.updateUserInfo()
                }
                is ApiError.Redirect -> {
                    // 加载启动页图片
                    Glide.with(this).load(throwable.url.toImageUrl())
                            .listener(object: RequestListener<Drawable> {
                                // Returning false lets Glide still pass the failure on to the
                                // target.
                                override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    //图片加载失败，更新用户信息
                                    mViewModel.updateUserInfo()
                                    return false
                                }

                                // Returning false lets Glide set the drawable on the ImageView;
                                // true would skip that.
                                override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    //图片加载成功，开始倒计时
                                    startCountdown()
                                    return false
                                }
                            }).into(findViewById<ImageView>(R.id.mIvStartPage))
                }
                is ApiError.UserChanged -> {
                    //有用户信息进入主页，否则进入登录页
                    if (throwable.user != null) {
                        // A non-null user in the UserChanged error opens the main screen.
                        MainActivity.start(this@SplashActivity)
                    } else {
                        LoginActivity.start(this@SplashActivity)
                    }
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
                    finish()//结束闪屏页
                }
            }
        }
    }

    /**
     * 开启倒计时
     */
    private fun startCountdown() {
        //倒计时2秒，结束后更新用户信息
        Observable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .autoDisposable(scopeProvider)
                .subscribe( { count: Long ->
                    findViewById<TextView>(R.id.mTvCountDown).text = getString(R.string.tips_splash_count_down, 1 - count)
                    // intervalRange(0, 2, 0, 1 s) emits 0 at once and 1 a second later, then
                    // completes; the text shows 1 - count, i.e. 1 then 0, and at 0 the view is
                    // hidden.
                    if( (1 - count) < 1 ) { findViewById<TextView>(R.id.mTvCountDown).visibility = View.GONE }
                }, {
                    // An error in the countdown ends the same way as completion.
                    mViewModel.updateUserInfo()
                }, { //倒计时结束，更新用户信息
                    mViewModel.updateUserInfo()
                }, {
                    // This runs on subscription, before the first tick, so the text becomes
                    // visible until the final tick hides it.
                    findViewById<TextView>(R.id.mTvCountDown).visibility = View.VISIBLE
                })
    }
}
