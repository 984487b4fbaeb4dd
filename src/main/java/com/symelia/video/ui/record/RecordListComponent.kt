/*
 * Declares an empty LocalDataSource implementation, bound per fragment in recordListModule.
 */
package com.symelia.video.ui.record

import app.repository.LocalDataSource

class RecordListComponent : LocalDataSource {
}
