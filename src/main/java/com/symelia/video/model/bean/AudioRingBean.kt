/*
 * Pairs an audio channel with the sponsor's name and uid.
 */
package com.symelia.video.model.bean

data class AudioRingBean(val channel: AudioChannelBean, val sponsor: AudioSponsor)
