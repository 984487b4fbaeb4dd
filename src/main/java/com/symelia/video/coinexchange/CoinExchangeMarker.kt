/*
 * Local data source type that declares no members of its own.
 */
package com.symelia.video.coinexchange

import app.repository.LocalDataSource

class CoinExchangeMarker: LocalDataSource {

}
