/*
 * Models the stages of a load as a sealed result: idle, loading, progress, success, cancelled or
 * failure. Cases without data extend LoadResult<Nothing>, so with covariant T the companion
 * factories can return them as any LoadResult<T>.
 */
package com.symelia.video.common

sealed class LoadResult<out T> {
    companion object {
        fun <T> idle(): LoadResult<T> = Idle
        fun <T> progressing(progress: Int): LoadResult<T> = Progressing(progress)
        fun <T> success(data: T): LoadResult<T> = Success(data)
        fun <T> cancelled(): LoadResult<T> = Cancelled
        fun <T> failure(error: Throwable): LoadResult<T> = Failure(error)
        fun <T> loading(): LoadResult<T> = Loading
    }

    object Idle : LoadResult<Nothing>() // 空闲，未加载

    object Loading : LoadResult<Nothing>() // 加载中

    data class Progressing(val progress: Int) : LoadResult<Nothing>()

    data class Success<T>(val data: T) : LoadResult<T>()

    object Cancelled : LoadResult<Nothing>()

    data class Failure(val error: Throwable) : LoadResult<Nothing>()
}
