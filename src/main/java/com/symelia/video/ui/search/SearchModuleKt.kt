/*
 * Declares the bindings SearchActivity imports: its page fragments and their tab titles, each
 * built once per FragmentActivity lifecycle scope.
 */
package com.symelia.video.ui.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.symelia.video.ui.search.user.SearchUserFragment
import com.symelia.video.ui.search.video.SearchVideoFragment
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val searchModule = Kodein.Module("searchActivityModule") {
    // One list per activity until its lifecycle ends, so the activity's injected list and its
    // pager adapter share the same fragment instances.
    bind<List<Fragment>>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        listOf<Fragment>(
            SearchUserFragment.create(),
            SearchVideoFragment.newInstance()
        )
    }
    bind<List<String>>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
        // Titles follow the fragment order above: user search first, video search second.
        listOf("用户","作品")
    }
}
