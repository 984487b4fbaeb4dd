package com.symelia.video.ui.publish

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.base.arch.core.rx.RxSchedulers
import app.base.arch.ui.dpToPxInt
import app.base.arch.ui.rx.throttledClicks
import com.android.architecture.base.view.activity.BaseActivity
import com.android.architecture.image.ImageLoader
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.Aborted
import com.symelia.video.error.EmptyResult
import com.symelia.video.error.ErrorDetail
import com.symelia.video.error.ErrorText
import com.symelia.video.error.Idle
import com.symelia.video.error.Loading
import com.symelia.video.error.Pending
import com.symelia.video.error.Progress
import com.symelia.video.error.RetryAfter
import com.symelia.video.error.ServerDown
import com.symelia.video.error.TokenError
import com.symelia.video.error.Unknown
import com.symelia.video.download.GradeNames
import com.symelia.video.model.bean.PublishCategoryBean
import com.uber.autodispose.autoDisposable
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.android.synthetic.main.activity_video_publish.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class VideoPublishActivity : BaseActivity() {

    /**
     * The extra keys here must match the ones read back in initViews. The caller's activity is
     * returned, not the one being started.
     */
    companion object {
        fun start(
            activity: FragmentActivity,
            videoPath: String,
            coverPath: String?,
            duration: Long,
            category: PublishCategoryBean?
        ): FragmentActivity {
            val intent = Intent(activity, VideoPublishActivity::class.java)
            intent.putExtra("path", videoPath)
            intent.putExtra("duration", duration)
            intent.putExtra("coverpath", coverPath)
            intent.putExtra("category_info", category)
            activity.startActivity(intent)
            return activity
        }
    }

    private val layoutId = R.layout.activity_video_publish

    /**
     * Lazy, so the parent container and the publish module are resolved only on first injection.
     * The "loading" and "uploading" tags select two separate KProgressHUD bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getPublishModule())
    }

    private val mViewModel: VideoPublishViewModel by instance()

    private val mLoadingView: KProgressHUD by instance("loading")

    private val mUploadingView: KProgressHUD by instance("uploading")

    /**
     * Errors from the view-state stream are only printed. Under Rx rules an error ends that
     * subscription, so no further states arrive after it.
     */
    private object ThrowableConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }

    /**
     * Every state sets mLoadingView from isLoading, whatever its throwable holds. The throwable
     * then works as a one-shot event that picks the UI reaction.
     */
    private fun onNewState(state: VideoPublishViewState) {
        w.a.a.a("onNewState() with state = [$state]")

        if (state.isLoading) {
            mLoadingView.r()
        } else {
            mLoadingView.j()
        }

        state.throwable?.let {
            when (it) {
                is Idle -> {
                    // Builds "first - second - third". A level is appended only when every level
                    // above it is present, and a missing first level shows the select-category
                    // tip.
                    mTvCategoryName.text = mViewModel.getCategory()?.run {
                        if (first_category != null) {
                            val builder = StringBuilder()
                            builder.append(first_category!!.name)
                            if (second_category != null) {
                                builder.append(" - ${second_category!!.name}")
                                if (third_category != null) {
                                    builder.append(" - ${third_category!!.name}")
                                }
                            }
                            builder.toString()
                        } else {
                            resources.getString(R.string.video_publish_tips_select_category)
                        }
                    } ?: resources.getString(R.string.video_publish_tips_select_category)
                }
                is Progress -> {
                    // Progress updates the uploading view with the reported value.
                    mUploadingView.p(it.progress)
                    mUploadingView.r()
                }
                else -> {
                    // This branch picks a toast message. A null result shows no toast, which for
                    // v.h_2 happens whenever a() is not 401.
                    when (it) {
                        is Pending -> {
                            resources.getString(R.string.publish_success)
                        }
                        is Loading -> {
                            "保存完成"
                        }
                        is Aborted -> {
                            mUploadingView.j()
                            resources.getString(R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed)
                        }
                        is RetryAfter -> {
                            mUploadingView.j()
                            "视频上传失败，错误码: ${it.delay}"
                        }
                        is ErrorDetail -> {
                            mUploadingView.j()
                            it.detail
                        }
                        is ErrorText -> {
                            it.text
                        }
                        is TokenError -> {
                            it.token
                        }
                        is EmptyResult -> {
                            resources.getString(R.string.tc_video_publisher_activity_no_network_connection)
                        }
                        is ServerDown -> {
                            "请输入视频标题"
                        }
                        is Unknown -> {
                            resources.getString(R.string.video_publish_tips_select_category)
                        }
                        is v.h_2 -> {
                            if (it.a() == 401) {
                                resources.getString(R.string.tips_network_response_401)
                            } else {
                                null
                            }
                        }
                        else -> {
                            it.printStackTrace()
                            it.localizedMessage
                        }
                    }?.also { message ->
                        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
                    }
                    // Runs for every branch under else, so the per-branch j() calls above are
                    // repeated here.
                    mUploadingView.j()
                    // Only Pending closes the screen, after its toast has been queued.
                    if (it is Pending) {
                        finish()
                    }
                }
            }
        }
        // Called after every branch, including Pending, because finish() does not return early.
        state.consume()
    }

    override fun bindViews() {
        super.bindViews()

        mIvBack.throttledClicks()
            .autoDisposable(disposableTag)
            .subscribe {
                finish()
            }

        // States are observed on the UI thread because onNewState writes to views.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(disposableTag)
            .subscribe(
                Consumer(this::onNewState),
                ThrowableConsumer
            )

        mTvActionPublish.throttledClicks()
            .autoDisposable(disposableTag)
            .subscribe {
                // Passes null when the field has no text.
                val desc: String? = mEtVideoTitle.text?.toString()
                mViewModel.publish(desc)
            }

        mTvActionSave.throttledClicks()
            .autoDisposable(disposableTag)
            .subscribe {
                mViewModel.saveVideoToDcim()
            }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews() {
        super.initViews()
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .init()
        /** init view model */
        mViewModel.let { it ->
            if (it.getCoverPath() == null) {
                it.setCoverPath(intent.getStringExtra("coverpath"))
            }

            if (it.getLocalVideoPath() == null) {
                it.setLocalVideoPath(intent.getStringExtra("path"))
            }

            if (it.getDuration() == null) {
                it.setDuration(intent.getLongExtra("duration", 0))
            }

            if (it.getCategory() == null) {
                it.setCategory(intent.getParcelableExtra("category_info"))
            }
        }

        mViewModel.getCategory().let { category ->
            mTvCategoryName.text = category?.run {
                // Same "first - second - third" format as in onNewState, but a missing category
                // reads "未选择" here instead of the tip string.
                if (first_category != null) {
                    val builder = StringBuilder()
                    builder.append(first_category!!.name)
                    if (second_category != null) {
                        builder.append(" - ${second_category!!.name}")
                        if (third_category != null) {
                            builder.append(" - ${third_category!!.name}")
                        }
                    }
                    builder.toString()
                } else {
                    "未选择"
                }
            } ?: "未选择"

            mTvHardShipValue.text = category?.hardship?.toString() ?: "未选择"

            // The grade row is shown only when the category carries a grade.
            if (category?.grade == null) {
                mClassGrade.visibility = View.GONE
            } else {
                mClassGrade.visibility = View.VISIBLE
                mTvValueGrade.text = GradeNames.getGradeName(category.grade)
            }
        }

        // cover with center crop and 5dp rounded corners
        ImageLoader.with(this)
            .M(mViewModel.getCoverPath()?.run { Uri.fromFile(File(this)) }
                ?: R.drawable.ic_placeholder_video)
            .a(com.bumptech.glide.q.f_2
                .r0(com.bumptech.glide.load.h_2(
                    com.bumptech.glide.load.r.d.i_2(),
                    j.a.a.a.c_2(dpToPxInt(5), 0)
                ))
                .b0(R.drawable.ic_placeholder_video))
            .C0(ivCover)

        ivCover.setBackgroundColor(resources.getColor(R.color.default_background_holo_light))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        w.a.a.a("onActivityResult() -> requestCode = $requestCode, resultCode = $resultCode")
        // Only results for request code 200 are handled. A missing data intent shows a failure
        // toast.
        if (resultCode == RESULT_OK && requestCode == 200) {
            data?.run {
                mViewModel.selectCategory(getParcelableExtra("category_info"))
            } ?: Toast.makeText(BaseApplication.getInstance(), "视频分类选择失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        // While mLoadingView.k() is true, back asks for confirmation. Confirming cancels the
        // publish before the screen closes.
        if (mLoadingView.k()) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.cancel_publish_title))
                .setCancelable(false)
                .setMessage(R.string.cancel_publish_msg)
                .setPositiveButton(R.string.cancel_publish_title) { dialog, _ ->
                    mViewModel.cancelPublish()
                    dialog.dismiss()
                    finish()
                }
                .setNegativeButton(getString(R.string.wrong_click), DismissClickListener)
                .create()
                .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stateless, so one shared instance serves every dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
