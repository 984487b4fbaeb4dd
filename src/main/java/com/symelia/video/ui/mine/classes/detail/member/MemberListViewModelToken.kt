package com.symelia.video.ui.mine.classes.detail.member

import r.b.a.b0

/**
 * Same type argument as MemberViewModelToken, used in the view-model binding's factory entry.
 */
class MemberListViewModelToken : b0<ClassDetailViewModel>()
