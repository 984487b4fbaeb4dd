package app.repository

/**
 * Marker for a local data source, the upper bound of DataSourcePair's local side.
 */
interface LocalDataSource
