package com.symelia.video.ui.mine.classes.detail.member

import androidx.fragment.app.Fragment
import com.symelia.video.classes.ClassesRepository
import r.b.a.f0
import r.b.a.i0.l_2

object ServiceFactory : (l_2<out Fragment>) -> ClassesRepository {
    override fun invoke(binding: l_2<out Fragment>): ClassesRepository {
        // Both values are resolved through the same binding, from the entries bound in
        // MemberModule.
        val api = binding.b().a(f0.c(ServiceApiToken()), null)
        val store = binding.b().a(f0.c(ServiceStoreToken()), null)
        return ClassesRepository(api, store)
    }
}
