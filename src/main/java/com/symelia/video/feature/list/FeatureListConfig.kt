/*
 * Implements LocalDataSource for the feature list, adding no members.
 */
package com.symelia.video.feature.list

import app.repository.LocalDataSource

class FeatureListConfig : LocalDataSource
