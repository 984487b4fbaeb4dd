/*
 * Shows videos in a two-column staggered grid and opens the play list screen for a video when its
 * cell is tapped. Its Kodein container pulls the view model from the find_sub module. initData
 * routes every list the view model publishes into the adapter. initView attaches the adapter to
 * the RecyclerView, and initListener asks the view model to load.
 */
package com.symelia.video.find.content

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.fragment.TemplateLazyFragment
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.find.adapter.FindVideoAdapter
import com.symelia.video.ui.playlist.page.PlayListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class FindSubFragment : TemplateLazyFragment() {
    // Extends the parent container and adds this screen's bindings
    override val kodein: Kodein = Kodein.lazy {
        // Bindings the module does not declare, such as the argument VideoRemoteDataSource needs,
        // are resolved from the parent container.
        extend(parentKodein)

        import(module)
    }
    private val mViewModel: FindSubViewModel by instance()
    /**
     * One lazy instance is shared by the RecyclerView and the LiveData observer, so lists that
     * arrive reach the grid on screen.
     */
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
        // With the fragment as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed when it is destroyed.
        mViewModel.getVideoList().observe(this, object : Observer<List<StandardVideoBean>> {
            override fun onChanged(list: List<StandardVideoBean>) {
                Timber.d("update video list with size: ${list.size}")
                // The list is copied into a new mutable list, so the adapter never holds the view
                // model's own list.
                adapter.setList(list.toMutableList())
            }
        })
    }

    override fun initView() {
        super.initView()
        val view = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two vertical columns; cells of different heights are packed without lining up rows.
        view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        view.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes the adapter's current data, which is always the list last given
                // to setList, so the cast to StandardVideoBean holds.
                PlayListActivity.start(
                    requireActivity(),
                    (adapter.data[position] as StandardVideoBean).info.video_id
                )
            }
        })
    }

    override fun initListener() {
        super.initListener()
        // Each call starts one new request; results come back through the observer registered in
        // initData.
        mViewModel.loadVideoList()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .init()
    }
}
