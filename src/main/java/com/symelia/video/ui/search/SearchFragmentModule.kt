/*
 * Builds the search screen's object graph for Kodein: a SearchViewModel made through a factory
 * around a SearchRepository, which combines a remote source backed by ServiceManager and a local
 * source, plus a spinning progress HUD. Each creator is keyed to the Fragment in
 * AndroidLifecycleScope, so one fragment instance gets one of each object. Resolving the view
 * model pulls in the repository, which pulls in both data sources, all through scope.instance.
 * ServiceManager is resolved from the surrounding container rather than from this module.
 */
package com.symelia.video.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val searchFragmentModule = Kodein.Module("searchFragmentModule") {
    // Every binding is a singleton scoped to the fragment's lifecycle.
    bind<SearchViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = SearchFragmentModuleBuilder.SearchViewModelProvider)

    bind<SearchRemoteDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = SearchFragmentModuleBuilder.RemoteDataSourceProvider)

    bind<SearchLocalDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = SearchFragmentModuleBuilder.LocalDataSourceProvider)

    bind<SearchRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = SearchFragmentModuleBuilder.RepositoryProvider)

    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton(creator = SearchFragmentModuleBuilder.ProgressHudProvider)
}

/**
 * Holds the creators as named objects that implement the binding function type, so each can be
 * passed as the creator argument above.
 */
internal object SearchFragmentModuleBuilder {
    object SearchViewModelProvider :
        (NoArgSimpleBindingKodein<out Fragment>) -> SearchViewModel {
        /**
         * The view model comes from the fragment's ViewModelStore, so the factory only builds one
         * when none is stored yet; the repository is still resolved on every call.
         */
        override fun invoke(scope: NoArgSimpleBindingKodein<out Fragment>): SearchViewModel =
            ViewModelProviders.of(
                scope.context,
                SearchViewModelFactory(
                    scope.instance<SearchRepository>()
                )
            )
                .get(SearchViewModel::class.java)
    }

    object RemoteDataSourceProvider :
        (NoArgSimpleBindingKodein<out Fragment>) -> SearchRemoteDataSource {
        override fun invoke(scope: NoArgSimpleBindingKodein<out Fragment>): SearchRemoteDataSource =
            SearchRemoteDataSource(
                scope.instance<ServiceManager>()
            )
    }

    object LocalDataSourceProvider :
        (NoArgSimpleBindingKodein<out Fragment>) -> SearchLocalDataSource {
        override fun invoke(scope: NoArgSimpleBindingKodein<out Fragment>): SearchLocalDataSource =
            SearchLocalDataSource()
    }

    object RepositoryProvider :
        (NoArgSimpleBindingKodein<out Fragment>) -> SearchRepository {
        /**
         * Both data sources come from the same fragment scope, so the repository and any other
         * consumer in that fragment share them.
         */
        override fun invoke(scope: NoArgSimpleBindingKodein<out Fragment>): SearchRepository =
            SearchRepository(
                scope.instance<SearchRemoteDataSource>(),
                scope.instance<SearchLocalDataSource>()
            )
    }

    object ProgressHudProvider :
        (NoArgSimpleBindingKodein<out Fragment>) -> KProgressHUD {
        /**
         * Takes the fragment's Context, so the HUD can only be built while the fragment is
         * attached; setCancellable(false) keeps the user from dismissing it.
         */
        override fun invoke(scope: NoArgSimpleBindingKodein<out Fragment>): KProgressHUD =
            KProgressHUD.create(scope.context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
    }
}
