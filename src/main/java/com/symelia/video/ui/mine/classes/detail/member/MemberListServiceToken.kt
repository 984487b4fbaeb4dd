package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesRepository
import r.b.a.b0

/**
 * Same type argument as MemberServiceToken, used in the repository binding's factory entry.
 */
class MemberListServiceToken : b0<ClassesRepository>()
