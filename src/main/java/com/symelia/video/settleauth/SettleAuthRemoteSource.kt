package com.symelia.video.settleauth

import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentAuthBean
import com.symelia.video.model.bean.SettleAuthBean
import com.symelia.video.model.bean.TeacherAuthBean
import com.symelia.video.model.resp.BaseResp
import app.repository.d_2
import app.core.b_2
import h.a.f_2
import p.z

class SettleAuthRemoteSource(private val serviceManager: ServiceManager) : d_2 {
    fun fetchSettleAuths(): f_2<a<ApiError, List<SettleAuthBean>>> =
        serviceManager.userService.getSettleAuthList().v(SettleAuthListMapper)

    fun uploadTeacherAuth(bean: TeacherAuthBean): f_2<a<ApiError, String>> = serviceManager.userService.uploadTeacherAuth(bean)
        .v(TeacherAuthMapper)

    fun uploadAgentAuth(bean: AgentAuthBean): f_2<a<ApiError, String>> = serviceManager.userService.uploadAgentAuth(bean)
        .v(AgentAuthMapper)

    /**
     * Unlike the other calls, this one applies K(b_2.d.a()) here as well as in the repository.
     */
    fun uploadImage(part: z.c_2): f_2<a<ApiError, String>> =
        serviceManager.userService.uploadImage(part)
            .K(b_2.d.a())
            .v(ImageUploadMapper)

    // A response code other than 1 is turned into an error carrying the server message.
    private object SettleAuthListMapper : h.a.b0.f_2<BaseResp<List<SettleAuthBean>>, a<ApiError, List<SettleAuthBean>>> {
        // On code 1 t.data is passed on as is, with no null check.
        override fun apply(t: BaseResp<List<SettleAuthBean>>): a<ApiError, List<SettleAuthBean>> = if (t.code != 1) {
            a.a(ApiError.ErrorText(t.msg))
        } else {
            a.b(t.data)
        }
    }

    /**
     * On code 1 the result is the server's msg, not its data. For example, code 1 with msg "ok"
     * gives "ok".
     */
    private object TeacherAuthMapper : h.a.b0.f_2<BaseResp<String>, a<ApiError, String>> {
        override fun apply(t: BaseResp<String>): a<ApiError, String> = if (t.code != 1) {
            a.a(ApiError.ErrorText(t.msg))
        } else {
            a.b(t.msg)
        }
    }

    /**
     * The payload is typed Any and is never read. Only code and msg decide the result.
     */
    private object ImageUploadMapper : h.a.b0.f_2<BaseResp<Any>, a<ApiError, String>> {
        override fun apply(t: BaseResp<Any>): a<ApiError, String> = if (t.code != 1) {
            a.a(ApiError.ErrorText(t.msg))
        } else {
            a.b(t.msg)
        }
    }

    private object AgentAuthMapper : h.a.b0.f_2<BaseResp<String>, a<ApiError, String>> {
        override fun apply(t: BaseResp<String>): a<ApiError, String> = if (t.code != 1) {
            a.a(ApiError.ErrorText(t.msg))
        } else {
            a.b(t.msg)
        }
    }
}
