/*
 * Declares the search screen's local data source, with no members of its own.
 */
package com.symelia.video.ui.search

class SearchLocalDataSource : app.repository.LocalDataSource
