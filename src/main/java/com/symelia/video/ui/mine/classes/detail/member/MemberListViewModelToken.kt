/*
 * Created-type key for the ClassDetailViewModel singleton in MemberModuleConfigurer.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference


class MemberListViewModelToken : TypeReference<ClassDetailViewModel>()
