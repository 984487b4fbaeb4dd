/*
 * Empty local data source that fills the repository's local slot.
 */
package com.symelia.video.settleauth

import app.repository.LocalDataSource

class SettleAuthLocalSource : LocalDataSource
