/*
 * Hosts the login screen by placing one LoginFragment in the container, and offers a launcher that
 * opens it as the root of a fresh task.
 */
package com.symelia.video.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.architecture.base.view.activity.BaseActivity
import com.symelia.video.R

class LoginActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        // The tag lookup stops a second fragment from being added when the activity is recreated
        // and the fragment manager restores the first one.
        if (fm.findFragmentByTag("LoginFragment") == null) {
            fm.beginTransaction().add(R.id.mFlContainer, LoginFragment(), "LoginFragment").commit()
        }
    }

    companion object {
        fun start(context: Context): Context {
            val starter = Intent(context, LoginActivity::class.java)
            // Together with NEW_TASK, this clears the existing task, so Back cannot return to
            // earlier screens. The method returns the same context it was given.
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
            return context
        }
    }
}
