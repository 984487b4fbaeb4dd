package com.symelia.video.settleauth

import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentAuthBean
import com.symelia.video.model.bean.SettleAuthBean
import com.symelia.video.model.bean.TeacherAuthBean
import app.core.b_2
import h.a.f_2
import java.io.File
import p.e0
import p.y_2
import p.z

class SettleAuthRepository(remoteDataSource: SettleAuthRemoteSource, localDataSource: SettleAuthLocalSource) :
    f.b.a.c.a.a<SettleAuthRemoteSource, SettleAuthLocalSource>(remoteDataSource, localDataSource) {
    fun fetchSettleAuths(): f_2<a<ApiError, List<SettleAuthBean>>> =
        b().fetchSettleAuths()
            .K(b_2.d.a())
            .w(b_2.d.b())

    fun uploadAgentAuth(bean: AgentAuthBean): f_2<a<ApiError, String>> =
        b().uploadAgentAuth(bean)
            .K(b_2.d.a())
            .w(b_2.d.b())

    fun uploadTeacherAuth(bean: TeacherAuthBean): f_2<a<ApiError, String>> =
        b().uploadTeacherAuth(bean)
            .K(b_2.d.a())
            .w(b_2.d.b())

    // Sends the file as the multipart form field "file".
    fun uploadImage(filePath: String): f_2<a<ApiError, String>> {
        val path = File(filePath)
        val reqFile = e0.c(y_2.b("image/*"), path)
        // Only the last path segment is sent as the file name, e.g. "/sdcard/a/b.jpg" sends
        // "b.jpg".
        val body = z.c_2.c("file", path.name, reqFile)
        // Unlike the other calls, no w(b_2.d.b()) step follows.
        return b().uploadImage(body)
            .K(b_2.d.a())
    }
}
