/*
 * Shows a class's detail page: it reads the class id from its arguments, embeds a message fragment
 * and renders states from its view model. initListener wires the state stream, RxBus notice
 * updates and the retry button; initData makes a first detail load and starts two polls, detail
 * every 60 seconds and scrolling messages every second. Poll ticks act only between onResume and
 * onPause. Scrolling messages become views styled by sender and are queued into mQueMessageView.
 */
package com.symelia.video.ui.mine.classes.detail

import timber.log.Timber
import app.core.AppSchedulers
import android.os.Bundle
import android.widget.TextView
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.event.ClassNoticeUpdateEvent
import com.symelia.video.ui.mine.classes.detail.message.CircleMessageFragment
import kotlinx.android.synthetic.main.fragment_classes_detail.*
import java.util.concurrent.TimeUnit
import app.fragment.TemplateLazyFragment
import app.ui.hideKeyboardFromFragment
import com.uber.autodispose.autoDispose
import io.reactivex.Observable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class ClassesDetailFragment : TemplateLazyFragment() {
    private val layoutRes: Int = R.layout.fragment_classes_detail

    // The host activity's container also binds a KProgressHUD; this page's own HUD replaces it.
    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = true) {
        // Inherits every parent binding, then adds those of classesDetailModule.
        extend(parentKodein)
        import(classesDetailModule)
    }
    private val mLoadingView: KProgressHUD by instance()
    private val mViewModel: ClassDetailViewModel by instance()

    override fun getLayoutId(): Int = layoutRes

    override fun initListener() {
        super.initListener()
        // States are rendered on the main scheduler, and AutoDispose ends the subscription with
        // the fragment's scope.
        mViewModel.observeViewState()
                .observeOn(AppSchedulers.mainScheduler)
                .autoDispose(scopeProvider)
                .subscribe { onNewState(it) }
        // A notice update only edits the view model's cached class info in place; nothing is
        // reloaded, and a null event is dropped.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ClassNoticeUpdateEvent>() {
            override fun onEvent(event: ClassNoticeUpdateEvent?) {
                if (event != null) {
                    mViewModel.classInfo?.notice = event.newMessage
                }
            }
        })

        state_view.setOnRetryClickListener {
            mViewModel.loadDetail()
        }
    }

    /**
     * The three checks are independent, so a state with both an error and an event shows retry and
     * then content; content wins because the event check runs last.
     */
    private fun onNewState(state: ClassesDetailViewState) {
        if (state.isLoading) {

            state_view.showLoading()
        }
        state.throwable?.let {
            Timber.e(it)
            state_view.showRetry()
        }
        state.uiEvent
                ?.also { event ->

                    state_view.showContent()
                    when (event) {
                        is ClassesDetailState.Loading -> {
                            // The kemu value goes to any registered listener, and the embedded
                            // message fragment gets the student count; the safe cast skips this
                            // when the container holds another fragment type or none.
                            kemuListener?.invoke(mViewModel.classInfo?.kemu)
                            (childFragmentManager.findFragmentById(R.id.mFlContainer) as? CircleMessageFragment)?.classSize = mViewModel.students.size
                        }
                        is ClassesDetailState.ScrollMessageLoadSuccess->{
                            event.list.forEach {
                                val msg = it.msg
                                val uid = it.uid
                                //自己发送
                                val type = if (uid == UserSession.getUserInfo()?.id) {
                                    2
                                }
                                //来自自己
                                else if (it.from_uid == UserSession.getUserInfo()?.id) {
                                    1
                                } else {
                                    //其余用户发送
                                    3

                                }
                                showScrollMessage(msg, type)

                            }
                        }
                    }
                }

    }

    override fun initView() {
        super.initView()
        mFlMain.setOnClickListener {

            hideKeyboardFromFragment(mEtTemp)
        }
        // A missing argument yields -1, the same value newInstance stores for a null id.
        mViewModel.classId = arguments?.getLong(CLASSES_ID, -1L) ?: -1L

        val chatFragment =
                CircleMessageFragment.newInstance(mViewModel.classId!!)
        val fragmentManager = childFragmentManager
        // After recreation the restored child already fills the container, so the chat fragment is
        // added only when the container is empty; chatFragment is built either way.
        if (fragmentManager.findFragmentById(R.id.mFlContainer) == null) {

            fragmentManager.beginTransaction().add(R.id.mFlContainer, chatFragment).commit()

        }

    }

    private var kemuListener: ((String?) -> Unit)? = null
    fun setKemuListener(listener: ((String?) -> Unit)?) {
        this.kemuListener = listener
    }

    override fun initData() {
        super.initData()
        mViewModel.loadDetail()
        // A 60-second initial delay and period means the first refresh comes one minute after the
        // initial load; these refreshes pass isLoading = false.
        Observable.intervalRange(0, Long.MAX_VALUE, 60, 60, TimeUnit.SECONDS)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
                .autoDispose(scopeProvider)
                .subscribe({ if (isResumed) mViewModel.loadDetail(isLoading = false) }, { if (isResumed) Timber.e(it.localizedMessage) })
        // The one-second poll follows the same pattern; an error is logged only while resumed, and
        // it ends that poll for good.
        Observable.intervalRange(0, Long.MAX_VALUE, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
                .autoDispose(scopeProvider)
                .subscribe({ if (isResumed) mViewModel.loadClassScroll() }, { if (isResumed) Timber.e(it.localizedMessage) })

        mViewModel.classId?.let {
            mViewModel.ignoreId(it)
        }

    }

    override fun onPause() {

        super.onPause()
        // Cleared after super.onPause, so any tick from now on is skipped until onResume sets it
        // again.
        isResumed = false

    }


    // Polling ticks are ignored while the fragment is not resumed.
    private var isResumed = false

    override fun onResume() {
        super.onResume()
        isResumed = true
    }


    private fun showScrollMessage(msg: String?, type: Int) {
        val view = layoutInflater.inflate(R.layout.live_im_join_view, null, false)
        view.findViewById<TextView>(R.id.tv_msg_content).apply {
            text = msg

            // Type 2, the current user's own message, also plays the Lottie animation; any other
            // type outside 1 to 3 keeps the layout's default background.
            when (type) {
                1 -> this.setBackgroundResource(R.drawable.shape_bg_class_scroll_view_from)
                2 -> {
                    lottieViewClass.playAnimation()
                    this.setBackgroundResource(R.drawable.shape_bg_class_scroll_view_mine)
                }
                3 -> {
                    this.setBackgroundResource(R.drawable.shape_bg_class_scroll_view_other)
                }
            }

        }

        mQueMessageView.addMessageView(view)
    }

    companion object {

        private const val CLASSES_ID = "classes_id"

        fun newInstance(classesId:Long?): ClassesDetailFragment {
            val args = Bundle().apply {
                // A null id is stored as -1, which initView reads back as the class id.
                putLong(CLASSES_ID,classesId?: -1)
            }

            return ClassesDetailFragment().apply { arguments = args }
        }
    }
}
