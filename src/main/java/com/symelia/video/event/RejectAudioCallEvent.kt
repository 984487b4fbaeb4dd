package com.symelia.video.event

/**
 * @desc  拒绝语音通话
 */
class RejectAudioCallEvent
