package com.symelia.video.ui.mine.classes.detail

import android.os.Bundle
import android.widget.TextView
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.event.ClassNoticeUpdateEvent
import com.symelia.video.ui.mine.classes.detail.message.CircleMessageFragment
import kotlinx.android.synthetic.main.fragment_classes_detail.*
import r.b.a.b0
import r.b.a.f0
import r.b.a.k_2
import java.util.concurrent.TimeUnit

class ClassesDetailFragment : f.b.a.c.b.b.c_2() {
    private val layoutRes: Int = R.layout.fragment_classes_detail

    private val stateConfig: k_2 = k_2.c {
        a(this@ClassesDetailFragment.v())
        c(DetailModule.module)
    }
    private val mLoadingView: KProgressHUD by r.b.a.m_2.a(this, f0.c(object : b0<KProgressHUD>() {}), null)
    private val mViewModel: ClassesDetailViewModel by r.b.a.m_2.a(this, f0.c(object : b0<ClassesDetailViewModel>() {}), null)

    override fun s(): k_2 = stateConfig

    override fun x(): Int = layoutRes

    override fun F() {
        super.F()
        mViewModel.observeViewState()
                .M(f.b.a.f.b_2.b())
                .g(f.y.a.d_2.a(u()))
                .b { onNewState(it) }
        // A notice update patches the cached class info in place without reloading. It is dropped
        // while classInfo is null.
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

    private fun onNewState(state: ClassesDetailViewState) {
        // Loading, error and event are checked independently, so a single state can trigger more
        // than one of them.
        if (state.isLoading) {

            state_view.l()
        }
        // An error is logged and switches the state view. The retry listener then calls loadDetail
        // again.
        state.error?.let {
            w.a.a.c(it)
            state_view.m()
        }
        state.uiEvent
                ?.also { event ->

                    state_view.j()
                    // On Loading the kemu value goes to the listener, if one is set.
                    when (event) {
                        is ClassesDetailState.Loading -> {
                            kemuListener?.invoke(mViewModel.classInfo?.kemu)
                        }
                        is ClassesDetailState.ScrollMessageLoadSuccess->{
                            // Type codes choose the bubble style in showScrollMessage: 2 when uid
                            // is the signed-in user, 1 when from_uid is, 3 otherwise.
                            event.list.forEach {
                                val msg = it.msg
                                val uid = it.uid
                                //自己发送
                                val type = if (uid == UserSession.userInfo?.id) {
                                    2
                                }
                                //来自自己
                                else if (it.from_uid == UserSession.userInfo?.id) {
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

    override fun G() {
        super.G()
        mFlMain.setOnClickListener {

            f.b.a.d.a.c(this, mEtTemp)
        }
        // A missing bundle or argument falls back to -1, the same value newInstance stores for a
        // null id.
        mViewModel.classId = arguments?.getLong(CLASSES_ID, -1L) ?: -1L

        val chatFragment =
                CircleMessageFragment.newInstance(mViewModel.classId!!)
        val fragmentManager = childFragmentManager
        if (fragmentManager.findFragmentByTag(tag) == null) {

            fragmentManager.beginTransaction().b(R.id.mFlContainer, chatFragment).k()

        }

    }

    /**
     * Optional. With no listener, the Loading event does nothing.
     */
    private var kemuListener: ((String?) -> Unit)? = null
    fun setKemuListener(listener: ((String?) -> Unit)?) {
        this.kemuListener = listener
    }

    override fun H() {
        super.H()
        mViewModel.loadDetail()
        // Detail is refreshed every 60 seconds. Ticks while paused are skipped by the isResumed
        // check; the timer itself keeps running.
        h.a.m_2.I(0, Long.MAX_VALUE, 60, 60, TimeUnit.SECONDS)
                .U(f.b.a.f.b_2.a())
                .M(f.b.a.f.b_2.b())
                .g(f.y.a.d_2.a(u()))
                .d({ if (isResumed) mViewModel.loadDetail(init = false) }, { if (isResumed) w.a.a.b(it.localizedMessage) })
        // Scroll messages are polled every second under the same resumed check, so a hidden screen
        // adds no message views.
        h.a.m_2.I(0, Long.MAX_VALUE, 1, 1, TimeUnit.SECONDS)
                .U(f.b.a.f.b_2.a())
                .M(f.b.a.f.b_2.b())
                .g(f.y.a.d_2.a(u()))
                .d({ if (isResumed) mViewModel.loadClassScroll() }, { if (isResumed) w.a.a.b(it.localizedMessage) })

        mViewModel.classId?.let {
            mViewModel.ignoreId(it)
        }

    }

    override fun onPause() {

        super.onPause()
        // Cleared here so that timer ticks between pause and the next resume are ignored.
        isResumed = false

    }


    // Polling ticks are ignored while the fragment is not resumed.
    private var isResumed = false

    override fun onResume() {
        super.onResume()
        isResumed = true
    }


    /**
     * Type 2 also calls lottieViewClass before styling. Any other type keeps the layout's default
     * background.
     */
    private fun showScrollMessage(msg: String?, type: Int) {
        val view = layoutInflater.inflate(R.layout.live_im_join_view, null, false)
        view.findViewById<TextView>(R.id.tv_msg_content).apply {
            text = msg

            when (type) {
                1 -> this.setBackgroundResource(R.drawable.shape_bg_class_scroll_view_from)
                2 -> {
                    lottieViewClass.u()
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

        /**
         * A null id is stored as -1, so the argument is always present.
         */
        fun newInstance(classesId:Long?): ClassesDetailFragment {
            val args = Bundle().apply {
                putLong(CLASSES_ID,classesId?: -1)
            }

            return ClassesDetailFragment().apply { arguments = args }
        }
    }
}
