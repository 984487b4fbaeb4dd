/*
 * Declares an empty class that implements LocalDataSource, adding nothing of its own.
 */
package com.symelia.video.ui.publish

import app.repository.LocalDataSource

class PublishLifecycleStub : LocalDataSource
