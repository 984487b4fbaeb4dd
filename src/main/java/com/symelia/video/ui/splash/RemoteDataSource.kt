package com.symelia.video.ui.splash

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.UserProfile

import app.repository.d_2
import app.core.b_2
import h.a.b0.f_2

class RemoteDataSource(private val serviceManager: ServiceManager) : d_2 {

    /**
     * Only code 1 counts as success and yields data. Any other code becomes ApiError.ErrorText
     * carrying the response msg.
     */
    private object StartPageMapper : f_2<BaseResp<String>, c.a.a<ApiError, String>> {
        override fun apply(it: BaseResp<String>): c.a.a<ApiError, String> = if(it.code != 1) {
            c.a.a.a.a(ApiError.ErrorText(it.msg))
        } else {
            c.a.a.a.b(it.data)
        }
    }

    /**
     * This follows the same rule as StartPageMapper, applied to the profile response.
     */
    private object UserProfileMapper : f_2<BaseResp<UserProfile>, c.a.a<ApiError, UserProfile>> {
        override fun apply(it: BaseResp<UserProfile>): c.a.a<ApiError, UserProfile> = if(it.code != 1) {
            c.a.a.a.a(ApiError.ErrorText(it.msg))
        } else {
            c.a.a.a.b(it.data)
        }
    }

    fun getStartPage(): h.a.f_2<c.a.a<ApiError, String>> = serviceManager.userService.getStartPage().v(StartPageMapper)

    /**
     * Unlike getStartPage, the K(b_2.a()) call is applied here rather than in SplashRepository.
     */
    fun getUserProfile(): h.a.f_2<c.a.a<ApiError, UserProfile>> = serviceManager.userService.getUserProfile().K(b_2.a()).v(UserProfileMapper)
}
