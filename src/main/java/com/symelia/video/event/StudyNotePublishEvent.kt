package com.symelia.video.event

/**
 * @desc  发布学习笔记消息
 */
class StudyNotePublishEvent
