/*
 * Opens a play-list screen for one video ID passed in the launching intent, and shows it in a
 * PlayListFragment placed in the layout's container. The companion start() builds that intent, and
 * onCreate() reads it back and attaches the fragment.
 */
package com.symelia.video.ui.playlist.page

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.android.architecture.base.view.activity.BaseActivity
import com.symelia.video.R
import com.symelia.video.playlist.PlayListFragment

class PlayListActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_user_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getLongExtra returns -1 when the "key_play_video_id" extra is missing, so -1 marks an
        // absent ID.
        intent.getLongExtra("key_play_video_id", -1L).let {
            id ->
            if (id == -1L) {
                Toast.makeText(this, "视频ID获取不正确，id=$id", Toast.LENGTH_SHORT).show()
                finish()
            }

            loadPlayListFragment(id)
        }

    }

    private fun loadPlayListFragment(id: Long) {

        supportFragmentManager.apply {
            // The tag lookup stops a second fragment being added when the activity is recreated
            // and the fragment manager has already restored the first one.
            if (findFragmentByTag("PlayListFragment") == null) {
                beginTransaction().add(R.id.mFlContainer,
                        PlayListFragment.create(3, id),
                        "PlayListFragment").commit()
            }
        }
    }

    companion object {

        fun start(activity: FragmentActivity, id: Long): FragmentActivity {
            // putExtra returns the same Intent, so let yields the intent with the ID set.
            val intent = Intent(activity, PlayListActivity::class.java).let {
                it.putExtra("key_play_video_id", id)
            }
            activity.startActivity(intent)
            // Returns the caller's activity so calls can be chained.
            return activity
        }
    }
}
