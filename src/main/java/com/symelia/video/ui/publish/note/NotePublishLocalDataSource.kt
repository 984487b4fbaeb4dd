package com.symelia.video.ui.publish.note

import app.repository.LocalDataSource

/**
 * Adds no members of its own; everything comes from LocalDataSource.
 */
class NotePublishLocalDataSource : LocalDataSource {
}
