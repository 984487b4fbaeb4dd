/*
 * Hosts the find screen: it builds its own Kodein container from the parent's and the find module,
 * from which FindViewModel is resolved when first read. On view setup it places one
 * FindSubFragment in the container and opens SearchActivity on throttled taps of the search icon.
 * Its title view is kept clear of the status bar.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.find

import app.rx.throttledClicks
import app.fragment.TemplateLazyFragment
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import com.symelia.video.find.content.FindSubFragment
import com.symelia.video.ui.search.SearchActivity
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_tab.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class FindFragment : TemplateLazyFragment() {
    companion object {
        fun newInstance() = FindFragment()
    }

    /**
     * Built lazily, so parentKodein is read only on first use; anything the find module doesn't
     * bind is looked up in the parent container.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule())
    }

    private val mViewModel: FindViewModel by instance()

    override fun getLayoutId() = R.layout.fragment_tab

    override fun initView() {
        super.initView()
        // The child manager restores its fragments after recreation, so an unguarded add would
        // stack a second sub-fragment.
        val fragmentManager = childFragmentManager
        // add the content fragment only once, keyed by this fragment's tag
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.beginTransaction()
                .add(R.id.mFlContainer, FindSubFragment.newInstance(), tag)
                .commit()
        }
        // Throttling drops rapid repeat taps, and the subscription is disposed with scopeProvider.
        mIvSearch
            .throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe { SearchActivity.launch(requireActivity(), 1) }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .init()
    }
}
