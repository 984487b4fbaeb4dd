/*
 * Hosts a single follower or following list. start() packs a user id and a list type into the
 * intent, and onCreate reads them back. showFragment then builds a FollowFragment with the
 * matching page title and adds it once under a fixed tag. The back button closes the screen, and
 * the status bar is laid over the title view.
 */
package com.symelia.video.ui.mine.follow

import com.uber.autodispose.autoDispose
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.rx.throttledClicks
import com.android.architecture.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import timber.log.Timber
import com.symelia.video.ui.common.FragmentWrapper
import com.uber.autodispose.autoDisposable

class FollowActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_custom

    companion object {
        /** [followType] 1 lists the user's followers, any other value the users they follow. */
        fun start(activity: FragmentActivity, userId: Long?, followType: Int): FragmentActivity {
            val intent = Intent(activity, FollowActivity::class.java)
            // These keys must match the ones onCreate reads back.
            intent.putExtra("key_user_id", userId)
            intent.putExtra("key_follow_type", followType)
            activity.startActivity(intent)
            return activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 is the sentinel for a missing extra on both reads.
        val userId = intent.getLongExtra("key_user_id", -1L)
        val followType = intent.getIntExtra("key_follow_type", -1)
        if (userId == -1L || followType == -1) {
            Timber.e("userId or type error, activity finished.")
            finish()
        }
        showFragment(userId, followType)
    }

    private fun showFragment(userId: Long, followType: Int) {
        val fragment = FollowFragment.newInstance(userId, followType)
        // Type 1 titles the page as followers, and every other value titles it as following.
        val title = resources.getString(
            if (followType == 1) R.string.tab_title_follower
            else R.string.tab_title_following
        )
        val wrapper = FragmentWrapper(fragment, title)
        findViewById<TextView>(R.id.mTvPageTitle).text = wrapper.title
        val fragmentManager = supportFragmentManager
        // After a configuration change the fragment manager restores the earlier fragment, so this
        // tag lookup stops a second copy being stacked in the container.
        if (fragmentManager.findFragmentByTag("FollowFragment") == null) {
            fragmentManager.beginTransaction()
                .add(R.id.mFlContainer, wrapper.fragment, "FollowFragment")
                .commit()
        }
    }

    override fun initListener() {
        super.initListener()
        // throttledClicks drops rapid repeat taps, and autoDispose ends the subscription with the
        // activity's scope.
        findViewById<ImageView>(R.id.mIvBack).throttledClicks().autoDispose(scopeProvider)
            .subscribe {
                finish()
            }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // The title view is placed below the status bar, and statusBarDarkFont(false) keeps the
        // status bar icons light.
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .init()
    }
}
