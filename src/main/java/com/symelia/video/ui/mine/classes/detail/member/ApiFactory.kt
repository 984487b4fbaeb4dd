package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import com.symelia.video.classes.ClassesRemoteDataSource
import r.b.a.f0
import r.b.a.i0.l_2

object ApiFactory : (l_2<out Fragment>) -> ClassesRemoteDataSource {
    override fun invoke(binding: l_2<out Fragment>): ClassesRemoteDataSource {
        // Every call wraps the resolved ServiceManager in a new ClassesRemoteDataSource.
        return binding.b().a(f0.c(ApiDataSourceToken()), null).run { ClassesRemoteDataSource(this) }
    }
}
