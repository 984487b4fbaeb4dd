/*
 * Declares the class detail repository as a LocalDataSource with no members of its own.
 */
package com.symelia.video.ui.mine.classes.detail

import app.repository.LocalDataSource

class ClassDetailRepository : LocalDataSource
