/*
 * A LocalDataSource with no members of its own, used as the playlist's local source.
 */
package com.symelia.video.playlist

import app.repository.LocalDataSource

class PlayListEmptyModule : LocalDataSource
