/*
 * Shows one class's detail screen. The page hosts ClassesDetailFragment for the content, loads the
 * detail through ClassDetailMainViewModel, and reacts both to that view model's state stream and
 * to its detail LiveData. The page title comes from the launch intent, and the fragment can
 * replace it. The more button stays hidden until detail data arrives, then opens the member page
 * with that data. Any playing audio is stopped whenever the screen pauses.
 */
package com.symelia.video.ui.mine.classes.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.android.architecture.base.view.activity.BaseActivity
import com.blankj.rxbus.RxBus
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.event.ClassNoticeUpdateEvent
import com.symelia.video.model.resp.ClassesDetailResp
import com.symelia.video.ui.common.CustomActivity
import app.core.RxSchedulers
import app.media.audio.AudioPlayManager
import app.rx.throttledClicks
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.activity_class_detail.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ClassDetailActivity : BaseActivity(){
    /**
     * Lazily extends the parent container with classDetailModule, so the loading HUD and view
     * model below resolve from those bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(classDetailModule)
    }

    private val mLoadingView: KProgressHUD by instance()
    private val mViewModel: ClassDetailMainViewModel by instance()
    override fun initListener() {
        super.initListener()
        // State updates are delivered on the UI scheduler and disposed through scopeProvider, so
        // no callback reaches a destroyed activity.
        mViewModel.viewStateStream
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::onNewState)
        // initView hides the more button, and each detail emission shows it again, so the member
        // page cannot be opened before detail data exists.
        mViewModel.getDetailLiveData().observe(this, Observer<ClassesDetailResp> {
            mIvMore.visibility = View.VISIBLE
        })
        mIvMore.throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                openMemberPage()
            }
    }

    override val layoutId: Int = R.layout.activity_class_detail

    override fun initView() {
        super.initView()

        mIvBack.setOnClickListener {
            finish()
        }

        // A missing extra reads as -1; whatever the view model then reports back as the id decides
        // the screen, and null closes it at once.
        mViewModel.setClassesId(intent.getLongExtra(KEY_CLASS_ID, -1))
        val classId = mViewModel.getClassesId()
        if(classId == null){
            finish()
            return
        }

        mTvPageTitle.text = intent.getStringExtra(KEY_PAGE_TITLE) ?: resources.getString(R.string.classes_detail_title)
        // After recreation the restored fragment is the one shown, so the title listener goes on it.
        val fragment = supportFragmentManager.findFragmentByTag("ClassesDetailFragment") as? ClassesDetailFragment
            ?: ClassesDetailFragment.newInstance(classId)
        // The fragment reports a title that replaces the page title when it is not empty.
        fragment.setKemuListener {
            // An empty or null title from the fragment leaves the intent title or the default
            // string in place.
            if(!it.isNullOrEmpty()) {
                mTvPageTitle.text = it
            }
        }
        supportFragmentManager.apply {
            val restoredFragment = findFragmentByTag("ClassesDetailFragment")
            // Adding only when no attached fragment carries the tag keeps a second copy from
            // stacking in mFlContainer after recreation.
            if(restoredFragment == null || !restoredFragment.isAdded){
                beginTransaction().add(R.id.mFlContainer, fragment, "ClassesDetailFragment").commit()
            }
        }
        mIvMore.visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        mViewModel.loadDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.mTitleView).statusBarDarkFont(false).keyboardEnable(true).init()
    }

    override fun onPause() {
        super.onPause()
        // Stops audio so playback does not continue once the screen leaves the foreground.
        AudioPlayManager.getInstance().stop()
    }

    private fun onNewState(state: ClassDetailMainViewState){
        // Only PublishSuccess is handled here; every other event is ignored.
        when(val f = state.uiEvent){
            is ClassDetailUiEvent.PublishSuccess -> {
                // The HUD is dismissed before the toast, and a null message is posted as an empty
                // string so subscribers always receive a value.
                mLoadingView.dismiss()
                Toast.makeText(this, "公告发布成功", Toast.LENGTH_SHORT).show()
                //通知一下 更新公告
                RxBus.getDefault().post(ClassNoticeUpdateEvent( f.msg.orEmpty() ) );
            }
            else -> Unit
        }
    }

    private fun openMemberPage(){
        val bundle = Bundle()
        // Passes the current detail as a Parcelable under the key "data".
        bundle.putParcelable("data", mViewModel.getDetailLiveData().value)
        val id = "MemberFragment"
        CustomActivity.launch(this , id, null, null, null, bundle)
    }

    companion object {
        private const val KEY_CLASS_ID = "key_class_id"
        private const val KEY_PAGE_TITLE = "key_page_title"
        /**
         * Returns the calling activity rather than the new one; a null pageTitle makes the screen
         * fall back to the default title resource.
         */
        fun start(context: Activity, classId: Long?, pageTitle: String? = null): Activity {
            val intent = Intent(context, ClassDetailActivity::class.java)
            intent.putExtra(KEY_CLASS_ID, classId)
            intent.putExtra(KEY_PAGE_TITLE, pageTitle)
            context.startActivity(intent)
            return context
        }
    }
}
