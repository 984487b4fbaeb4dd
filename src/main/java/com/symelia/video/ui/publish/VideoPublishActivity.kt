/*
 * Shows a screen for publishing a local video. start() packs the video path, cover path, duration
 * and category into the intent, and initView() copies them into the view model wherever it has no
 * value yet, then fills the category, hardship and grade labels and loads the cover. Clicks on
 * publish and save go to the view model, which reports back through a view-state stream observed
 * on the UI scheduler. onNewState() drives two progress dialogs from that state, shows a toast for
 * each reported outcome, and closes the screen once a Pending outcome arrives. Pressing back while
 * loading asks before cancelling the publish.
 */
package com.symelia.video.ui.publish

import com.uber.autodispose.autoDispose
import app.core.RxSchedulers
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ui.dpToPxInt
import app.rx.throttledClicks
import com.android.architecture.base.view.activity.BaseActivity
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError.Aborted
import com.symelia.video.error.ApiError.EmptyResult
import com.symelia.video.error.ApiError.ErrorDetail
import com.symelia.video.error.ApiError.ErrorText
import com.symelia.video.error.ApiError.Idle
import com.symelia.video.error.ApiError.Loading
import com.symelia.video.error.ApiError.Pending
import com.symelia.video.error.ApiError.Progress
import com.symelia.video.error.ApiError.RetryAfter
import com.symelia.video.error.ApiError.ServerDown
import com.symelia.video.error.ApiError.TokenError
import com.symelia.video.error.ApiError.Unknown
import com.symelia.video.download.GradeNames
import com.symelia.video.model.bean.PublishCategoryBean
import com.uber.autodispose.autoDisposable
import io.reactivex.functions.Consumer
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import retrofit2.HttpException
import timber.log.Timber
import java.io.File
import kotlinx.android.synthetic.main.activity_video_publish.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class VideoPublishActivity : BaseActivity() {

    companion object {
        /**
         * Returns the caller, not the started activity. The extra keys must match the ones read in
         * initView(). The cover path and category may be null; initView() then shows a placeholder
         * image and fallback texts.
         */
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

    override val layoutId: Int = R.layout.activity_video_publish

    /**
     * Built lazily from the parent container plus publishModule, so the view model and both
     * progress dialogs below are resolved on first access, not at construction.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(publishModule)
    }

    private val mViewModel: VideoPublishViewModel by instance()

    /**
     * Tagged lookups: the "loading" dialog follows state.isLoading, while the "uploading" dialog
     * shows upload progress and is hidden when an outcome arrives.
     */
    private val mLoadingView: KProgressHUD by instance("loading")

    private val mUploadingView: KProgressHUD by instance("uploading")

    /**
     * Errors from the view-state stream are only printed. Under Rx rules an error also ends that
     * subscription, so no later state reaches onNewState().
     */
    private object ThrowableConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }

    private fun onNewState(state: VideoPublishViewState) {
        Timber.d("onNewState() with state = [$state]")

        // Every state sets the loading dialog, including states that carry a throwable, so any
        // state with isLoading false hides it.
        if (state.isLoading) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }

        // The throwable field carries outcome events as well as errors. A state without one
        // changes nothing beyond the loading dialog.
        state.throwable?.also {
            when (it) {
                is Idle -> {
                    // Builds the category path from up to three levels, and a level is added only
                    // if the one before it exists. For example, first "Music" and second "Piano"
                    // with no third give "Music - Piano", and a third level with no second is
                    // ignored.
                    mTvCategoryName.text = mViewModel.category?.run {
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
                    // Each Progress event updates the same dialog, and show() is called every time
                    // so the dialog stays visible once the upload has started.
                    mUploadingView.setProgress(it.progress)
                    mUploadingView.show()
                }
                else -> {
                    // This branch picks a toast message. A null result shows no toast, which for
                    // HttpException happens whenever code() is not 401.
                    when (it) {
                        is Pending -> {
                            resources.getString(R.string.publish_success)
                        }
                        is Loading -> {
                            "保存完成"
                        }
                        is Aborted -> {
                            mUploadingView.dismiss()
                            resources.getString(R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed)
                        }
                        is RetryAfter -> {
                            mUploadingView.dismiss()
                            "视频上传失败，错误码: ${it.delay}"
                        }
                        is ErrorDetail -> {
                            mUploadingView.dismiss()
                            it.msg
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
                        is HttpException -> {
                            // Only a 401 response produces a message, which comes from resources.
                            if (it.code() == 401) {
                                resources.getString(R.string.tips_network_response_401)
                            } else {
                                null
                            }
                        }
                        else -> {
                            // Any other throwable is logged and its localizedMessage is used. If
                            // that message is null, no toast appears.
                            it.printStackTrace()
                            it.localizedMessage
                        }
                    }?.also { message ->
                        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
                    }
                    // Runs for every branch under else, so the per-branch dismiss() calls above are
                    // repeated here.
                    mUploadingView.dismiss()
                    // Only Pending closes the screen. Every other outcome keeps it open after the
                    // upload dialog is hidden.
                    if (it is Pending) {
                        finish()
                    }
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()

        // Each click subscription is bound to scopeProvider, so it is disposed together with that
        // scope.
        mIvBack.throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                finish()
            }

        // States are moved to the UI scheduler because onNewState() writes to views and dialogs.
        mViewModel.getViewState()
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe(
                Consumer(this::onNewState),
                ThrowableConsumer
            )

        mTvActionPublish.throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                // The text may be null, and in that case null is passed on. The title is sent as
                // entered, with no trimming.
                val desc: String? = mEtVideoTitle.text?.toString()
                mViewModel.publish(desc)
            }

        mTvActionSave.throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                mViewModel.saveVideoToDcim()
            }
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .init()
        /** init view model */
        mViewModel.let { it ->
            if (it.coverPath == null) {
                it.coverPath = intent.getStringExtra("coverpath")
            }

            if (it.localVideoPath == null) {
                it.localVideoPath = intent.getStringExtra("path")
            }

            if (it.duration == null) {
                // A missing duration extra becomes 0.
                it.duration = intent.getLongExtra("duration", 0)
            }

            if (it.category == null) {
                it.category = intent.getParcelableExtra("category_info")
            }
        }

        // Uses the same level rules as the Idle branch of onNewState(), but falls back to a fixed
        // text instead of the string resource used there.
        mViewModel.category.let { category ->
            mTvCategoryName.text = category?.run {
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

            // A null category or a null hardship shows the fallback text. Otherwise the value is
            // shown through toString().
            mTvHardShipValue.text = category?.hardship?.toString() ?: "未选择"

            // The grade row is hidden when there is no category or the category has no grade.
            if (category?.grade == null) {
                mClassGrade.visibility = View.GONE
            } else {
                mClassGrade.visibility = View.VISIBLE
                mTvValueGrade.text = GradeNames.getGradeName(category.grade)
            }
        }

        // cover with center crop and 5dp rounded corners
        ImageLoader.with(this)
            .load(mViewModel.coverPath?.run { Uri.fromFile(File(this)) }
                ?: R.drawable.ic_placeholder_video)
            .apply(RequestOptions
                .bitmapTransform(MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(5.dpToPxInt(), 0)
                ))
                .placeholder(R.drawable.ic_placeholder_video))
            .into(ivCover)

        // The color shows through transparent parts of the loaded image, such as the rounded
        // corners.
        ivCover.setBackgroundColor(resources.getColor(R.color.default_background_holo_light))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("onActivityResult() -> requestCode = $requestCode, resultCode = $resultCode")
        // Only request code 200 with RESULT_OK is handled. A cancelled result is ignored silently,
        // while an OK result that has no data shows a failure toast.
        if (resultCode == RESULT_OK && requestCode == 200) {
            data?.run {
                // The extra itself may still be null, and selectCategory() receives it as is.
                mViewModel.selectCategory(getParcelableExtra("category_info"))
            } ?: Toast.makeText(BaseApplication.getInstance(), "视频分类选择失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        // While mLoadingView.isShowing() is true, back asks for confirmation. Confirming cancels the
        // publish before the screen closes.
        if (mLoadingView.isShowing()) {
            // Not cancelable, so back presses and outside taps do not close the dialog; only its
            // two buttons do.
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
            // With no loading dialog showing, back follows the normal behavior and closes the
            // screen.
            super.onBackPressed()
        }
    }

    /**
     * Holds no state, so one object serves every dialog. The negative choice only closes the
     * dialog and leaves the publish running.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
