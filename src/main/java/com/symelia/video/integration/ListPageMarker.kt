/*
 * Declares a bodiless class implementing LocalDataSource with no members of its own.
 */
package com.symelia.video.integration

import app.repository.LocalDataSource

class ListPageMarker : LocalDataSource
