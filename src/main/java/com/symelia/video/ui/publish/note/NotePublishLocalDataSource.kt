package com.symelia.video.ui.publish.note

import app.repository.c_2

/**
 * Adds no members of its own; everything comes from c_2.
 */
class NotePublishLocalDataSource : c_2 {
}
