/*
 * Shows a grid of agent feature tiles whose privileged entries are gated on an apply status
 * fetched through the view model. initData subscribes to the view model's state stream on the UI
 * scheduler, disposed with scopeProvider, and wires tile clicks, and initListener then calls
 * loadVipApplyStatus. Each emitted state goes through onNewState, which shows a loading empty view
 * while loading and builds the tile list once the status request fails or succeeds. Clicks
 * dispatch on each tile's drawable id, opening a host activity or showing a toast, and the two
 * coin tiles check vipApplyEnabled first.
 */
package com.symelia.video.agent.func

import app.core.RxSchedulers
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.TemplateLazyFragment
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.model.bean.AgentFuncBean
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_agent_func.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AgentFuncFragment : TemplateLazyFragment() {

    companion object {
        fun newInstance() = AgentFuncFragment()
    }

    /**
     * The graph extends the parent container and adds agentFuncModule, so mViewModel and
     * mLoadingView resolve from it lazily on first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(agentFuncModule)
    }

    private val mViewModel: AgentFuncViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()
    /**
     * One adapter instance is shared by initView, loadFuncItems and onNewState, and it is created
     * on first use.
     */
    private val adapter: AgentFuncAdapter by lazy { AgentFuncAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_agent_func

    override fun initData() {
        super.initData()
        // Emissions are moved to the UI thread because onNewState touches views, and the
        // subscription ends with the fragment's scope.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(this::onNewState)

        // Tiles are identified by their icon resource rather than by position, so two tiles
        // sharing a drawable would run the same branch, and an unmatched id does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val funcBean = adapter.data[position]
            // The listener's adapter is untyped, so the item needs this type check before its
            // fields can be read.
            if (funcBean is AgentFuncBean)
                when (funcBean.funcRes) {
                    R.drawable.ic_agent_func_statistics -> {
                        openCollectPage()
                    }
                    R.drawable.ic_agent_func_vip -> {
                        openVipPage()
                    }
                    R.drawable.ic_agent_func_leader -> {
                        openLeaderPage()
                    }

                    R.drawable.ic_agent_func_coin -> {
                        // This file only ever sets vipApplyEnabled to true, in onNewState, so a
                        // failed request or a status other than 1 leaves these tiles blocked
                        // unless the view model already had the flag set.
                        if(!mViewModel.vipApplyEnabled){
                            Toast.makeText(BaseApplication.getInstance(), "未开通权限或非联盟机构", Toast.LENGTH_SHORT).show()
                            return@setOnItemClickListener
                        }
                        openCoinPage()
                    }
                    R.drawable.ic_agent_func_coin_send -> {
                        if(!mViewModel.vipApplyEnabled){
                            Toast.makeText(BaseApplication.getInstance(), "未开通权限或非联盟机构", Toast.LENGTH_SHORT).show()
                            return@setOnItemClickListener
                        }
                        openCoinSendPage()
                    }

                    // The hire and notice tiles never navigate; they only show a toast.
                    R.drawable.ic_agent_func_hire -> {
                        Toast.makeText(BaseApplication.getInstance(), "请至星河网站-个人中心进行", Toast.LENGTH_SHORT).show()
                    }

                    R.drawable.ic_agent_func_notice -> {
                        Toast.makeText(BaseApplication.getInstance(), "更多内容请打开官方网站，进入个人中心查看", Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }

    override fun initView() {
        super.initView()
        mRecyclerView.apply {
            adapter = this@AgentFuncFragment.adapter
            // This linear layout holds only until loadFuncItems swaps in a three-column grid.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    override fun initListener() {
        super.initListener()
        // The status request starts here, and its result arrives through the subscription set up
        // in initData.
        mViewModel.loadVipApplyStatus()

    }

    /**
     * Inflated against the RecyclerView to get its layout params but not attached, since the
     * adapter adds it as the empty view.
     */
    private fun createLoadingView(): View = layoutInflater.inflate(R.layout.loading_view, mRecyclerView, false)

    private fun loadFuncItems() {
        // Seven tiles in fixed order, which fill the three-column grid in rows of 3, 3 and 1; a
        // true third argument marks a tile as privileged, and the adapter shows the VIP label for
        // it.
        val dataList = mutableListOf<AgentFuncBean>()
        dataList.add(
            AgentFuncBean(
                getString(R.string.title_text_agent_collect),
                R.drawable.ic_agent_func_statistics
            )
        )
        dataList.add(AgentFuncBean(getString(R.string.title_text_agent_vip), R.drawable.ic_agent_func_vip))
        dataList.add(
            AgentFuncBean(
                getString(R.string.title_text_agent_leader),
                R.drawable.ic_agent_func_leader
            )
        )
        dataList.add(
            AgentFuncBean(
                getString(R.string.title_text_agent_coin),
                R.drawable.ic_agent_func_coin,
                true
            )
        )//为特权功能
        dataList.add(
            AgentFuncBean(
                getString(R.string.title_text_agent_coin_send),
                R.drawable.ic_agent_func_coin_send,
                true
            )
        )//为特权功能
        dataList.add(AgentFuncBean(getString(R.string.title_text_agent_hire), R.drawable.ic_agent_func_hire, false))
        dataList.add(
            AgentFuncBean(
                getString(R.string.title_text_agent_notice),
                R.drawable.ic_agent_func_notice,
                false
            )
        )

        // Setting the layout manager here replaces the linear one from initView every time the
        // list is rebuilt.
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter.setNewData(dataList)
    }

    private fun onNewState(state: AgentFuncViewState) {
        if (state.isLoading) {
            adapter.setEmptyView(createLoadingView())
        }

        // A failed status request still builds the list, leaving vipApplyEnabled at its current
        // value.
        if (state.throwable != null) {
            loadFuncItems()
        }

        val uiEvent = state.uiEvent
        if (uiEvent != null && uiEvent is AgentFuncUiEvent.AchieveStatusSuccess) {
            // Only status 1 enables the privileged tiles; null data or any other status, such as
            // 0, skips the flag, but the list is still loaded.
            if (uiEvent.data != null && uiEvent.data.status == 1) {
                mViewModel.vipApplyEnabled = true
            }
            loadFuncItems()
        }
    }


    private fun openCollectPage() {
        // activity!! throws if the fragment is no longer attached when the tile is clicked.
        CustomActivity.launch(activity!!, "AgentCollectFragment")
    }

    private fun openVipPage() {
        CustomActivity.launch(activity!!, "AgentVIPFragment")
    }

    private fun openLeaderPage() {
        CustomActivity.launch(activity!!, "AgentLeaderFragment")
    }

    private fun openCoinPage() {
        NoTitleActivity.launch(activity!!, "AgentCoinFragment")
    }

    private fun openCoinSendPage() {
        NoTitleActivity.launch(activity!!, "AgentCoinSendFragment")
    }

}
