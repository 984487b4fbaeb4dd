/*
 * Declares the dependency wiring for the login screen as a Kodein module. Most bindings are
 * singletons per Fragment lifecycle, so each fragment gets its own repository, data source, WeChat
 * API and progress dialog. The view model is the exception: it is shared per activity.
 */
package com.symelia.video.ui.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.account.WeChatShare
import com.symelia.video.ui.mine.phone.BindPhoneRepository
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

private val loginModule = Kodein.Module(name = "login_module_tag") {
    // The view model is fetched from the host activity's ViewModelProviders, so fragments in the
    // same activity share it. The `!!` throws if the fragment is not attached.
    bind<LoginViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProviders.of(
            context.activity!!,
            LoginViewModelFactory(
                instance<LoginRepository>(),
                instance(),
                instance()
            )
        ).get(LoginViewModel::class.java)
    }
    bind<RemoteLoginDataSource>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        RemoteLoginDataSource(instance())
    }
    bind<LoginDelegate>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        LoginDelegate()
    }
    // Combines the same fragment-scoped data source and delegate instances that the bindings above
    // provide.
    bind<LoginRepository>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        LoginRepository(
            instance<RemoteLoginDataSource>(),
            instance<LoginDelegate>()
        )
    }

    // WeChat app id
    bind<String>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        "YOUR_WECHAT_APP_ID"
    }

    // Here `instance()` resolves to the String binding above. The `true` argument asks the SDK to
    // check the app signature.
    bind<IWXAPI>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        WXAPIFactory.createWXAPI(context.context!!, instance(), true)
    }

    bind<WeChatShare>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        WeChatShare(instance(), instance())
    }

    // With cancellable set to false, the user cannot dismiss the dialog.
    bind<KProgressHUD>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        KProgressHUD.create(context.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }
    // Bound to the activity's retained scope rather than a fragment, so it outlives individual
    // fragments.
    bind<BindPhoneRepository>() with scoped<FragmentActivity>(ActivityRetainedScope.MultiItem).singleton {
        BindPhoneRepository(
            instance()
        )
    }
}

fun getLoginModule(): Kodein.Module {
    return loginModule
}
