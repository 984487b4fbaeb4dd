/*
 * Created-type key for the ClassesRepository singleton in MemberModuleConfigurer.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesRepository

class MemberListServiceToken : TypeReference<ClassesRepository>()
