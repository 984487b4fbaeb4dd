package com.symelia.video.agentcollect

import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.business.closeScreens
import com.symelia.video.business.openAgentFuncItem
import android.widget.TextView
import com.bin.david.form.core.SmartTable
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.symelia.video.business.launchCustom
import com.symelia.video.business.waitFor
import com.symelia.video.model.bean.TeacherCollectInfo
import com.symelia.video.support.TestBackend
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The teaching statistics table lists the organisation's teachers; a teacher's class opens its
 * students' table (started here with the arguments the teacher cell's click passes: class id, teacher name).
 */
@RunWith(RobolectricTestRunner::class)
class AgentCollectFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun teachersTableAndAClassStudentsTable() {
        // The columns count received and sent ("收/发私信", "收/发群消息"): a parent's DM to the teacher and
        // a parent's message in the teacher's class count for the teacher.
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>()
        loginAs("13800000003")
        val before = api.userService.getTeacherStatistics().blockingFirst().data.single()
        loginAs("13800000001")
        api.messageService.sendChatMessage(1002, "王老师您好", 1).blockingFirst()
        api.videoService.publishClassMessage(3001, 1, "老师，作业交了", "", null).blockingFirst()
        loginAs("13800000003")
        val page = openAgentFuncItem<CustomActivity>(R.string.title_text_agent_collect)
        val table = page.findViewById<SmartTable<Any>>(R.id.mSmartTable)
        waitFor(message = "teacher table") { table.tableData != null }
        val teacher = table.tableData.t.single() as TeacherCollectInfo
        assertEquals("王老师", teacher.teacher_name)
        assertEquals("3001", teacher.bj_id)
        assertEquals(before.chat_msg_nums.toInt() + 1, teacher.chat_msg_nums.toInt())
        assertEquals(before.circle_msg_nums.toInt() + 1, teacher.circle_msg_nums.toInt())

        val students = launchCustom("StudentCollectFragment", teacher.bj_id.toLong(), teacher.teacher_name)
        assertEquals("王老师", students.findViewById<TextView>(R.id.mTvPageTitle).text.toString())
        val studentTable = students.findViewById<SmartTable<Any>>(R.id.mSmartTable)
        waitFor(message = "student table") { studentTable.tableData != null }
        assertEquals(2, studentTable.tableData.t.size)
    }
}
