/*
 * Created-type key for the ClassesComponent singleton in MemberModuleConfigurer.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesComponent

class MemberListStoreToken : TypeReference<ClassesComponent>()
