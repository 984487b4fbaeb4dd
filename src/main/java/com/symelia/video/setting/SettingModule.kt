package com.symelia.video.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import com.symelia.video.prefs.DataRepository
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.c
import r.b.a.i0.l_2
import r.b.a.i0.x_2
import r.b.a.k_2

class SettingViewModelType : b0<SettingViewModel>()
class SettingRemoteSourceType : b0<SettingRemoteSource>()
class SettingLocalSourceType : b0<SettingLocalSource>()
class SettingRepositoryType : b0<SettingRepository>()
class SettingProgressHudType : b0<KProgressHUD>()
/**
 * Each binding below gets its own one of these Fragment-typed classes, used as the context type of
 * that binding's scope.
 */
class SettingFragmentType1 : b0<Fragment>()
class SettingFragmentType2 : b0<Fragment>()
class SettingFragmentType3 : b0<Fragment>()
class SettingFragmentType4 : b0<Fragment>()
class SettingFragmentType5 : b0<Fragment>()
class SettingViewModelTypeB : b0<SettingViewModel>()
class SettingRemoteSourceTypeB : b0<SettingRemoteSource>()
class SettingLocalSourceTypeB : b0<SettingLocalSource>()
class SettingRepositoryTypeB : b0<SettingRepository>()
class SettingProgressHudTypeB : b0<KProgressHUD>()

// Every binding is a singleton scoped to the lifecycle of the fragment it is resolved from
val settingModule = k_2.h_2("setting_module") {
    val lifecycleScope = AndroidLifecycleScope

    /**
     * The five blocks below follow one pattern: the bound type, a Fragment context tied to the
     * lifecycle scope, and the provider object that builds the instance.
     */
    val viewModelBinder = d(c(SettingViewModelType()), null, null)
    val viewModelScope = k_2.a.a_2.a_3(c(SettingFragmentType1()), lifecycleScope)
    viewModelBinder.a(
        x_2(viewModelScope.c(), viewModelScope.a(), c(SettingViewModelTypeB()), null, true, SettingViewModelProvider)
    )

    val remoteSourceBinder = d(c(SettingRemoteSourceType()), null, null)
    val remoteSourceScope = k_2.a.a_2.a_3(c(SettingFragmentType2()), lifecycleScope)
    remoteSourceBinder.a(
        x_2(remoteSourceScope.c(), remoteSourceScope.a(), c(SettingRemoteSourceTypeB()), null, true, SettingRemoteSourceProvider)
    )

    val localSourceBinder = d(c(SettingLocalSourceType()), null, null)
    val localSourceScope = k_2.a.a_2.a_3(c(SettingFragmentType3()), lifecycleScope)
    localSourceBinder.a(
        x_2(localSourceScope.c(), localSourceScope.a(), c(SettingLocalSourceTypeB()), null, true, SettingLocalSourceProvider)
    )

    val repositoryBinder = d(c(SettingRepositoryType()), null, null)
    val repositoryScope = k_2.a.a_2.a_3(c(SettingFragmentType4()), lifecycleScope)
    repositoryBinder.a(
        x_2(repositoryScope.c(), repositoryScope.a(), c(SettingRepositoryTypeB()), null, true, SettingRepositoryProvider)
    )

    val progressHudBinder = d(c(SettingProgressHudType()), null, null)
    val progressHudScope = k_2.a.a_2.a_3(c(SettingFragmentType5()), lifecycleScope)
    progressHudBinder.a(
        x_2(progressHudScope.c(), progressHudScope.a(), c(SettingProgressHudTypeB()), null, true, SettingProgressHudProvider)
    )
}

//ViewModel
private object SettingViewModelProvider : (l_2<out Fragment>) -> SettingViewModel {
    override fun invoke(viewModelFactoryScope: l_2<out Fragment>): SettingViewModel {
        class SettingRepositoryTypeC : b0<SettingRepository>()
        class SettingUserStoreType : b0<DataRepository>()

        // Both dependencies are resolved from the same container before the ViewModel is built,
        // and the repository comes from its own fragment-scoped binding.
        val repository: SettingRepository = viewModelFactoryScope.b().a(
            c(SettingRepositoryTypeC()),
            null
        )
        val dataRepository: DataRepository = viewModelFactoryScope.b().a(
            c(SettingUserStoreType()),
            null
        )

        // The ViewModel is stored with this fragment, so it outlives configuration changes. The
        // factory is only used when no instance exists yet.
        val t: Fragment = viewModelFactoryScope.context

        return ViewModelProviders.of(
            t,
            SettingViewModelFactory(
                repository,
                dataRepository
            )
        ).get(SettingViewModel::class.java)
    }
}

//远程数据源
private object SettingRemoteSourceProvider : (l_2<out Fragment>) -> SettingRemoteSource {
    override fun invoke(viewModelFactoryScope: l_2<out Fragment>): SettingRemoteSource {
        // ServiceManager has no binding in this module.
        class SettingServiceManagerType : b0<ServiceManager>()
        val serviceManager: ServiceManager =
            viewModelFactoryScope.b().a(c(SettingServiceManagerType()), null)
        return SettingRemoteSource(serviceManager)
    }
}

//本地数据源
private object SettingLocalSourceProvider : (l_2<out Fragment>) -> SettingLocalSource {
    override fun invoke(viewModelFactoryScope: l_2<out Fragment>): SettingLocalSource {
        return SettingLocalSource()
    }
}

//数据逻辑层
private object SettingRepositoryProvider : (l_2<out Fragment>) -> SettingRepository {
    /**
     * Both sources come from their own fragment-scoped bindings, so the repository shares them
     * with anything else resolved in the same fragment.
     */
    override fun invoke(viewModelFactoryScope: l_2<out Fragment>): SettingRepository {
        class SettingRemoteSourceTypeC : b0<SettingRemoteSource>()
        class SettingLocalSourceTypeC : b0<SettingLocalSource>()
        val remoteDataSource: SettingRemoteSource = viewModelFactoryScope.b().a(
            c(SettingRemoteSourceTypeC()),
            null
        )
        val localDataSource: SettingLocalSource = viewModelFactoryScope.b().a(
            c(SettingLocalSourceTypeC()),
            null
        )

        return SettingRepository(remoteDataSource, localDataSource)
    }
}

/**
 * Builds a spinner with no progress value from the fragment's context.
 */
private object SettingProgressHudProvider : (l_2<out Fragment>) -> KProgressHUD {
    override fun invoke(viewModelFactoryScope: l_2<out Fragment>): KProgressHUD {
        // Fragment.getContext returns null until the fragment is attached, so this binding must be
        // resolved only after attachment.
        return KProgressHUD.create(viewModelFactoryScope.context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .l(false)
    }
}
