package com.symelia.video.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.api.ServiceManager
import org.kodein.di.android.x.AndroidLifecycleScope
import r.b.a.b0
import r.b.a.f0
import r.b.a.k_2
import r.b.a.i0.l_2
import r.b.a.i0.x_2

/**
 * Five bindings, each built by a provider object in SearchFragmentModuleBuilder: SearchViewModel,
 * both data sources, SearchRepository and KProgressHUD.
 */
val searchFragmentModule = k_2.h_2("searchFragmentModule") {
    // Every binding is a singleton scoped to the fragment's lifecycle.
    d(f0.c(object : b0<SearchViewModel>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope.a_4).let { scoped ->
            x_2(
                scoped.c(),
                scoped.a(),
                f0.c(object : b0<SearchViewModel>() {}),
                null,
                true,
                SearchFragmentModuleBuilder.SearchViewModelProvider
            )
        }
    )

    d(f0.c(object : b0<SearchRemoteDataSource>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope.a_4).let { scoped ->
            x_2(
                scoped.c(),
                scoped.a(),
                f0.c(object : b0<SearchRemoteDataSource>() {}),
                null,
                true,
                SearchFragmentModuleBuilder.RemoteDataSourceProvider
            )
        }
    )

    d(f0.c(object : b0<SearchLocalDataSource>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope.a_4).let { scoped ->
            x_2(
                scoped.c(),
                scoped.a(),
                f0.c(object : b0<SearchLocalDataSource>() {}),
                null,
                true,
                SearchFragmentModuleBuilder.LocalDataSourceProvider
            )
        }
    )

    // SearchRepository resolves both data sources from this same module, and
    // SearchViewModelProvider resolves SearchRepository, so removing any of these bindings breaks
    // that chain.
    d(f0.c(object : b0<SearchRepository>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope.a_4).let { scoped ->
            x_2(
                scoped.c(),
                scoped.a(),
                f0.c(object : b0<SearchRepository>() {}),
                null,
                true,
                SearchFragmentModuleBuilder.RepositoryProvider
            )
        }
    )

    d(f0.c(object : b0<KProgressHUD>() {}), null, null).a(
        k_2.a.a_2.a_3(f0.c(object : b0<Fragment>() {}), AndroidLifecycleScope.a_4).let { scoped ->
            x_2(
                scoped.c(),
                scoped.a(),
                f0.c(object : b0<KProgressHUD>() {}),
                null,
                true,
                SearchFragmentModuleBuilder.ProgressHudProvider
            )
        }
    )
}

internal object SearchFragmentModuleBuilder {
    object SearchViewModelProvider :
        (l_2<out Fragment>) -> SearchViewModel {
        /**
         * ViewModelProviders returns the SearchViewModel already stored for this fragment if there
         * is one. The new factory then goes unused, though SearchRepository is still resolved to
         * build it.
         */
        override fun invoke(scope: l_2<out Fragment>): SearchViewModel =
            ViewModelProviders.of(
                scope.context,
                SearchViewModelFactory(
                    scope.b().a(f0.c(object : b0<SearchRepository>() {}), null)
                )
            )
                .get(SearchViewModel::class.java)
    }

    object RemoteDataSourceProvider :
        (l_2<out Fragment>) -> SearchRemoteDataSource {
        /**
         * ServiceManager has no binding in this module, so whatever container imports it must
         * supply one.
         */
        override fun invoke(scope: l_2<out Fragment>): SearchRemoteDataSource =
            SearchRemoteDataSource(
                scope.b().a(f0.c(object : b0<ServiceManager>() {}), null)
            )
    }

    object LocalDataSourceProvider :
        (l_2<out Fragment>) -> SearchLocalDataSource {
        /**
         * Takes no dependencies.
         */
        override fun invoke(scope: l_2<out Fragment>): SearchLocalDataSource =
            SearchLocalDataSource()
    }

    object RepositoryProvider :
        (l_2<out Fragment>) -> SearchRepository {
        override fun invoke(scope: l_2<out Fragment>): SearchRepository =
            SearchRepository(
                scope.b().a(f0.c(object : b0<SearchRemoteDataSource>() {}), null),
                scope.b().a(f0.c(object : b0<SearchLocalDataSource>() {}), null)
            )
    }

    object ProgressHudProvider :
        (l_2<out Fragment>) -> KProgressHUD {
        /**
         * Uses the fragment's context, which is null until the fragment is attached, so resolve
         * this only after attachment.
         */
        override fun invoke(scope: l_2<out Fragment>): KProgressHUD =
            KProgressHUD.create(scope.context.context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .l(false)
    }
}
