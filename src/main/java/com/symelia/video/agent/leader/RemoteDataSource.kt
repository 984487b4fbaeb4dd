package com.symelia.video.agent.leader

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentHeadmanInfo
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.ui.mine.phone.BindPhoneException
import h.a.b0.f_2

class RemoteDataSource(private val serviceManager: ServiceManager) : f.b.a.c.a.d_2 {
    object AgentHeadmenResultMapper:f_2<BaseResp<List<AgentHeadmanInfo>>, c.a.a<ApiError, List<AgentHeadmanInfo>>> {
        override fun apply(t: BaseResp<List<AgentHeadmanInfo>>): c.a.a<ApiError, List<AgentHeadmanInfo>> {
            // Only code 1 counts as success and carries t.data. Any other code becomes ErrorText
            // with the server message.
            return if(t.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(t.msg))
            } else {
                c.a.a.a.b(t.data)
            }
        }

    }
    object VerificationCodeResultMapper:f_2<BaseResp<Any>, c.a.a<BindPhoneException, Int>> {
        override fun apply(t: BaseResp<Any>): c.a.a<BindPhoneException, Int> {
            // Three cases: code 1 succeeds with the value 1, code 0 comes back on the error side
            // as SuccessResult, and any other code is a ServerError.
            return when(t.code) {
                1 -> {
                    c.a.a.a.b(t.code)
                }

                // Callers reading the error side must handle SuccessResult apart from real
                // failures.
                0 -> {
                    c.a.a.a.a(BindPhoneException.SuccessResult)
                }

                else -> {
                    c.a.a.a.a(BindPhoneException.ServerError(t.msg))
                }
            }
        }

    }

    object BindPhoneResultMapper:f_2<BaseResp<List<Any>>, c.a.a<BindPhoneException, String>> {
        override fun apply(t: BaseResp<List<Any>>): c.a.a<BindPhoneException, String> {
            // On success the value is the server message, and the returned data list is ignored.
            return if(t.code != 1) {
                c.a.a.a.a(BindPhoneException.ServerError(t.msg))
            } else {
                c.a.a.a.b(t.msg)
            }
        }

    }
    fun getAgentHeadmen(): h.a.f_2<c.a.a<ApiError, List<AgentHeadmanInfo>>> {
        return serviceManager.userService.getAgentHeadmen().v(AgentHeadmenResultMapper)
    }

    fun getVerificationCode(phone:String):h.a.f_2<c.a.a<BindPhoneException, Int>> {
        return serviceManager.userService.getVerificationCode(phone).v(VerificationCodeResultMapper)
    }
    fun bindPhone(phone:String, code:String):h.a.f_2<c.a.a<BindPhoneException, String>> {
        // The last two arguments are always empty strings.
        return serviceManager.userService.bindPhone(phone, code, "", "").v(BindPhoneResultMapper)
    }
}
