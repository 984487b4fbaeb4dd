/*
 * Shows a bottom-anchored comment dialog for one video. The video id travels from newInstance
 * through the fragment arguments into CommentViewModel. Every CommentViewState the view model
 * emits is rendered by onNewState on the UI scheduler. Send, like and close actions become view
 * model calls, so the dialog keeps only the adapter's list and a click timestamp. A
 * CommentCountListener, if set, receives the new total whenever a non-empty list arrives.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.comment

import app.core.AppSchedulers
import app.core.RxSchedulers
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import app.rx.throttledClicks
import app.ui.hideKeyboardFromContext
import app.core.ScreenMetrics
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError.Cancelled
import com.symelia.video.error.ApiError.ErrorText
import com.symelia.video.error.ApiError.HttpCode
import com.symelia.video.error.ApiError.NotFound
import com.symelia.video.error.ApiError.ParseError
import com.symelia.video.ui.comment.adapter.CommentAdapter
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.dialog_fragment_comment.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CommentDialog : BaseDialogFragment() {

    /**
     * 当前对话框的回调监听
     */
    var commentCountListener: CommentCountListener? = null

    /**
     * Epoch millis of the last accepted like click. All rows share it, so a like on any row blocks
     * likes on every row for 500 ms.
     */
    private var lastClickTime: Long = 0
    private val mViewModel: CommentViewModel by instance()
    private var commentAdapter: CommentAdapter? = null
    private val mLoadingView: KProgressHUD by instance()
    /**
     * Child container that inherits parentKodein and adds commentKodeinModule. With
     * allowSilentOverride = false, a binding that redefines a parent one without declaring an
     * override fails instead of replacing it. It is built lazily, so mViewModel and mLoadingView
     * resolve on first use.
     */
    private val lazyKodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(parentKodein)
        import(commentKodeinModule)
    }
    override val kodein: Kodein get() = lazyKodein
    override fun getLayoutId(): Int = R.layout.dialog_fragment_comment

    companion object {
        /**
         * Stores videoId under the key that initView reads back. A dialog built with the bare
         * constructor has no arguments, so the view model receives null.
         */
        fun newInstance(videoId: Long): CommentDialog {
            val args = Bundle()
            args.putLong("key_video_id", videoId)
            val fragment = CommentDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initListener() {
        super.initListener()
        mViewModel.loadComments()
    }

    /**
     * Renders one state snapshot. Each field is handled independently, so one emission can show
     * the HUD, a toast and a new list together.
     */
    private fun onNewState(state: CommentViewState) {
        if (state.isLoading) mStateView.showLoading()
        when(state.isProgress){
            true->{
                context?.let { hideKeyboardFromContext(it, mEtComment) }
                mLoadingView.show()
            }
            else->mLoadingView.dismiss()
        }
        // Only ErrorText and NotFound produce a toast after showRetry(); any other error shows none.
        state.throwable?.let {
            when(it){
                is ParseError -> Toast.makeText(BaseApplication.instance,"请输入评论内容",Toast.LENGTH_SHORT).show()
                else->{mStateView.showRetry()
                    when(it) {
                        is ErrorText -> it.text
                        is NotFound -> "视频id获取失败"
                        else -> null
                    }?.let { message ->
                        Toast.makeText(
                            BaseApplication.instance,
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }}
            }
        }
        // Errors from comment actions. HttpCode carries an adapter position to redraw. Cancelled
        // counts as a successful send: the input is cleared before the toast. A branch whose
        // message is null shows no toast.
        state.commentException?.let {
            when(it){
                is HttpCode-> commentAdapter?.notifyItemChanged(it.code)
                else->{when(it) {
                    is ParseError -> "评论内容不能为空"
                    is ErrorText -> it.text
                    is Cancelled -> {mEtComment.text.clear()
                        "评论成功，请等待审核"}
                    else -> it.localizedMessage
                }?.let { message ->
                    Toast.makeText(
                        BaseApplication.instance,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }}
            }
        }
        // A null list leaves the view untouched. An empty list shows the empty state without
        // updating the title or notifying the listener.
        state.commentList?.let {
            if(it.isEmpty()){
                mStateView.showEmpty()
            }else{
                mStateView.showContent()
                mTvCommentTitle.text = resources.getString(R.string.comment_dialog_title_with_count, it.size)
                commentCountListener?.onCountChanged(it.size)
                // Passes a fresh mutable copy, so changes to the adapter's list never alter the
                // list held by the state.
                commentAdapter?.setList(it.toMutableList())
            }

        }
    }

    interface CommentCountListener {
        fun onCountChanged(count: Int)
    }

    override fun applyWindowAttributes(window: Window) {
        dialog?.setCanceledOnTouchOutside(true)
        window.setGravity(Gravity.BOTTOM)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        window.setWindowAnimations(R.style.BottomAnimation)
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_comment_bg)
        // Height is 75% of the screen, e.g. a 2000 px screen gives 1500 px. context!! throws if
        // the fragment is not attached.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenMetrics.getScreenHeight(context!!) * 0.75F).toInt())
    }

    override fun initData() {
        super.initData()
        // Subscriptions are tied to scopeProvider, so they end with the fragment's scope.
        // observeOn keeps onNewState on the UI thread.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        mBtnComment.throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe{
                mViewModel.sendComment(mEtComment.text?.toString())
            }

        mIvClose.throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe{dismissAllowingStateLoss()}
    }

    override fun initView() {
        super.initView()
        mViewModel.setVideoId(arguments?.getLong("key_video_id"))
        commentAdapter = CommentAdapter(R.layout.item_video_comment_level_top, arrayListOf())
        mRecyclerView.adapter = commentAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        commentAdapter?.addChildClickViewIds(R.id.mIvStarState)
        commentAdapter?.setOnItemChildClickListener { _, view, position ->
            val now = System.currentTimeMillis()
            // Clicks at 1000, 1300 and 1600 ms: the second is ignored (300 < 500) and leaves
            // lastClickTime at 1000, so the third passes (600).
            when {
                (now - lastClickTime) < 500 -> {
                    // 忽略过快的重复点击
                }
                else -> {
                    lastClickTime = now
                    when (view.id) {
                        R.id.mIvStarState -> {
                            mViewModel.likeComment(position)
                        }
                    }
                }
            }
        }
    }

}
