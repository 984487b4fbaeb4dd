/*
 * Result shown after a record load: a list of items, or nothing found.
 */
package com.symelia.video.ui.record

sealed class RecordLoadState {

    data class DataLoadSuccess(val list: List<Any>) : RecordLoadState()

    object Empty : RecordLoadState()

}
