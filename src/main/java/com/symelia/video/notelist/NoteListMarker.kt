package com.symelia.video.notelist

import app.repository.LocalDataSource

/**
 * 学习笔记Marker
 */
class NoteListMarker : LocalDataSource
