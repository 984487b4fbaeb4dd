/*
 * Lets the user pick a video category, subcategory, knowledge point, difficulty and target grade,
 * then choose one local video and hand everything to VideoPublishActivity. Category data comes
 * from ChannelCategoryViewModel, resolved through a Kodein container built on the parent one. The
 * activity triggers loading in initData and renders each ChannelViewState in onNewState. The
 * selection lives in viewModel.publishCategory, which applyCategory, the options picker, the
 * knowledge labels and the dialogs write, and which the next-step button checks before opening the
 * video chooser. The chosen file is probed for its duration and a cover frame in onActivityResult
 * before navigating on.
 */
package com.symelia.video.ui.publish.category

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.android.architecture.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.download.BitmapUtils
import com.symelia.video.download.GradeNames
import com.symelia.video.ui.channel.ChannelCategoryViewModel
import com.symelia.video.ui.channel.ChannelUiEvent
import com.symelia.video.ui.channel.ChannelViewState
import com.symelia.video.model.bean.CategoryPickerBean
import com.symelia.video.model.bean.PublishCategoryBean
import com.symelia.video.error.ApiError.ErrorText
import com.symelia.video.ext.buildReadExternalPermissionRequest
import com.symelia.video.ui.publish.VideoPublishActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.uber.autodispose.autoDispose
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import app.core.AppSchedulers
import app.rx.throttledClicks
import kotlinx.android.synthetic.main.activity_video_category.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import retrofit2.HttpException
import timber.log.Timber
import java.net.HttpURLConnection

class VideoCategoryActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_video_category
    /**
     * Child container that resolves from parentKodein plus videoCategoryModule; it is exposed
     * through the kodein override at the end of the class, so viewModel below is looked up here.
     */
    private val lazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(videoCategoryModule)
    }
    /**
     * Holds the shared selection (publishCategory) and the picker lists; it is resolved from
     * kodein on first access.
     */
    private val viewModel: ChannelCategoryViewModel by instance()
    /**
     * Built in initView; because it is lateinit, both the NoEvent branch of onNewState and the
     * channel click need initView to have run first.
     */
    private lateinit var pickerView: OptionsPickerView<String>

    override fun initListener() {
        super.initListener()

        mIvBack.throttledClicks().autoDispose(scopeProvider).subscribe {
            finish()
        }
        // Each state is rendered on the main scheduler because onNewState touches views;
        // autoDispose ends the subscription with scopeProvider.
        viewModel.viewState.observeOn(AppSchedulers.mainScheduler).autoDispose(scopeProvider)
            .subscribe(this::onNewState)

        mStateView.setOnRetryClickListener {
            // Retry repeats the same load that initData starts.
            viewModel.loadCategories(true)
        }

        mTvPublishChannel.throttledClicks().autoDispose(scopeProvider).subscribe {
            pickerView.show()
        }

        mTvNextStep.throttledClicks().autoDispose(scopeProvider).subscribe {
            // The knowledge point (third_category) is checked only after both category levels are
            // set, so a missing category is reported first.
            if (viewModel.publishCategory.first_category == null
                || viewModel.publishCategory.second_category == null
            ) {
                Toast.makeText(BaseApplication.getInstance(), "请选择视频分类", Toast.LENGTH_SHORT).show()
            } else if (viewModel.publishCategory.third_category == null) {
                Toast.makeText(BaseApplication.getInstance(), "请选择视频所属知识点", Toast.LENGTH_SHORT).show()
            } else {
                // Request code 2 is the one onActivityResult matches; the chooser offers only the
                // listed video MIME types and shows a single media type.
                buildReadExternalPermissionRequest(requestCode = 2) { requestCode ->
                    Matisse.from(this@VideoCategoryActivity)
                        .choose(
                            MimeType.of(
                                MimeType.MPEG,
                                MimeType.MP4,
                                MimeType.THREEGPP,
                                MimeType.THREEGPP2,
                                MimeType.MKV,
                                MimeType.WEBM,
                                MimeType.AVI
                            )
                        )
                        .theme(R.style.Matisse_Symelia)
                        .showSingleMediaType(true)
                        .imageEngine(GlideEngine())
                        .thumbnailScale(0.85f)
                        .forResult(requestCode)
                }.launch()
            }
        }

        // 作品难度
        mTvHardShipValue.throttledClicks().autoDispose(scopeProvider).subscribe {
            val dialog = MaterialDialog(this)
            // Dialog indexes are zero-based while hardship starts at 1, so the first item maps to
            // 1.
            dialog.listItems(R.array.videoHardship) { _, index, _ ->
                viewModel.updateHardship(index + 1)
            }
            dialog.show()
        }

        // 目标层次
        mTvContentGrade.throttledClicks().autoDispose(scopeProvider).subscribe {
            // Grade numbers run on across levels: primary items start at 1, middle at 7 and high
            // at 10. For example, the second middle-school item (index 1) gives grade 8. Any other
            // first-category id, or null, opens no dialog.
            when (viewModel.publishCategory.first_category?.id) {
                // 小学
                20L -> {
                    val dialog = MaterialDialog(this)
                    dialog.listItems(R.array.grade_small) { _, index, _ ->
                        viewModel.updateGrade(index + 1)
                    }
                    dialog.show()
                }
                // 中学
                21L -> {
                    val dialog = MaterialDialog(this)
                    dialog.listItems(R.array.grade_middle) { _, index, _ ->
                        viewModel.updateGrade(index + 7)
                    }
                    dialog.show()
                }
                // 高中
                22L -> {
                    val dialog = MaterialDialog(this)
                    dialog.listItems(R.array.grade_high) { _, index, _ ->
                        viewModel.updateGrade(index + 10)
                    }
                    dialog.show()
                }
            }
        }
    }

    private fun onNewState(state: ChannelViewState) {
        // Loading only shows the spinner here; content or retry is shown by the later branches for
        // the same state.
        if (state.isLoading) {
            mStateView.showLoading()
        }
        // show error
        state.throwable?.let {
            mStateView.showRetry()
            // ErrorText supplies its own message, HTTP 401 maps to a string resource, other HTTP
            // codes yield null, and anything else uses localizedMessage, which may also be null.
            val errorText = when (it) {
                is ErrorText -> it.text
                is HttpException ->
                    when (it.code()) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> resources.getString(R.string.tips_network_response_401)
                        else -> null
                    }
                else -> it.localizedMessage
            }
            // A null text means no toast, while the retry view stays visible.
            errorText?.let { text ->
                Toast.makeText(
                    BaseApplication.getInstance(),
                    text,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // ui event
        state.uiEvent?.let { event ->
            when (event) {
                is ChannelUiEvent.NoEvent -> {
                    mStateView.showContent()

                    // Both picker columns are filled from the view model; the indexes handed back
                    // in initView are used against pickerCategories and childCourses, so these
                    // name lists must keep the same order.
                    pickerView.setPicker(
                        viewModel.pickerNames,
                        viewModel.childNames
                    )

                    // This key is written by start in the companion; a category passed in by the
                    // caller takes priority over the default choice.
                    val categoryInfo =
                        intent.getParcelableExtra<PublishCategoryBean>("category_info")

                    if (categoryInfo?.first_category != null) {
                        applyCategory(
                            categoryInfo.first_category!!,
                            categoryInfo.second_category,
                            categoryInfo.third_category
                        )
                    } else {
                        // first() throws on an empty list, so when there are no categories, or no
                        // children under the first one, the catch shows the prompt text instead.
                        // The default is applied only when nothing is selected yet, so a later
                        // NoEvent does not overwrite the user's choice.
                        try {
                            val firstCategory = viewModel.pickerCategories.first()
                            val secondCategory = viewModel.childCourses.first().first()
                            if (viewModel.publishCategory.first_category == null) {
                                applyCategory(firstCategory, secondCategory, null)
                            }
                        } catch (err: Exception) {
                            mTvPublishChannel.text = "请选择视频分类"
                        }
                    }
                }
                is ChannelUiEvent.UpdateHardship -> {
                    mTvHardShipValue.text = event.hardship.toString()
                }
                is ChannelUiEvent.UpdateGrade -> {
                    // A null grade hides the whole grade row: title, value and divider.
                    if (event.grade == null) {
                        mTvTitleGrade.visibility = View.GONE
                        mTvContentGrade.visibility = View.GONE
                        mDividerBottom3.visibility = View.GONE
                    } else {
                        mTvTitleGrade.visibility = View.VISIBLE
                        mTvContentGrade.visibility = View.VISIBLE
                        mDividerBottom3.visibility = View.VISIBLE
                        mTvContentGrade.text = GradeNames.getGradeName(event.grade)
                    }
                }
            }
        }
    }

    /**
     * Writes the three levels into publishCategory, resets the grade to the lowest one of the
     * chosen level, and rebuilds the channel text and the knowledge labels. Passing a null third
     * category clears any knowledge point picked earlier.
     */
    private fun applyCategory(
        firstCategory: CategoryPickerBean, secondCategory: CategoryPickerBean?,
        thirdCategory: CategoryPickerBean?
    ) {
        // 视频分类
        viewModel.publishCategory.first_category = firstCategory
        viewModel.publishCategory.second_category = secondCategory
        viewModel.publishCategory.third_category = thirdCategory

        // 目标层次
        when (firstCategory.id) {
            // The default grade is the first of each level, matching the offsets the grade dialog
            // uses; any id other than 20, 21 or 22 clears the grade and hides its row.
            20L -> {
                viewModel.updateGrade(1)
            }
            21L -> {
                viewModel.updateGrade(7)
            }
            22L -> {
                viewModel.updateGrade(10)
            }
            else -> {
                viewModel.updateGrade(null)
            }
        }

        if (secondCategory != null) {
            mTvPublishChannel.text = firstCategory.name + " - " + secondCategory.name
            // Knowledge points are keyed by the second category's id; a missing list and an empty
            // list are handled the same way.
            val knowledge = viewModel.knowledgeMap[secondCategory.id]

            if (knowledge == null || knowledge.isEmpty()) {
                mTvDesc.text = getString(R.string.tips_choose_knowledge_none)
                mLabelsView.visibility = View.GONE
            } else {
                mTvDesc.text = getString(R.string.tips_choose_knowledge)
                mLabelsView.visibility = View.VISIBLE

                // A tapped label stores a new CategoryPickerBean built from its id and name as the
                // third category.
                mLabelsView.setOnLabelClickListener { _, data, _ ->
                    if (data is CategoryPickerBean) {
                        viewModel.publishCategory.third_category =
                            CategoryPickerBean(data.id, data.name)
                    }
                }
                mLabelsView.setLabels(knowledge, NameLabelProvider)

                // A restored knowledge point is matched by name rather than id, and each matching
                // label index is passed to setSelects.
                thirdCategory?.let { it ->
                    knowledge.forEachIndexed { index, item ->
                        if (item.name == it.name) {
                            mLabelsView.setSelects(index)
                        }
                    }
                }
            }
        } else {
            mTvPublishChannel.text = firstCategory.name
            mTvDesc.text = getString(R.string.tips_choose_knowledge_none)
            mLabelsView.visibility = View.GONE
        }
    }

    override fun initView() {
        super.initView()

        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .statusBarDarkFont(false)
            .init()

        // options1 indexes pickerCategories and options2 indexes childCourses[options1]; the third
        // column is not used. If that lookup throws, for example when the category has no
        // children, courses stays null and only the first level is applied.
        pickerView =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, _, _ ->
                val category = viewModel.pickerCategories[options1]
                var courses: CategoryPickerBean? = null
                try {
                    courses = viewModel.childCourses[options1][options2]
                } catch (err: Exception) {
                }
                applyCategory(category, courses, null)
            })
                .setTitleText(getString(R.string.profile_dialog_choose_category))
                .setSubmitColor(0xFF000000.toInt())
                .setCancelColor(0xFF000000.toInt()).setContentTextSize(20)
                .build<String>()
    }

    override fun initData() {
        super.initData()
        viewModel.loadCategories(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the video chooser opened with request code 2 are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            val mSelected = Matisse.obtainPathResult(data)
            if (mSelected.isNotEmpty()) {
                val mediaPath = mSelected.first()
                var mVideoDuration = 0L
                var thumbPath: String? = null
                var infoFailed = false
                // 获得视频缩略图
                val mMediaMetadataRetriever = MediaMetadataRetriever()
                Timber.d("REQUEST_VIDEO 原始路径---->$mediaPath")

                try {
                    Timber.d("REQUEST_VIDEO 复制路径---->$mediaPath")
                    // If setDataSource throws, or the duration string is null and toInt fails,
                    // control reaches the catch, which sets infoFailed so no navigation happens.
                    mMediaMetadataRetriever.setDataSource(mediaPath)
                    val msDuration =
                        mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The duration metadata is in milliseconds, and integer division gives whole
                    // seconds; for example, "301500" becomes 301.
                    mVideoDuration = msDuration.toInt() / 1000L
                    // The cover frame is taken at 1,000,000 microseconds (one second), using the
                    // nearest sync frame.
                    val bitmap = mMediaMetadataRetriever.getFrameAtTime(
                        1000000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    // Every pick writes to the same cache file name, so each new cover replaces
                    // the previous one.
                    thumbPath = getExternalCacheDir()?.absolutePath + "/temp_video_cover.png"
                    BitmapUtils.saveAsPng(bitmap, thumbPath, 100)
                    Timber.i("REQUEST_VIDEO mVideoDuration: " + mVideoDuration + ", thumbPath: " + thumbPath)
                } catch (err: Exception) {
                    Toast.makeText(
                        BaseApplication.getInstance(),
                        "视频信息获取失败，请重试或联系开发人员",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    infoFailed = true
                } finally {
                    // 判断视频时长是否超出5分钟
                    if (mVideoDuration > 300) {
                        Toast.makeText(
                            BaseApplication.getInstance(),
                            "上传视频的时长不能超过5分钟",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (!infoFailed) {
                        // Hands over the path, cover, seconds and current selection, then finishes
                        // this screen.
                        VideoPublishActivity.start(
                            this,
                            mediaPath,
                            thumbPath,
                            mVideoDuration,
                            viewModel.publishCategory
                        )

                        finish()
                    }
                }
            }
        }
    }

    /**
     * Returns the child container so that instance() lookups see videoCategoryModule.
     */
    override val kodein: Kodein
        get() = lazyKodein

    companion object {
        /**
         * GO TO [VideoCategoryActivity]
         */
        fun start(activity: FragmentActivity, category: PublishCategoryBean?): FragmentActivity {
            // category may be null, in which case onNewState falls back to the first category and
            // its first child.
            val intent = Intent(activity, VideoCategoryActivity::class.java)
            intent.putExtra("category_info", category)
            // Starts the screen for a result with request code 200 and returns the caller for
            // chaining.
            activity.startActivityForResult(intent, 200)
            return activity
        }
    }
}
