/*
 * Hosts a leave-request form: it loads the user's courses into a spinner, lets the user pick a
 * date, a reason and an optional gallery image, and submits the request through LeaveViewModel.
 * Sending works in two stages when an image is involved: ClickProxy.submitLeave uploads the local
 * file, the upload observer passes the returned value back into submitLeave, and only then is a
 * SubmitLeaveReq sent. Each stage reports through LiveData of LoadResult, and the observers drive
 * one shared KProgressHUD and finish the activity once the request succeeds.
 */
package com.symelia.video.askleave

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.symelia.video.BaseApplication
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.databinding.FragmentAskForLeaveBinding
import com.symelia.video.model.req.SubmitLeaveReq
import com.symelia.video.ext.buildReadExternalPermissionRequest
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.widget.GlideImageEngine
import com.skydoves.powerspinner.DefaultSpinnerAdapter
import com.uber.autodispose.AutoDispose
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.fragment.KodeinFragment
import app.rx.throttledClicks
import app.ui.dpToPxInt
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AskLeaveFragment : KodeinFragment() {

	/**
	 * Adds askLeaveModule to the parent container so that LeaveViewModel resolves scoped to this
	 * fragment.
	 */
	override val kodein: Kodein = Kodein.lazy {
		extend(parentKodein)
		import(askLeaveModule)
	}

	private val mViewModel: LeaveViewModel by instance()

	private val clickProxy by lazy { ClickProxy() }

	companion object Factory {

		/**
		 * Shared by all instances; produces the yyyy-MM-dd text that tvLeaveDate shows and that is
		 * later sent as the leave date.
		 */
		private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

		fun newInstance(args: Bundle?): AskLeaveFragment = AskLeaveFragment().also {
			it.arguments = args
		}
	}

	inner class ClickProxy {

		/**
		 * A path starting with /storage is treated as a local file and uploaded first; when that
		 * upload succeeds, the uploadResult observer calls back here with the returned value,
		 * which takes the submit branch.
		 */
		fun submitLeave(path: String?) {
			if (path != null && path.startsWith("/storage")) {
				// select image
				Timber.d("prepare upload image: $path")
				mViewModel.filterHelper.uploadFile(path)
			} else {
				// The agreement checkbox gates only the submit branch, so an upload can start
				// before it is ticked.
				if (!mBinding.mCbEnsure.isChecked) {
					Toast.makeText(BaseApplication.instance, "请勾选同意协议条款", Toast.LENGTH_SHORT).show()
					return
				}

				val phone = UserSession.getUserInfo()?.phone

				if (phone != null) {
					// submit leave
					val index = mBinding.mSpinnerCourse.selectedIndex
					val courseItems = mViewModel.recordSource.liveData.value

					// An index outside the loaded list yields null. For example, with an empty
					// list the spinner holds one placeholder at index 0, data[0] throws, and the
					// user gets a toast instead of a request.
					val course = when (courseItems) {
						is LoadResult.Success -> {
							try {
								courseItems.data[index]
							} catch (e: Exception) {
								null
							}
						}
						else -> {
							null
						}
					} ?: run {
						Toast.makeText(BaseApplication.instance, "请选择请假课程", Toast.LENGTH_SHORT).show()
						return
					}

					// The reason and the date are read back from the visible widget text, so the
					// request holds exactly what is shown; path may be null here.
					mViewModel.courseSource.submitLeave(mViewModel, SubmitLeaveReq(
						phone,
						course.kemu,
						course.id,
						path,
						mBinding.mSpinnerReason.text.toString(),
						mBinding.etDesc.text.toString(),
						mBinding.tvLeaveDate.text.toString(),
						course.student_id,
						course.student_name
					))
				}
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			// Must match the code given to buildReadExternalPermissionRequest in initViews, which
			// hands it on to forResult.
			100 -> {
				// pick image
				if (resultCode == Activity.RESULT_OK) {
					mViewModel.handlePickerResult(data)
				}
			}
		}
	}

	private lateinit var mBinding: FragmentAskForLeaveBinding
	private lateinit var mLoadingView: KProgressHUD

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Not cancellable, so the user cannot dismiss the HUD while an upload or submit is
		// running.
		mLoadingView = KProgressHUD.create(requireContext())
			.setCancellable(false)

		mBinding = FragmentAskForLeaveBinding.inflate(layoutInflater).apply {
			clickProxy = this@AskLeaveFragment.clickProxy
			viewModel = this@AskLeaveFragment.mViewModel
		}

		// Order matters: the binding and HUD are lateinit and are used by the observers, and the
		// observers are registered before the course load starts.
		initViews()
		observeViewModel()
		bindCourseLoader()

		return mBinding.root
	}

	private fun initViews() {
		mBinding.etDesc.clearFocus()

		mBinding.mSpinnerReason.apply {
			val items = listOf("事假", "病假", "不可抗力", "其他")
			setSpinnerAdapter(DefaultSpinnerAdapter(this))
			setItems(items)
			// Index 0 is the default reason, so a reason is always set even if the user never
			// opens the spinner.
			selectItemByIndex(0)
		}

		// Defaults to today until the date picker replaces it.
		mBinding.tvLeaveDate.text = dateFormat.format(Date())

		mBinding.tvLeaveDate.setOnClickListener {
			MaterialDialog(requireContext()).apply {
				datePicker(Calendar.getInstance()) { _, dateTime ->
					Timber.d("dateTime -> ${dateTime.time}")
					mBinding.tvLeaveDate.text = dateFormat.format(Date(dateTime.timeInMillis))
				}
			}.show()
		}

		mBinding.ivAdditionalImg.setOnClickListener {
			buildReadExternalPermissionRequest(100) { requestCode ->
				PictureSelector.create(this@AskLeaveFragment)
					.openGallery(PictureMimeType.ofImage())
					.loadImageEngine(GlideImageEngine.getInstance())
					.imageSpanCount(4)
					.selectionMode(1)
					.isSingleDirectReturn(false)
					.previewImage(true)
					.isCamera(true)
					.enableCrop(false)
					.hideBottomControls(true)
					.circleDimmedLayer(true)
					.freeStyleCropEnabled(false)
					.showCropFrame(false)
					.showCropGrid(false)
					.compress(false)
					.minimumCompressSize(100)
					.forResult(requestCode)
			}.launch()
		}

		// Throttled clicks are disposed through scopeProvider, so subscriptions do not outlive the
		// fragment.
		mBinding.mIvBack.throttledClicks()
			.`as`(AutoDispose.autoDisposable<Unit>(scopeProvider))
			.subscribe {
				requireActivity().finish()
			}

		mBinding.mIvMore.throttledClicks()
			.`as`(AutoDispose.autoDisposable<Unit>(scopeProvider))
			.subscribe {
				NoTitleActivity.launch(requireActivity(), "LeaveRecordFragment")
			}
	}

	private fun bindCourseLoader() {
		mViewModel.recordSource.loadLeaveCircle(mViewModel)
	}

	/**
	 * Replaces the course list with a single placeholder entry, which submitLeave cannot turn into
	 * a course unless the load result is Success.
	 */
	private fun setCourseItem(kemu: String) {
		mBinding.mSpinnerCourse.apply {
			setItems(listOf(kemu))
			selectItemByIndex(0)
		}
	}

	private fun observeViewModel() {
		mViewModel.recordSource.liveData.observe(viewLifecycleOwner, Observer {
			when(it) {
				is LoadResult.Cancelled -> {
					// loading
					setCourseItem("加载中...")
				}

				is LoadResult.Failure -> {
					// failure
					setCourseItem("课程加载失败")
				}

				is LoadResult.Success -> {
					// success
					it.data.let { courses ->
						if (courses.isNotEmpty()) {
							mBinding.mSpinnerCourse.apply {
								// A fresh adapter is set before the real course names replace any
								// placeholder.
								setSpinnerAdapter(DefaultSpinnerAdapter(this))
								setItems(courses.map {
									it.kemu
								})
								selectItemByIndex(0)
							}
						} else {
							setCourseItem("暂无课程")
						}
					}
				}

				else -> {
					// no op
				}
			}
		})

		// Shows the picked image as a center-cropped preview with 5dp rounded corners, in place of
		// the picker button's image.
		mViewModel.selectedPath.observe(viewLifecycleOwner, Observer {
			ImageLoader.with(requireContext())
				.load(it)
				.apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(5.dpToPxInt(), 0))))
				.into(mBinding.ivAdditionalImg)
		})

		mViewModel.filterHelper.uploadResult.observe(viewLifecycleOwner, Observer {
			// Cancelled is handled as the start of an upload: it opens a determinate HUD with a
			// maximum of 100, which later Progressing values fill.
			when(it) {
				is LoadResult.Cancelled -> {
					// uploading
					mLoadingView
						.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
						.setLabel("图片上传中")
						.setMaxProgress(100)
						.show()
				}

				is LoadResult.Failure -> {
					Timber.e("failure: ${it.error.message}")
					Toast.makeText(BaseApplication.instance, "图片上传失败：${it.error.message}", Toast.LENGTH_SHORT).show()
					mLoadingView.dismiss()
				}

				is LoadResult.Progressing -> {
					Timber.d("progress: ${it.progress}")
					mLoadingView.setProgress(it.progress)
				}

				is LoadResult.Success -> {
					Timber.i("success: ${it.data}")
					// Hands the uploaded result back to submitLeave, which sends the request with
					// that value as its path.
					clickProxy.submitLeave(it.data)
					mLoadingView.dismiss()
				}
				else -> {}
			}
		})

		// The submit stage reuses the same HUD but switches it to an indeterminate spinner.
		mViewModel.courseSource.result.observe(viewLifecycleOwner, Observer {
			when(it) {
				is LoadResult.Cancelled -> {
					// handling
					Timber.d("loading")
					mLoadingView
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
						.show()
				}

				is LoadResult.Failure -> {
					Timber.e("failure: ${it.error.message}")
					Toast.makeText(BaseApplication.instance, "申请失败：${it.error.message}", Toast.LENGTH_SHORT).show()
					mLoadingView.dismiss()
				}

				is LoadResult.Success -> {
					Timber.i("success: ${it.data}")
					mLoadingView.dismiss()
					Toast.makeText(BaseApplication.instance, "提交成功，已通知相关人员", Toast.LENGTH_SHORT).show()
					// Closes the host activity only after a successful submit; on failure the form
					// stays open so the user can try again.
					requireActivity().finish()
				}
				else -> {}
			}
		})
	}
}
