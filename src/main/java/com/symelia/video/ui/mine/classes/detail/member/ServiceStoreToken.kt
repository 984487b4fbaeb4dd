/*
 * Type key that ServiceFactory uses to fetch the ClassesComponent instance.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesComponent

class ServiceStoreToken : TypeReference<ClassesComponent>()
