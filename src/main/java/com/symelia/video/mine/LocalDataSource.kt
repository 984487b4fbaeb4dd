/*
 * An empty local data source that MineRepository pairs with its remote one.
 */
package com.symelia.video.mine

class LocalDataSource : app.repository.LocalDataSource
