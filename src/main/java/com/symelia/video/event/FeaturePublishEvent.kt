package com.symelia.video.event

/**
 * @desc  发布动态消息
 */
class FeaturePublishEvent
