/*
 * Declares an empty LocalDataSource implementation with no members.
 */
package com.symelia.video.ui.mine.classes.detail

import app.repository.LocalDataSource

class ClassesDetailMarker : LocalDataSource
