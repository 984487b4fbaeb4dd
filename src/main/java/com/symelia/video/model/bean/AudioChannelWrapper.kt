/*
 * Pairs an audio channel's name and token with its receiving user.
 */
package com.symelia.video.model.bean

data class AudioChannelWrapper(val channel: AudioChannelBean, val receiver: AudioReceiver)
