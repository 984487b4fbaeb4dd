/*
 * Lifecycle-aware view model holding the find screen's VideoRepository, with no members of its
 * own.
 */
package com.symelia.video.find

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.playlist.VideoRepository

class FindViewModel(private val repository: VideoRepository) : SimpleLifecycleViewModel() {

}
