/*
 * Hosts a single fragment chosen by a string tag, below a title bar that has a back button. launch
 * packs the tag, user id, title, params and bundle into Intent extras. onCreate reads them back
 * with defaults. showFragment then gets a wrapper from FragmentFactory.createFragment: the
 * wrapper's title fills the bar and its fragment goes into mFlContainer.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.common

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.rx.throttledClicks
import com.android.architecture.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.activity_custom.*
import com.symelia.video.ui.common.FragmentFactory.createFragment
import timber.log.Timber

class CustomActivity : BaseActivity() {

  override val layoutId = R.layout.activity_custom

  companion object Launcher {
    fun launch(
      activity: FragmentActivity,
      tag: String,
      userId: Long? = null,
      title: String? = null,
      params: String? = null,
      bundle: Bundle? = null
    ): FragmentActivity {
      val intent = Intent(activity, CustomActivity::class.java).apply {
        putExtra("extra_fragment_tag", tag)
        // A Long? goes in as a boxed value, and a null one is read back as the default of
        // getLongExtra.
        putExtra("key_user_id", userId)
        putExtra("key_page_title", title)
        putExtra("key_page_params", params)
        putExtra("key_page_bundle", bundle)
      }
      activity.startActivity(intent)
      // Returns the calling activity, not the one being started.
      return activity
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val fragmentTag = intent.getStringExtra("extra_fragment_tag") ?: ""
    // A userId left null in launch arrives here as -1.
    val userId = intent.getLongExtra("key_user_id", -1L)
    val title = intent.getStringExtra("key_page_title") ?: ""
    val params = intent.getStringExtra("key_page_params") ?: ""
    val bundle = intent.getBundleExtra("key_page_bundle")
    Timber.d("fragmentTag = $fragmentTag")
    if (TextUtils.isEmpty(fragmentTag)) {
      Timber.e("fragmentTag is empty, activity finished.")
      finish()
    }
    showFragment(fragmentTag, userId, title, params, bundle)
  }

  private fun showFragment(
    fragmentTag: String,
    userId: Long,
    title: String,
    params: String,
    bundle: Bundle?
  ) {
    val fragmentWrapper = createFragment(this, fragmentTag, userId, title, params, bundle)
    // The title comes from the wrapper, which may differ from the title extra passed in.
    mTvPageTitle.text = fragmentWrapper.title
    val fm = supportFragmentManager
    // After recreation, the FragmentManager has already restored the tagged fragment. Skipping the
    // add avoids a duplicate; the new wrapper's fragment then goes unused, but its title still
    // applies.
    if (fm.findFragmentByTag(fragmentTag) == null) {
      fm.beginTransaction()
        .add(R.id.mFlContainer, fragmentWrapper.fragment, fragmentTag)
        .commit()
    }
  }

  override fun initView() {
    super.initView()
    // throttledClicks drops rapid repeat taps, and autoDisposable ends the subscription with
    // scopeProvider's lifecycle.
    mIvBack
      .throttledClicks()
      .autoDisposable(scopeProvider)
        .subscribe { finish() }
  }

  override fun initImmersionBar() {
    super.initImmersionBar()
    // titleBar keeps mTitleView below the status bar, statusBarDarkFont(false) keeps light status
    // icons, and keyboardEnable adjusts the layout for the soft keyboard.
    ImmersionBar.with(this)
      .titleBar(R.id.mTitleView)
      .statusBarDarkFont(false)
      .keyboardEnable(true)
      .init()
  }

}
