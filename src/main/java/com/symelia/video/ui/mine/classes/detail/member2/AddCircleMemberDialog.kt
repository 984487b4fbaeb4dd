/*
 * Collects a phone number and a student name in a dialog, checks them, and asks the repository to
 * invite that person into the circle given by circleId. A click on the confirm view reads both
 * fields and calls addMember, which rejects a malformed number or an empty name with a toast
 * before any request is made. The request result becomes LoadResult values through the two nested
 * mappers, and its subscription is tied to mScopeProvider. Only a success notifies listener and
 * closes the dialog.
 */
package com.symelia.video.ui.mine.classes.detail.member2

import com.symelia.video.error.ResultFactory
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.ui.hideKeyboardFromDialog
import arrow.core.Either
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.prefs.DataRepository
import com.symelia.video.ui.login.LoadingDialog
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * @Description: 增加圈成员对话框
 */
class AddCircleMemberDialog(
    context: Context,
    private val circleId: Long,
    private val mRepository: DataRepository,
    private val mScopeProvider: ScopeProvider
) : LoadingDialog(context) {

    /**
     * The content view must be set first, because bindClickListeners looks up views inside it.
     */
    init {
        setupView()
        bindClickListeners()
    }

    private fun setupView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_add_circle_member, null))
    }

    private fun bindClickListeners() {
        val confirmView = findViewById<TextView>(R.id.mTvConfirm)
        // Field values are read at click time, so each click sends the text currently entered.
        confirmView.setOnClickListener {
            val phoneNumber = findViewById<EditText>(R.id.mEtPhone).text.toString()
            val nickname = findViewById<EditText>(R.id.mEtName).text.toString()
            addMember(phoneNumber, nickname)
        }
    }

    private fun addMember(phoneNumber: String, studentName: String) {
        // The phone is checked before the name, so input that fails both checks shows only the
        // phone toast.
        if (!RegexUtils.isMobileSimple(phoneNumber)) {
            ToastUtils.showShort(R.string.tips_illegal_phone_number)
            return
        }
        if (TextUtils.isEmpty(studentName)) {
            ToastUtils.showShort("请输入学生姓名")
            return
        }
        val editText = findViewById<EditText>(R.id.mEtPhone)

        hideKeyboardFromDialog(editText)
        // Either values from the composed stream become Success or Failure. A thrown error also
        // becomes Failure through onErrorReturn, so the stream ends with a value instead of an
        // error. The cancelled value is emitted first and falls into the else branch.
        mRepository.inviteMember(circleId, studentName, phoneNumber)
            .compose(ResultFactory.create())
            .map(EitherToResultMapper.instance)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ErrorToResultMapper.instance)
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe {
                Timber.d(it.toString())
                when (it) {
                    is LoadResult.Success -> {
                        Toast.makeText(BaseApplication.getInstance(), "添加成功", Toast.LENGTH_SHORT).show()
                        // The listener is notified before dismiss. On failure the dialog stays
                        // open, so the user can try again.
                        listener?.onAdded()
                        dismiss()
                    }
                    is LoadResult.Failure -> {
                        Toast.makeText(BaseApplication.getInstance(), "添加失败：${it.error.message}", Toast.LENGTH_SHORT)
                            .show()
                    }
                    else -> Unit
                }
            }
    }

    interface OnMemberAddedListener {
        fun onAdded()
    }

    /**
     * Optional. When it is null, a successful add still shows the toast and dismisses the dialog.
     */
    var listener: OnMemberAddedListener? = null

    private class ErrorToResultMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(it: Throwable): LoadResult<Any> = LoadResult.failure(it)

        companion object {
            val instance = ErrorToResultMapper()
        }
    }

    private class EitherToResultMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
        override fun apply(either: Either<ApiError, Any>): LoadResult<Any> = when (either) {
            is Either.Left -> LoadResult.failure(either.a)
            is Either.Right -> LoadResult.success(either.b)
        }

        companion object {
            val instance = EitherToResultMapper()
        }
    }
}
