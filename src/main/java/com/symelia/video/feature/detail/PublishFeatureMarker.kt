package com.symelia.video.feature.detail

import app.repository.IRepository

/**
 * Implements IRepository with no members of its own.
 */
class PublishFeatureMarker : IRepository
