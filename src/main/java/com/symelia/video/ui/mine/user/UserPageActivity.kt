/*
 * Hosts a MineFragment for the user id passed in the launch intent. start() stores the id under
 * KEY_USER_ID and launches the activity. onCreate reads the id back, using -1 as the absent value,
 * and shows a toast and finishes when it gets -1; it then adds the fragment. The fragment is first
 * looked up by its tag, so after recreation the restored instance is reused rather than added
 * again.
 */
package com.symelia.video.ui.mine.user

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.android.architecture.base.view.activity.BaseActivity
import com.symelia.video.R
import com.symelia.video.mine.MineFragment

class UserPageActivity : BaseActivity() {

  override val layoutId: Int
    get() = R.layout.activity_user_page

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Because -1L is the default for a missing extra, a passed id of -1 cannot be told apart from
    // no id at all.
    val userId = intent.getLongExtra(KEY_USER_ID, -1L)
    if (userId == -1L) {
      Toast.makeText(this, "用户id获取不正确，id=$userId", Toast.LENGTH_SHORT).show()
      finish()
    }
    loadUserFragment(userId)
  }

  private fun loadUserFragment(userId: Long) {
    val manager = supportFragmentManager
    var userFragment = manager.findFragmentByTag("MineFragment")
    if (userFragment == null) {
      userFragment = MineFragment.newInstance(userId)
      // commitAllowingStateLoss lets the add go through even after state has been saved, at the
      // cost that the transaction may not survive a state restore.
      manager.beginTransaction()
          .add(R.id.mFlContainer, userFragment, "MineFragment")
          .commitAllowingStateLoss()
    }

  }

  companion object {

    private const val KEY_USER_ID = "key_user_id"

    fun start(activity: FragmentActivity, userId: Long): FragmentActivity {

      val intent = Intent(activity, UserPageActivity::class.java)
      intent.putExtra(KEY_USER_ID, userId)
      activity.startActivity(intent)
      // Returns the calling activity passed in, not the launched one.
      return activity
    }
  }
}
