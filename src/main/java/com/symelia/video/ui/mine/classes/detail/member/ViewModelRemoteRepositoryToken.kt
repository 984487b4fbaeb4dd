/*
 * Type key that ViewModelProviderFactory uses to fetch the DataRepository instance.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.prefs.DataRepository

class ViewModelRemoteRepositoryToken : TypeReference<DataRepository>()
