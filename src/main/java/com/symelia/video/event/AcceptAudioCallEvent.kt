package com.symelia.video.event

/**
 * @desc:  接受语音通话
 */
class AcceptAudioCallEvent
