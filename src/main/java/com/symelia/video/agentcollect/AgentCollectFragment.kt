/*
 * Shows a per-teacher statistics table. The fragment builds its dependencies from
 * agentCollectModule, subscribes to the view model's state stream on the UI scheduler, and then
 * asks the view model to fetch the list. Each state switches the StateView between loading, retry,
 * empty and content. A successful non-empty list goes to renderTable, which builds SmartTable
 * columns over the TeacherCollectInfo rows. Tapping a teacher cell opens a student statistics
 * screen for that row's bj_id.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.agentcollect

import app.core.RxSchedulers
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.fragment.TemplateLazyFragment
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.CellInfo
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.format.bg.ICellBackgroundFormat
import com.bin.david.form.data.table.TableData
import com.github.nukc.stateview.StateView
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.model.bean.TeacherCollectInfo
import com.symelia.video.ui.common.CustomActivity
import com.uber.autodispose.autoDisposable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 老师统计
 */
class AgentCollectFragment : TemplateLazyFragment() {

    override fun getLayoutId() = R.layout.fragment_agent_collect

    /**
     * The container is built lazily on first access, so the parent container and
     * agentCollectModule are combined only when the fragment first resolves a dependency.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)

        import(agentCollectModule)
    }

    /**
     * Resolved from kodein on first use, which gives the fragment-scoped view model bound in
     * agentCollectModule.
     */
    private val mViewModel: TeacherCollectViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()


    companion object {
        fun newInstance() = AgentCollectFragment()
    }

    private fun onNewState(state: AgentCollectViewState) {
        // The loading and error checks are independent, so a state that carries both ends with the
        // retry view shown.
        if (state.isLoading) {
            requireView().findViewById<StateView>(R.id.mStateView).showLoading()
        }
        if (state.throwable != null) {
            requireView().findViewById<StateView>(R.id.mStateView).showRetry()
        }

        // Only a RequestDataSuccess event changes the table; any other event leaves the current
        // content as it is.
        when (val uiEvent = state.uiEvent) {
            is CollectUiEvent.RequestDataSuccess -> {
                val teachers = uiEvent.list
                if (teachers.isEmpty()) {
                    requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
                } else {
                    requireView().findViewById<StateView>(R.id.mStateView).showContent()
                    renderTable(teachers)
                }
            }
            else -> Unit
        }
    }

    private fun renderTable(teachers: List<TeacherCollectInfo>) {

        // The second argument of each Column names the TeacherCollectInfo field that the table
        // reads for that column's cells.
        val teacherColumn = Column<String>("老师", "teacher_name")

        val videoColumn = Column<String>("视频", "video_num")
        val shareColumn = Column<String>("转发", "video_share_num")
        val goodColumn = Column<String>("新秀", "good_num")
        val circleMsgColumn = Column<String>("收/发群消息", "circle_msg_nums")
        val chatMsgColumn = Column<String>("收/发私信", "chat_msg_nums")

        val tableData = TableData<Any>(
            "统计表", teachers, teacherColumn, videoColumn, shareColumn, goodColumn, circleMsgColumn, chatMsgColumn
        )
        val table = requireView().findViewById<SmartTable<Any>>(R.id.mSmartTable)

        table.setTableData(tableData)

        val config = requireView().findViewById<SmartTable<Any>>(R.id.mSmartTable).config
        config.setShowXSequence(false)
        config.setShowYSequence(false)
        config.setShowTableTitle(false)
        config.setFixedTitle(true)


        // cells of the teacher column get the highlight background
        config.setContentCellBackgroundFormat(object : ICellBackgroundFormat<CellInfo<*>> {
            // The match is by column title, so renaming the teacher column's title changes which
            // cells get this colour; a null cellInfo makes the chain null and the comparison
            // false.
            override fun getTextColor(cellInfo: CellInfo<*>?): Int = if (cellInfo?.column?.columnName.equals("老师", false)) {
                resources.getColor(R.color.tencent_tls_ui_defaultButtonColor)
            } else {
                0
            }

            override fun drawBackground(canvas: Canvas?, rect: Rect?, cellInfo: CellInfo<*>?, paint: Paint?) {

            }
        })

        // position is the row index, which lines up with teachers because the rows were built from
        // that same list.
        teacherColumn.setOnColumnItemClickListener { column, value, format, position ->
            var id = 0L
            try {
                // A bj_id that is not a plain number, such as "12a", fails to parse, and the id
                // stays 0.
                id = java.lang.Long.parseLong(teachers[position].bj_id)
            } catch (e: Exception) {
            }
            // value, the clicked teacher name, is passed along with the id.
            CustomActivity.launch(activity!!, "StudentCollectFragment", id, value)
        }
    }

    override fun initData() {
        super.initData()

        // Disposed through scopeProvider, so states stop reaching onNewState when that scope ends.
        mViewModel.viewStates()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)
    }

    override fun initListener() {
        super.initListener()
        // The result arrives only through the viewStates subscription, not as a return
        // value.
        mViewModel.fetchCollectList()
    }
}
