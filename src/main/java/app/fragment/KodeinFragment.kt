package app.fragment

import androidx.fragment.app.Fragment
import r.b.a.b0
import r.b.a.f0
import r.b.a.k_2
import r.b.a.l_2
import r.b.a.o_2

/**
 * 加入Kodein的Fragment基类
 */
abstract class KodeinFragment : AutoDisposeFragment(), l_2 {
    protected val parentKodein: k_2 by org.kodein.di.android.x.a.a(this)

    /**
     * Created once per instance; B() returns this same object on every call.
     */
    private val kodeinContext = o_2<Fragment>(
        f0.c(LazyFragmentTypeToken()),
        this
    )

    override fun B(): o_2<Fragment> = kodeinContext

    class LazyFragmentTypeToken : b0<Fragment>()
}
