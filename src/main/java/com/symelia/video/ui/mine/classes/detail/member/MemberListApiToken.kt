/*
 * Created-type key for the ClassesRemoteDataSource singleton in MemberModuleConfigurer.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.classes.ClassesRemoteDataSource

class MemberListApiToken : TypeReference<ClassesRemoteDataSource>()
