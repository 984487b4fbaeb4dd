package com.symelia.video.ui.publish.category

import com.symelia.video.ui.channel.ChannelCategoryViewModel

import org.kodein.di.TypeReference

/**
 * Type reference used to look up the [ChannelCategoryViewModel] instance.
 */
class ChannelViewModelType : TypeReference<ChannelCategoryViewModel>()
