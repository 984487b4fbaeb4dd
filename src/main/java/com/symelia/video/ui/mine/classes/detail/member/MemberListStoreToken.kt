package com.symelia.video.ui.mine.classes.detail.member

import com.symelia.video.classes.ClassesComponent
import r.b.a.b0

/**
 * Same type argument as MemberStoreToken, used in the component binding's factory entry.
 */
class MemberListStoreToken : b0<ClassesComponent>()
