/*
 * A LocalDataSource marker type that declares no members of its own.
 */
package com.symelia.video.hire

import app.repository.LocalDataSource

class HireListMarker : LocalDataSource
