/*
 * Loads per-student statistics for one class and shows them in a SmartTable, switching a StateView
 * between loading, retry, empty and content. The fragment builds its own Kodein container from the
 * parent container plus studentCollectKodeinModule and takes the view model and HUD from it.
 * initData subscribes to the view model's state stream. initView reads the class id from the
 * arguments and either starts the load or closes the activity. Each emitted state goes to
 * onNewState, and a non-empty success list is passed to renderTable.
 */
package com.symelia.video.collect.viewmodel2

import app.core.RxSchedulers
import android.os.Bundle
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.table.TableData
import com.github.nukc.stateview.StateView
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.model.bean.StudentCollectInfo
import com.uber.autodispose.AutoDispose
import app.fragment.TemplateLazyFragment
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class StudentCollectFragment : TemplateLazyFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_collect_student

    /**
     * Kodein.lazy delays building the container until first use, so parentKodein is read only when
     * a dependency such as mViewModel is first resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(studentCollectKodeinModule)
    }

    private val mViewModel: StudentCollectViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    override fun initData() {
        super.initData()

        // States are moved to the UI scheduler because onNewState touches views, and AutoDispose
        // ends the subscription with scopeProvider's scope.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::onNewState)
    }

    override fun initView() {
        super.initView()

        // Both a missing argument and newInstance(null) give -1 here.
        val classesId: Long = arguments?.getLong(ARGUMENT_KEY_CLASSES_ID) ?: -1

        // A negative id means no class was given, so the host activity is finished and nothing is
        // loaded.
        if (classesId < 0) {
            activity?.finish()
        } else {
            mViewModel.loadCollectData(classesId)
        }
    }

    // Switches the state view between loading, retry, empty and content.
    private fun onNewState(state: StudentCollectViewState) {

        if (state.isLoading) {
            requireView().findViewById<StateView>(R.id.mStateView).showLoading()
        }

        // This check does not depend on the loading check above, so a state that is both loading
        // and failed ends on the retry view.
        if (state.throwable != null) {
            requireView().findViewById<StateView>(R.id.mStateView).showRetry()
        }

        // Only a success event changes the content; any other event leaves the view the checks
        // above selected.
        when (state.uiEvent) {
            is StudentCollectUiEvent.RequestDataSuccess -> {

                val list = state.uiEvent.list

                if (list.isEmpty()) {
                    requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
                } else {
                    requireView().findViewById<StateView>(R.id.mStateView).showContent()
                    renderTable(list)
                }

            }
            else -> {
            }
        }
    }

    private fun renderTable(list: List<StudentCollectInfo>) {
        // In each Column, the second argument names the StudentCollectInfo field whose value fills
        // that column.
        val columnStudentId = Column<String>("学生编号", "student_id")
        val columnStudentName = Column<String>("姓名", "student_name")
        val columnMsgNums = Column<String>("消息数量", "msg_nums")
        val columnOnlineDay = Column<String>("在线天数", "online_day")
        val columnNoteNums = Column<String>("学记数量", "note_nums")

        val tableData = TableData("统计表", list,
            columnStudentId,
            columnStudentName,
            columnMsgNums,
            columnOnlineDay,
            columnNoteNums
        )

        val table = requireView().findViewById<SmartTable<StudentCollectInfo>>(R.id.mSmartTable)
        table.setTableData(tableData)
        // Hides the row and column sequence headers and the table title, and keeps the column
        // header row fixed while the table scrolls.
        table.config.run {
            setShowXSequence(false)
            setShowYSequence(false)
            setShowTableTitle(false)
            setFixedTitle(true)
        }
    }

    companion object {

        private const val ARGUMENT_KEY_CLASSES_ID = "classes_id"

        /**
         * A null id is stored as -1, which initView then rejects.
         */
        fun newInstance(classesId: Long?) = StudentCollectFragment().apply {
            arguments = Bundle().apply {
                putLong(ARGUMENT_KEY_CLASSES_ID, classesId ?: -1)
            }
        }
    }

}
