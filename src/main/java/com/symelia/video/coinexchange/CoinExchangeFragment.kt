/*
 * Lets the user exchange their coin score: it shows the current score highlighted, makes each
 * agreement phrase in the consent text open a web page, and sends the typed count and remark to
 * the view model. Dependencies resolve from a child Kodein container that extends the parent and
 * adds the exchange module. initView builds the static text, then initData wires the clicks and
 * subscribes to the view model's state stream. onNewState turns that state's UI events into the
 * loading dialog, toasts and a form reset. Every subscription is disposed through scopeProvider.
 */
package com.symelia.video.coinexchange

import app.core.RxSchedulers
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.common.WebViewActivity
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.uber.autodispose.AutoDispose
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

class CoinExchangeFragment : TemplateLazyFragment() {

    companion object {
        fun create(): CoinExchangeFragment {
            return CoinExchangeFragment()
        }
    }

    private val layoutRes = R.layout.fragment_coin_exchange

    /**
     * Built lazily, so parentKodein is read only when the first binding is resolved. It is
     * returned from kodein, so the by instance() delegates below look up in this container.
     */
    private val lazyKodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getCoinExchangeModule())
    }

    private val mViewModel: CoinExchangeViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    /**
     * Read once in setupLeftCoin and sent with every exchange request. It is null when the user
     * info or its score is missing, or when the conversion fails.
     */
    private var userScore: Int? = null

    override val kodein: Kodein
        get() = lazyKodein

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .init()
        setupEnsureText()
        setupLeftCoin()
    }

    private fun setupLeftCoin() {
        // Going through Float truncates a decimal score, so 12.9 becomes 12. Any exception thrown
        // while converting leaves the score null.
        userScore = try {
            UserSession.getUserInfo()?.score?.toFloat()?.toInt()
        } catch (e: Exception) {
            null
        }
        val spanText =
            SpannableString(getString(R.string.coin_exchange_intro_line_3, userScore))
        // Colors a run that starts at offset 12 and is as long as the score's text, so a score of
        // 350 colors characters 12 to 15. A null score is measured by its four-letter text "null".
        spanText.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorAccent)), 12,
            12 + userScore.toString().length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view!!.findViewById<TextView>(R.id.mTvLeftCoin).setText(spanText)
    }

    private fun setupEnsureText() {
        val ensureContent = getString(R.string.coin_exchange_ensure_text)
        val spanText =
            SpannableString(ensureContent)
        // Finds every occurrence of the four-character phrase and gives each one a clickable span
        // that ends four characters later. The next search starts at that end, so matches never
        // overlap.
        var currentIndex = 0
        var nextIndex = ensureContent.indexOf("平台协议", currentIndex)
        while (nextIndex > -1) {
            currentIndex = nextIndex + 4
            spanText.setSpan(
                object : QMUITouchableSpan(
                    view!!.findViewById(R.id.mTvEnsure),
                    R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color,
                    R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color
                ) {
                    // Every matched phrase opens the same policy page in a web view, titled with
                    // the privacy setting label.
                    override fun onSpanClick(widget: View) {
                        WebViewActivity.start(
                            activity!!,
                            resources.getString(R.string.setting_item_privacy),
                            WebViewActivity.h5Url("http://policy.example/h5/registerPolicy")
                        )
                    }
                },
                nextIndex,
                currentIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            nextIndex = ensureContent.indexOf("平台协议", currentIndex)
        }

        // Sets the view's default movement method so the touchable spans react to taps.
        view!!.findViewById<QMUISpanTouchFixTextView>(R.id.mTvEnsure)
            .setMovementMethodDefault()
        view!!.findViewById<TextView>(R.id.mTvEnsure)
            .text = spanText
    }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)


    override fun initData() {
        super.initData()
        // State is observed on the UI thread because onNewState touches views.
        mViewModel
            .getViewState()
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(this.scopeProvider)
            )
            .subscribe(::onNewState)
        view!!.findViewById<ImageView>(R.id.mIvBack)
            .throttledClicks()
            .observeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(this.scopeProvider)
            )
            .subscribe {
                activity?.finish()
            }
        view!!.findViewById<TextView>(R.id.mTvSubmit)
            .throttledClicks()
            .`as`(
                AutoDispose.autoDisposable(this.scopeProvider)
            )
            .subscribe {
                Timber.d("mTvSubmit onClick")
                // Nothing is sent unless the agreement box is ticked; otherwise a toast asks the
                // user to read the agreement.
                if (view!!.findViewById<CheckBox>(R.id.mCbEnsure).isChecked) {
                    // Count and remark are passed as raw text, unparsed here, along with the
                    // cached score.
                    val count = view!!.findViewById<EditText>(R.id.mEtCount).text.toString()
                    val mark = view!!.findViewById<EditText>(R.id.mEtMark).text.toString()
                    mViewModel.exchange(count, mark, userScore)
                } else {
                    Toast.makeText(BaseApplication.instance, "请阅读平台协议", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        view!!.findViewById<TextView>(R.id.mTvRecord)
            .throttledClicks()
            .`as`(
                AutoDispose.autoDisposable(this.scopeProvider)
            )
            .subscribe {
                NoTitleActivity.launch(activity!!, "CoinExchangeRecordFragment")
            }
    }

    private fun onNewState(state: CoinExchangeViewState) {
        Timber.d("onNewState with state = [$state]")
        // A state without a UI event changes nothing. Empty shows the loading dialog, which
        // success and ActionError dismiss.
        state.uiEvent?.also { event ->
            when (event) {
                is ActionResult.ActionTipsError -> {
                    Toast.makeText(
                        BaseApplication.instance,
                        event.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                is ActionResult.Empty -> {
                    mLoadingView.show()
                }
                is ActionResult.ActionSuccess -> {
                    mLoadingView.dismiss()

                    Toast.makeText(
                        BaseApplication.instance,
                        "申请成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Clearing the fields and unticking the box means the user must accept the
                    // agreement again before another exchange.
                    view!!.findViewById<EditText>(R.id.mEtCount).setText("")
                    view!!.findViewById<EditText>(R.id.mEtMark).setText("")
                    view!!.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = false
                }
                is ActionResult.ActionError -> {
                    mLoadingView.dismiss()
                    Toast.makeText(
                        BaseApplication.instance,
                        event.msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    }

}
