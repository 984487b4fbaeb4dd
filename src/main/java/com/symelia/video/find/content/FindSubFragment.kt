package com.symelia.video.find.content

import android.view.View
import androidx.lifecycle.t_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.fragment.TemplateLazyFragment
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import com.symelia.video.ViewIds
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.find.adapter.FindVideoAdapter
import com.symelia.video.ui.playlist.page.PlayListActivity
import r.b.a.b0
import r.b.a.f0
import r.b.a.k_2
import r.b.a.m_2

class FindSubFragment : TemplateLazyFragment() {
    // Extends the parent container and adds this screen's bindings
    override val kodein: k_2 = k_2.c {
        // The parent container is extended first, so this screen's module adds to the bindings
        // inherited from it.
        a(parentKodein)

        c(module)
    }
    private val mViewModel: FindSubViewModel by m_2.a(this, f0.c(object : b0<FindSubViewModel>() {}), null)
    private val adapter by lazy { FindVideoAdapter() }

    companion object {
        fun newInstance(): FindSubFragment {
            return FindSubFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_sub
    }

    override fun initData() {
        super.initData()
        mViewModel.getVideoList().g(this, object : t_2<List<StandardVideoBean>> {
            override fun a(list: List<StandardVideoBean>) {
                w.a.a.a("update video list with size: ${list.size}")
                // Passes a fresh mutable copy, so the adapter never holds the list the view model
                // published.
                adapter.X(list.toMutableList())
            }
        })
    }

    override fun initView() {
        super.initView()
        val view = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        // Two vertical columns, where each cell keeps its own height.
        view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        view.adapter = adapter
        adapter.d0(object : com.chad.library.b.a.d.d_2 {
            override fun a(adapter: com.chad.library.b.a.a<*, *>, view: View, position: Int) {
                // The position indexes the adapter's current data, and the cast expects every item
                // to be a StandardVideoBean.
                PlayListActivity.starter.start(
                    requireActivity(),
                    (adapter.x()[position] as StandardVideoBean).info.video_id
                )
            }
        })
    }

    override fun initListener() {
        super.initListener()
        // Each call starts a new request, and its result reaches the list only through the
        // observer registered in initData.
        mViewModel.loadVideoList()
    }

    /**
     * Pads the title view so it clears the status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .init()
    }
}
