package app.fragment

import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.android.x.closestKodein

/**
 * 加入Kodein的Fragment基类
 */
abstract class KodeinFragment : AutoDisposeFragment(), KodeinAware {
    protected val parentKodein: Kodein by closestKodein()

    /**
     * Created once per instance; kodeinContext is this same object on every read.
     */
    override val kodeinContext = KodeinContext.Value<Fragment>(
        TT(LazyFragmentTypeToken()),
        this
    )

    class LazyFragmentTypeToken : TypeReference<Fragment>()
}
