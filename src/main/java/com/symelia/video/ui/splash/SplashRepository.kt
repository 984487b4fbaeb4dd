package com.symelia.video.ui.splash

import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.UserProfile

import app.core.b_2

class SplashRepository(remoteDataSource: RemoteDataSource, localDataSource: SplashRouter) : f.b.a.c.a.a<RemoteDataSource, SplashRouter>(remoteDataSource,localDataSource) {

    /**
     * This returns the data source stream as is. Only getStartPage adds calls at this level.
     */
    fun getUserProfileResult(): h.a.f_2<c.a.a<ApiError, UserProfile>> = b().getUserProfile()

    fun getStartPage(): h.a.f_2<c.a.a<ApiError, String>> = b().getStartPage().K(b_2.a()).w(b_2.b())
}
