/*
 * Hosts one fragment chosen by a string tag, with no title bar. launch stores the tag, user id,
 * title, params and bundle as Intent extras. onCreate reads them back, using an empty string for
 * missing text and -1 for a missing user id, and showFragment builds the fragment through
 * FragmentFactory.createFragment. The title is still passed to createFragment, but nothing here
 * displays it.
 */
package com.symelia.video.ui.common

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.android.architecture.base.view.activity.BaseActivity
import com.symelia.video.R
import com.symelia.video.ui.common.FragmentFactory.createFragment
import timber.log.Timber

class NoTitleActivity : BaseActivity() {

  override val layoutId = R.layout.activity_no_title

  companion object Launcher {
    fun launch(
        activity: FragmentActivity,
        tag: String,
        userId: Long? = null,
        title: String? = null,
        params: String? = null,
        bundle: Bundle? = null
    ): FragmentActivity {
      val intent = Intent(activity, NoTitleActivity::class.java).apply {
        putExtra("extra_fragment_tag", tag)
        putExtra("key_user_id", userId)
        putExtra("key_page_title", title)
        putExtra("key_page_params", params)
        putExtra("key_page_bundle", bundle)
      }
      activity.startActivity(intent)
      // Returns the calling activity, not the new one, so the caller can keep using it.
      return activity
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val fragmentTag = intent.getStringExtra("extra_fragment_tag") ?: ""
    // A null userId from launch is stored as a null extra and reads back as -1.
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
    // Only the wrapper's fragment is used here; its title is ignored.
    val fragmentWrapper = createFragment(this, fragmentTag, userId, title, params, bundle)
    val fm = supportFragmentManager
    // The FragmentManager restores fragments on recreation, so the add happens only while no
    // fragment holds this tag. That keeps a second copy out of mFlContainer.
    if (fm.findFragmentByTag(fragmentTag) == null) {
      fm.beginTransaction()
          .add(R.id.mFlContainer, fragmentWrapper.fragment, fragmentTag)
          .commit()
    }
  }

}
