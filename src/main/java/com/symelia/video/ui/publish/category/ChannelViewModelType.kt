package com.symelia.video.ui.publish.category

import com.symelia.video.ui.channel.ChannelCategoryViewModel

import r.b.a.b0

/**
 * Type reference used to look up the [ChannelCategoryViewModel] instance.
 */
class ChannelViewModelType : b0<ChannelCategoryViewModel>()
