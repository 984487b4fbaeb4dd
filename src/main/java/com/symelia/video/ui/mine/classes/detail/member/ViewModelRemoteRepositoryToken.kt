package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.prefs.DataRepository
import r.b.a.b0

/**
 * ViewModelProviderFactory resolves the DataRepository through this.
 */
class ViewModelRemoteRepositoryToken : b0<DataRepository>()
