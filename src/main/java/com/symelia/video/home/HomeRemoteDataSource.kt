package com.symelia.video.home

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.api.ServiceManager
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CompanyInfoBean
import io.reactivex.Observable

/**
 * Fetches the company list from the video service and maps each response, by its code, to either
 * an ApiError or the list of companies.
 */
class HomeRemoteDataSource(

    private val serviceManager: ServiceManager

) : RemoteDataSource {

    fun fetchCompanyInfo(): Observable<Either<ApiError, List<CompanyInfoBean>>> {
        val companyInfoObservable = serviceManager.videoService.getCompanyList().toObservable()

        return companyInfoObservable.map { response ->

            when (response.code) {

                // Code 0 becomes TimeoutError and code 1 yields data. Any other code, for example
                // 2 with msg "x", becomes Left(ErrorText("x")).
                0 -> Either.left(ApiError.TimeoutError)
                1 -> Either.right(response.data)
                else -> Either.left(ApiError.ErrorText(response.msg))
            }
        }
    }
}
