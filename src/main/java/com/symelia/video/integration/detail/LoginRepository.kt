package com.symelia.video.integration.detail

import com.symelia.video.error.ApiError

class LoginRepository(
    remoteDataSource: RemoteDataSource,
    localDataSource: IntegrationDetailConfig
) : f.b.a.c.a.a<RemoteDataSource, IntegrationDetailConfig>(remoteDataSource, localDataSource) {

    /**
     * Both methods append the same K and w calls to the remote request, so the two chains stay
     * configured alike.
     */
    fun getLiteQrCode(path: String): h.a.f_2<c.a.a<ApiError, String>> = b()
        .getQrCode(path = path).K(f.b.a.f.b_2.d.a()).w(f.b.a.f.b_2.d.b())

    fun postItem(id: Long): h.a.f_2<c.a.a<ApiError, List<Any>>> =
        b().fetchItem(id = id).K(f.b.a.f.b_2.d.a()).w(f.b.a.f.b_2.d.b())
}
