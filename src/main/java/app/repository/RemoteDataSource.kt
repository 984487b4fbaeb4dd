package app.repository

/**
 * Marker for a remote data source, the upper bound of DataSourcePair's remote side.
 */
interface RemoteDataSource
