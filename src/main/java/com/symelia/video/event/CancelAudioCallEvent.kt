package com.symelia.video.event

/**
 * @desc: 取消语音通话
 */
class CancelAudioCallEvent
