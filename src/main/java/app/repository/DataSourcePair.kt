package app.repository

/**
 * 远程数据源和本地数据源组合存放
 */
open class DataSourcePair<out T : RemoteDataSource, out R : LocalDataSource>(
    val remoteDataSource: T,
    val localDataSource: R
)
