package com.symelia.video.feature.detail

import app.repository.LocalDataSource

/**
 * Implements LocalDataSource with no members of its own.
 */
class PublishFeatureMarker : LocalDataSource
