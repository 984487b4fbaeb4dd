package com.symelia.video.ui.mine.classes.detail

import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.ClassesDetailResp

class ClassesDetailRepository(
        remoteDataSource: ClassesDetailRemoteDataSource,
        localDataSource: ClassDetailRepository
) : f.b.a.c.a.a<ClassesDetailRemoteDataSource, ClassDetailRepository>(
        remoteDataSource, localDataSource
) {

    /**
     * Reads from the remote source, so callers get its code-to-error mapping unchanged.
     */
    fun loadClassesDetail(classesId: Long): h.a.f_2<c.a.a<ApiError, ClassesDetailResp>> {
        return b()
                .loadClassesDetail(classesId)
                .K(f.b.a.f.b_2.a())
                .w(f.b.a.f.b_2.b())
    }
}
