package com.symelia.video.feature.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Every binding here uses AndroidLifecycleScope on the Fragment, so instances are kept per
 * Fragment and not shared app-wide. The ViewModel comes from ViewModelProviders, so its factory
 * and repository are only used when that Fragment has no FeatureListViewModel yet.
 */
val featureListModule = Kodein.Module("feature_list_module") {

    //各个ViewModel 注册
    bind<FeatureListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        //创建viewModelProvider
        ViewModelProviders.of(
            context,
            FeatureListViewModelFactory(repository = instance<FeatureRepository>())
        ).get(FeatureListViewModel::class.java)
    }

    //数据源注册
    bind<FeatureRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // ServiceManager must be bound in a module loaded alongside this one.
        FeatureRemoteDataSource(serviceManager = instance<ServiceManager>())
    }
    // FeatureRepository needs both this binding and the remote data source.
    bind<FeatureListConfig>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        FeatureListConfig()
    }
    //仓库注册
    bind<FeatureRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The argument order is remote source first, then config, as the constructor
        // expects.
        FeatureRepository(
            instance<FeatureRemoteDataSource>(),
            instance<FeatureListConfig>()
        )
    }

    //Loading注册
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Fragment.getContext() is null before the Fragment is attached, so only retrieve
        // this while it is attached.
        KProgressHUD
            .create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
