/*
 * Local half of the note repository's data-source pair, with no members.
 */
package com.symelia.video.home.notelist

import app.repository.LocalDataSource

class LocalNoteDataSource : LocalDataSource {
}
