package com.symelia.video.feature.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.i0.x_2

/**
 * Every binding here uses AndroidLifecycleScope on the Fragment, so instances are kept per
 * Fragment and not shared app-wide. The ViewModel comes from ViewModelProviders, so its factory
 * and repository are only used when that Fragment has no FeatureViewModel yet.
 */
val featureListModule = r.b.a.k_2.h_2("feature_list_module") {

    //各个ViewModel 注册
    d(f0.c(object : b0<FeatureViewModel>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<FeatureViewModel>() {}), null, true) {
                //创建viewModelProvider
                ViewModelProviders.of(
                    context,
                    FeatureListViewModelFactory(repository = b().a(f0.c(object : b0<FeatureRepository>() {}), null))
                ).get(FeatureViewModel::class.java)
            }
        }
    )

    //数据源注册
    d(f0.c(object : b0<FeatureRemoteDataSource>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<FeatureRemoteDataSource>() {}), null, true) {
                // ServiceManager must be bound in a module loaded alongside this one.
                FeatureRemoteDataSource(serviceManager = b().a(f0.c(object : b0<ServiceManager>() {}), null))
            }
        }
    )
    // FeatureRepository needs both this binding and the remote data source.
    d(f0.c(object : b0<FeatureListConfig>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<FeatureListConfig>() {}), null, true) {
                FeatureListConfig()
            }
        }
    )
    //仓库注册
    d(f0.c(object : b0<FeatureRepository>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<FeatureRepository>() {}), null, true) {
                // The argument order is remote source first, then config, as the constructor
                // expects.
                FeatureRepository(
                    b().a(f0.c(object : b0<FeatureRemoteDataSource>() {}), null),
                    b().a(f0.c(object : b0<FeatureListConfig>() {}), null)
                )
            }
        }
    )

    //Loading注册
    d(f0.c(object : b0<KProgressHUD>() {}), null, null).a(
        r.b.a.k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope).let { scoped ->
            x_2(scoped.c(), scoped.a(), f0.c(object : b0<KProgressHUD>() {}), null, true) {
                // Fragment.getContext() is null before the Fragment is attached, so only retrieve
                // this while it is attached.
                KProgressHUD
                    .create(context.context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .l(false)
            }
        }
    )
}
