package com.symelia.video.ui.mine.classes.detail

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ClassScrollMessage
import com.symelia.video.model.resp.ClassesDetailResp
import app.core.b_2
import h.a.f_2

/**
 * The parameters go to the base class; the methods read the remote one back as remoteDataSource
 * and never use the marker.
 */
class ClassesDetailRepository2(remoteDataSource: ClassesDetailRemoteDataSource2, localDataSource: ClassesDetailMarker) :
    f.b.a.c.a.a<ClassesDetailRemoteDataSource2, ClassesDetailMarker>(remoteDataSource, localDataSource) {

    fun getClassMessages(classId: Long, topId: Long?): f_2<c.a.a<ApiError, ClassScrollMessage>> =
        remoteDataSource.fetchClassMessages(classId, topId)
            .K(b_2.a())
            .w(b_2.b())

    fun getClassDetail(classId: Long): f_2<c.a.a<ApiError, ClassesDetailResp>> =
        remoteDataSource.fetchClassDetail(classId)
            .K(b_2.a())
            .w(b_2.b())

}
