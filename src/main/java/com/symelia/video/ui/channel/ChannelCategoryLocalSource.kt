/*
 * Empty local data source for channel categories, paired with the remote source in the repository.
 */
package com.symelia.video.ui.channel

import app.repository.LocalDataSource

class ChannelCategoryLocalSource : LocalDataSource
