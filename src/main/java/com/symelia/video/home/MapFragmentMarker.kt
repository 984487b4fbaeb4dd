package com.symelia.video.home

/**
 * Declares nothing of its own; all behaviour comes from LocalDataSource.
 */
class MapFragmentMarker : app.repository.LocalDataSource
