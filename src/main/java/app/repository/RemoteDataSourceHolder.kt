package app.repository

/**
 * 远程数据源持有器
 */
open class RemoteDataSourceHolder<out T : RemoteDataSource>(
    val remoteDataSource: T
)
