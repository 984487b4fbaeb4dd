package com.symelia.video.agent.leader

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentHeadmanInfo
import com.symelia.video.ui.mine.phone.BindPhoneException
import app.core.b_2

class LeaderRepository(remoteDataSource: RemoteDataSource, localDataSource: PhoneBindComponent): f.b.a.c.a.a<RemoteDataSource, PhoneBindComponent>(remoteDataSource, localDataSource) {
    fun getVerificationCode(phone:String):h.a.f_2<c.a.a<BindPhoneException, Int>> {
        // All three methods apply the same K(b_2.a()).w(b_2.b()) chain to the remote result. A new
        // method should match it.
        return b().getVerificationCode(phone).K(b_2.a()).w(b_2.b())
    }

    fun bindPhone(phone:String, code:String):h.a.f_2<c.a.a<BindPhoneException, String>>{
        return b().bindPhone(phone, code).K(b_2.a()).w(b_2.b())
    }

    fun getAgentHeadmen(): h.a.f_2<c.a.a<ApiError, List<AgentHeadmanInfo>>> {
        return b().getAgentHeadmen().K(b_2.a()).w(b_2.b())
    }
}
