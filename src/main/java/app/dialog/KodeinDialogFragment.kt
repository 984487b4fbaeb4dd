package app.dialog

import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.android.x.closestKodein

/**
 * 加入Kodein的Dialog基类
 */
abstract class KodeinDialogFragment : AutoDisposeDialogFragment(), KodeinAware {
    protected val parentKodein: Kodein by closestKodein()

    /**
     * Created once per instance; kodeinContext is this same object on every read.
     */
    override val kodeinContext = KodeinContext.Value<Fragment>(
        TT(FragmentTypeToken()),
        this
    )

    class FragmentTypeToken : TypeReference<Fragment>()
}
