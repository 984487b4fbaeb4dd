/*
 * Shows the credit rules screen by building its own lazy Kodein container and rendering every
 * state the view model emits. initData subscribes to the view model's state stream on the main
 * scheduler, bound to the fragment's scope provider. Each state may show a toast for its error and
 * passes any UI event to a when block.
 */
package com.symelia.video.credit.rules

import android.widget.Toast
import app.fragment.TemplateLazyFragment
import app.core.AppSchedulers
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError.ErrorText
import com.uber.autodispose.AutoDispose
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CreditRulesFragment : TemplateLazyFragment() {

    companion object {
        fun newInstance(): CreditRulesFragment =
            CreditRulesFragment()

    }

    private val mViewModel: CreditRulesViewModel by instance()

    override fun getLayoutId(): Int = R.layout.fragment_credit_rules

    /**
     * Extends the parent container and adds creditRulesModule, so mViewModel is resolved on first
     * access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(creditRulesModule)
    }

    override fun initData() {
        super.initData()
        mViewModel.observeState()
            .observeOn(AppSchedulers.mainScheduler)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::onNewState)

    }

    override fun initListener() {
        super.initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onNewState(viewState: CreditRulesViewState) {
        viewState.throwable?.let {
            // ErrorText carries its own text; other errors fall back to localizedMessage, and a
            // null message shows no toast.
            val message = if (it is ErrorText) it.text else it.localizedMessage
            message?.let { message ->
                Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
            }
        }
        val event = viewState.uiEvent
        if (event != null) {
            when (event) {
                else -> Unit
            }
        }
    }

}
