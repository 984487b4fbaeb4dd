/*
 * Hosts the class share screen. It sets up the immersive title bar and the back button, then
 * places one ClassShareFragment built from the ClassShareInfoBean passed in the intent.
 */
package com.symelia.video.ui.mine.classes.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.android.architecture.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import com.symelia.video.model.bean.ClassShareInfoBean

/**
 * @Description: 班级分享
 */
class ClassShareActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_class_share

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .keyboardEnable(true)
            .init()

        findViewById<ImageView>(R.id.ivToolbarBack).setOnClickListener { finish() }
        // start never sets key_page_title, so pages opened through it show the default title.
        findViewById<TextView>(R.id.mTvPageTitle).text =
            intent.getStringExtra("key_page_title") ?: resources.getString(R.string.title_text_class_share)

        val shareInfo = intent.getParcelableExtra<ClassShareInfoBean>("key_page_params")
        // Without share info, no fragment is added and only the title bar is shown.
        shareInfo ?: return
        val fragment = supportFragmentManager.findFragmentByTag("ClassShareFragment")
        // The tag lookup stops a recreated activity, whose fragment manager restores the existing
        // fragment, from adding a second copy.
        if (fragment == null) {
            val newInstance = ClassShareFragment.newInstance(shareInfo)
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.mFlContainer,
                    newInstance,
                    "ClassShareFragment"
                )
                .commit()
        }
    }

    companion object {
        /**
         * Launches the screen, then returns the same activity it was given.
         */
        fun start(context: Activity, data: ClassShareInfoBean): Activity {
            val intent = Intent(context, ClassShareActivity::class.java)
            intent.putExtra("key_page_params", data)
            context.startActivity(intent)
            return context
        }
    }
}
