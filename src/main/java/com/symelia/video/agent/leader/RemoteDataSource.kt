/*
 * Calls the user service through ServiceManager and turns each BaseResp into an Either, putting
 * the typed failure on Left and the result on Right. Three stateless mapper objects do this, one
 * per request. Each mapper treats code 1 as success.
 */
package com.symelia.video.agent.leader

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentHeadmanInfo
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.ui.mine.phone.BindPhoneException
import app.repository.RemoteDataSource as IRemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

class RemoteDataSource(private val serviceManager: ServiceManager) : IRemoteDataSource {
    object AgentHeadmenResultMapper:Function<BaseResp<List<AgentHeadmanInfo>>, Either<ApiError, List<AgentHeadmanInfo>>> {
        override fun apply(t: BaseResp<List<AgentHeadmanInfo>>): Either<ApiError, List<AgentHeadmanInfo>> {
            // Any code other than 1, for example 0 or 500, becomes ErrorText carrying the server
            // msg.
            return if(t.code != 1) {
                Either.left(ApiError.ErrorText(t.msg))
            } else {
                Either.right(t.data)
            }
        }

    }
    object VerificationCodeResultMapper:Function<BaseResp<Any?>, Either<BindPhoneException, Int>> {
        override fun apply(t: BaseResp<Any?>): Either<BindPhoneException, Int> {
            return when(t.code) {
                1 -> {
                    // The Right carries the code itself, so on success its value is always 1.
                    Either.right(t.code)
                }

                0 -> {
                    // Code 0 travels on the Left channel as SuccessResult. Code 1 gives Right(1),
                    // code 0 gives Left(SuccessResult), and code 2 gives Left(ServerError(msg)).
                    Either.left(BindPhoneException.SuccessResult)
                }

                else -> {
                    Either.left(BindPhoneException.ServerError(t.msg))
                }
            }
        }

    }

    object BindPhoneResultMapper:Function<BaseResp<List<Any?>>, Either<BindPhoneException, String>> {
        override fun apply(t: BaseResp<List<Any?>>): Either<BindPhoneException, String> {
            return if(t.code != 1) {
                Either.left(BindPhoneException.ServerError(t.msg))
            } else {
                // On success the server msg is returned and the list in data is not read.
                Either.right(t.msg)
            }
        }

    }
    fun getAgentHeadmen(): Flowable<Either<ApiError, List<AgentHeadmanInfo>>> {
        return serviceManager.userService.getHeadmanList().map(AgentHeadmenResultMapper)
    }

    fun getVerificationCode(phone:String):Flowable<Either<BindPhoneException, Int>> {
        return serviceManager.userService.requestCode(phone).map(VerificationCodeResultMapper)
    }
    fun bindPhone(phone:String, code:String):Flowable<Either<BindPhoneException, String>> {
        // The last two arguments are always sent as empty strings.
        return serviceManager.userService.bindLeader(phone, code, "", "").map(BindPhoneResultMapper)
    }
}
