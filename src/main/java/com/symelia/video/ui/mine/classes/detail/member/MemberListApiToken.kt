package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesRemoteDataSource
import r.b.a.b0

/**
 * Same type argument as MemberApiToken, used in the data source binding's factory entry.
 */
class MemberListApiToken : b0<ClassesRemoteDataSource>()
