/*
 * An empty LocalDataSource implementation with no members of its own.
 */
package com.symelia.video.message

import app.repository.LocalDataSource

class StarService : LocalDataSource
