/*
 * Hosts a single ChatFragment below a title bar that has back, title and report controls. Callers
 * open it through start, which puts the user id and page title into the intent. onCreate reads
 * them back, and back presses go through the fragment first. The fragment is kept in chatFragment,
 * and onCreate must assign it before onBackPressed can use it.
 */
package com.symelia.video.ui.message.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.android.architecture.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.ui.common.WebViewActivity

class ChatActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_chat_detail

    /**
     * Assigned in onCreate, either to the restored fragment or to a new one.
     */
    private lateinit var chatFragment: ChatFragment

    override fun onBackPressed() {
        // While the fragment reports its panel as shown, the press is swallowed and the activity
        // stays open.
        if (chatFragment.isPanelShown()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .keyboardEnable(true)
            .init()

        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { finish() }

        // Falls back to -1 when the extra is missing or was put as null.
        val userId = intent.getLongExtra("key_user_id", -1)
        // Uses the string resource when no title was passed.
        findViewById<TextView>(R.id.mTvPageTitle)
                .text = intent.getStringExtra("key_page_title") ?: resources.getString(R.string.tab_title_privacy)

        // Opens a complaint page whose query carries the session token and this user id. With no
        // user info, string interpolation writes the text "null" as the token.
        findViewById<TextView>(R.id.mTvReport).setOnClickListener {
            WebViewActivity.start(
                    this,
                    "举报",
                    WebViewActivity.h5Url("https://app.example/h5/complain?token=${UserSession.getUserInfo()?.token}&type=2&user_id=$userId")
            )
        }

        // After recreation the FragmentManager has already re-added the fragment under this tag,
        // so it is reused and not added a second time. The tag must match the one passed to add.
        val restored = supportFragmentManager.findFragmentByTag("ChatFragment") as? ChatFragment
        chatFragment = restored ?: ChatFragment.Factory.newInstance(userId)
        if (restored == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mFlContainer, chatFragment, "ChatFragment")
                .commit()
        }
    }

    companion object {
        /**
         * Returns the same activity that was passed in, so calls can be chained.
         */
        fun start(context: Activity, userId: Long?, pageTitle: String?): Activity {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("key_user_id", userId)
            intent.putExtra("key_page_title", pageTitle)
            context.startActivity(intent)
            return context
        }
    }
}
