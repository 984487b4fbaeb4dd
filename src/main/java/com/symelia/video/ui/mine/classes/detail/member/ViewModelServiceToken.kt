/*
 * Type key that ViewModelProviderFactory uses to fetch the ClassesRepository instance.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesRepository

class ViewModelServiceToken : TypeReference<ClassesRepository>()
