/*
 * Registers the Kodein bindings that build the setting screen's objects for a Fragment. Resolving
 * the view model pulls in the repository, which pulls in the remote source, built from a
 * ServiceManager, and the local source; a DataRepository is also resolved, from bindings this
 * module does not declare. Each provider object gets the binding scope and reads the Fragment from
 * its context. A progress HUD bound the same way is built from the Fragment's Android context.
 */
package com.symelia.video.setting

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import com.symelia.video.prefs.DataRepository
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Every binding is a singleton scoped to the lifecycle of the fragment it is resolved from
val settingModule = Kodein.Module("setting_module") {
    /**
     * The five bindings below follow one pattern: the bound type, a Fragment context tied to the
     * lifecycle scope, and the provider object that builds the instance.
     */
    bind<SettingViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton { SettingViewModelProvider(this) }
    bind<SettingRemoteSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton { SettingRemoteSourceProvider(this) }
    bind<SettingLocalSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton { SettingLocalSourceProvider(this) }
    bind<SettingRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton { SettingRepositoryProvider(this) }
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton { SettingProgressHudProvider(this) }
}

//ViewModel
private object SettingViewModelProvider : (NoArgSimpleBindingKodein<Fragment>) -> SettingViewModel {
    override fun invoke(viewModelFactoryScope: NoArgSimpleBindingKodein<Fragment>): SettingViewModel {

        val repository: SettingRepository = viewModelFactoryScope.instance()
        val dataRepository: DataRepository = viewModelFactoryScope.instance()

        val t: Fragment = viewModelFactoryScope.context

        // ViewModelProviders returns the Fragment's existing SettingViewModel if one was already
        // created, so the factory holding repository and dataRepository is only used on first
        // creation.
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
private object SettingRemoteSourceProvider : (NoArgSimpleBindingKodein<Fragment>) -> SettingRemoteSource {
    override fun invoke(viewModelFactoryScope: NoArgSimpleBindingKodein<Fragment>): SettingRemoteSource {
        val serviceManager: ServiceManager =
            viewModelFactoryScope.instance()
        // The ServiceManager comes from whichever binding the enclosing Kodein supplies; this
        // module does not bind it.
        return SettingRemoteSource(serviceManager)
    }
}

//本地数据源
private object SettingLocalSourceProvider : (NoArgSimpleBindingKodein<Fragment>) -> SettingLocalSource {
    override fun invoke(viewModelFactoryScope: NoArgSimpleBindingKodein<Fragment>): SettingLocalSource {
        // Has no dependencies, so the scope parameter goes unused.
        return SettingLocalSource()
    }
}

//数据逻辑层
private object SettingRepositoryProvider : (NoArgSimpleBindingKodein<Fragment>) -> SettingRepository {
    override fun invoke(viewModelFactoryScope: NoArgSimpleBindingKodein<Fragment>): SettingRepository {
        // Resolving these two triggers the remote and local source bindings above, each kept once
        // per Fragment lifecycle.
        val remoteDataSource: SettingRemoteSource = viewModelFactoryScope.instance()
        val localDataSource: SettingLocalSource = viewModelFactoryScope.instance()

        return SettingRepository(remoteDataSource, localDataSource)
    }
}

private object SettingProgressHudProvider : (NoArgSimpleBindingKodein<Fragment>) -> KProgressHUD {
    override fun invoke(viewModelFactoryScope: NoArgSimpleBindingKodein<Fragment>): KProgressHUD {
        // viewModelFactoryScope.context is the Fragment, and its context property is the Android
        // Context the HUD is built with; setCancellable(false) stops the user from dismissing the
        // spinner.
        return KProgressHUD.create(viewModelFactoryScope.context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
}
