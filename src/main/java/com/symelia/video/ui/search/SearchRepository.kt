package com.symelia.video.ui.search

import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.UserSearchInfo
import com.symelia.video.model.resp.VideoSearchInfo

class SearchRepository(
    remoteDataSource: SearchRemoteDataSource,
    localDataSource: SearchLocalDataSource
) : f.b.a.c.a.a<SearchRemoteDataSource, SearchLocalDataSource>(remoteDataSource, localDataSource) {

    fun changeFollowState(userId: Long): h.a.f_2<c.a.a<ApiError, Int>> {
        // changeFollowState gets .K(d.a()) only here, while the search calls also apply it inside
        // SearchRemoteDataSource. All three apply .w(d.b()) last.
        return b().changeFollowState(userId)
            .K(f.b.a.f.b_2.d.a())
            .w(f.b.a.f.b_2.d.b())
    }

    fun searchUsers(content: String, page: Int): h.a.f_2<c.a.a<ApiError, List<UserSearchInfo>>> {
        return b().searchUsers(content, page)
            .K(f.b.a.f.b_2.d.a())
            .w(f.b.a.f.b_2.d.b())
    }

    fun searchVideos(content: String, page: Int): h.a.f_2<c.a.a<ApiError, List<VideoSearchInfo>>> {
        return b().searchVideos(content, page)
            .K(f.b.a.f.b_2.d.a())
            .w(f.b.a.f.b_2.d.b())
    }
}
