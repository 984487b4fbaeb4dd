/*
 * Supplies the app's preference objects and data repository through Kodein. One private
 * SharedPreferences file, "prefs_default", is shared by all three prefs singletons, and
 * DataRepository is built from a ServiceManager. Each binding is a lazy singleton, created on
 * first lookup and reused afterwards.
 */
package com.symelia.video.di

import android.content.Context
import android.content.SharedPreferences
import com.symelia.video.BaseApplication
import com.symelia.video.api.ServiceManager
import com.symelia.video.prefs.DataRepository
import com.symelia.video.prefs.LoginPrefs
import com.symelia.video.prefs.PushPrefs
import com.symelia.video.prefs.UserPrefs
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

val repositoryModule = Kodein.Module("repository_module") {

        // The tag is part of the binding key, so lookups must pass exactly "prefs_default".
        bind<SharedPreferences>(tag = "prefs_default") with singleton {
                BaseApplication.instance.getSharedPreferences("prefs_default", Context.MODE_PRIVATE)
        }

        bind<UserPrefs>() with singleton {
                UserPrefs.getInstance(instance(tag = "prefs_default"))
        }

        bind<PushPrefs>() with singleton {
                PushPrefs.getInstance(instance(tag = "prefs_default"))
        }


        bind<LoginPrefs>() with singleton {
                LoginPrefs.getInstance(instance(tag = "prefs_default"))
        }

        bind<DataRepository>() with singleton {
                // ServiceManager has no binding here, so another module in the same Kodein
                // container must provide it, or resolution fails.
                DataRepository(instance<ServiceManager>())
        }

}
