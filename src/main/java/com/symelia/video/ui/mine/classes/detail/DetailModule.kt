package com.symelia.video.ui.mine.classes.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.c0
import com.kaopiz.kprogresshud.f_2
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2
import r.b.a.k_2.a.a_2.a_3
import r.b.a.k_2.h_2

// Every binding is a singleton tied to the lifecycle of the Fragment it is resolved for.
val classesDetailModule = h_2("classes_detail_module") {

    d(f0.c(object : b0<ClassDetailViewModel>() {}), null, null).a(
        a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<ClassDetailViewModel>() {}), null, true) {
                // The repository comes from the binding below, so the view model shares this
                // Fragment's single repository instance.
                c0.c(context, ClassDetailViewModelFactory(b().a(f0.c(object : b0<ClassesDetailRepository2>() {}), null)))
                    .a(ClassDetailViewModel::class.java)
            }
        }
    )
    d(f0.c(object : b0<ClassesDetailRemoteDataSource2>() {}), null, null).a(
        a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<ClassesDetailRemoteDataSource2>() {}), null, true) {
                // ServiceManager has no binding in this module, so an enclosing container must
                // supply it.
                ClassesDetailRemoteDataSource2(b().a(f0.c(object : b0<ServiceManager>() {}), null))
            }
        }
    )
    d(f0.c(object : b0<ClassesDetailMarker>() {}), null, null).a(
        a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<ClassesDetailMarker>() {}), null, true) {
                // Takes no arguments; it only fills the local-source slot of the repository.
                ClassesDetailMarker()
            }
        }
    )
    d(f0.c(object : b0<ClassesDetailRepository2>() {}), null, null).a(
        a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<ClassesDetailRepository2>() {}), null, true) {
                // Arguments follow the repository constructor: the remote source first, then the
                // marker.
                ClassesDetailRepository2(
                    b().a(f0.c(object : b0<ClassesDetailRemoteDataSource2>() {}), null),
                    b().a(f0.c(object : b0<ClassesDetailMarker>() {}), null)
                )
            }
        }
    )
    d(f0.c(object : b0<ArrayList<String>>() {}), null, null).a(
        a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<ArrayList<String>>() {}), null, true) {
                // Keyed only by ArrayList<String>, so any list of that type resolved for this
                // Fragment gets these two labels, in this order.
                arrayListOf("老师主讲", "学生反馈")
            }
        }
    )
    d(f0.c(object : b0<f_2>() {}), null, null).a(
        a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scope ->
            x_2(scope.c(), scope.a(), f0.c(object : b0<f_2>() {}), null, true) {
                f_2.i(context.context)
                    .q(f_2.d_2.SPIN_INDETERMINATE)
                    .l(false)
            }
        }
    )
}
