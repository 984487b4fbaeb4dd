/*
 * Host activity that reads the page and id query parameters of an incoming data URI, both at
 * creation and on a new intent, and opens the matching screen. Parse errors are caught and logged.
 * Creation also resets the push badge count, and up navigation is handed to the navigation
 * controller of mNavHostFragment.
 */
package com.symelia.video

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import com.android.architecture.base.view.activity.BaseActivity
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.message.chat.ChatActivity
import com.symelia.video.ui.mine.classes.detail.ClassDetailActivity
import com.tencent.android.tpush.XGPushConfig
import timber.log.Timber

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Returns the activity it was given, so the caller can chain further calls.
         */
        fun start(activity: FragmentActivity): FragmentActivity {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            return activity
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // A non-numeric id makes toLong throw NumberFormatException, which is caught and logged
        // here.
        try {
            handleDeepLink(intent?.data)
        }catch (e: Exception){
            Timber.e(e, "parse error")
        }
        XGPushConfig.resetBadgeNum(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            handleDeepLink(intent?.data)
        }catch (e: Exception){
            Timber.e(e, "parse error")
        }
    }

    override fun onSupportNavigateUp() = Navigation.findNavController(this, R.id.mNavHostFragment).navigateUp()

    private fun handleDeepLink(uri: Uri?){
        if(uri != null){
            Timber.d("uri: $uri")
            val page = uri.getQueryParameter("page")
            val idStr = uri.getQueryParameter("id")
            // A missing id becomes -1, so "?page=class" opens ClassDetailActivity with id -1.
            val id = idStr?.toLong() ?: -1L
            Timber.d("page: $page, idStr: $idStr, idLong: $id")
            if(page != null){
                // A page value outside the four handled ones does nothing.
                when(page){
                    "schedule" -> CustomActivity.launch(this, "CourseScheduleFragment")
                    "interaction" -> CustomActivity.launch(this, "StatisticsFragment")
                    "class" -> ClassDetailActivity.start(this, id)
                    "privacy" -> ChatActivity.start(this, id, null)
                    else -> {
                    }
                }
            }
        }
    }
}
