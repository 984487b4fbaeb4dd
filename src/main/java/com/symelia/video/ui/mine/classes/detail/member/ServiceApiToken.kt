/*
 * Type key that ServiceFactory uses to fetch the ClassesRemoteDataSource instance.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesRemoteDataSource

class ServiceApiToken : TypeReference<ClassesRemoteDataSource>()
