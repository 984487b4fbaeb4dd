package app.lifecycle

import androidx.lifecycle.ViewModel
import f.y.a.z.d_2
import f.y.a.z.e_2
import f.y.a.z.g_2
import f.y.a.z.h_2
import h.a.m_2

open class LifecycleViewModel : ViewModel(), h_2<LifecycleViewModel.ViewModelEvent> {

    companion object {
        private val bindingMapper: d_2<ViewModelEvent> = CreatedToClearedMapper
    }

    /**
     * Every event pushed into this stream starts from the CREATED value passed here. onCleared
     * later adds CLEARED.
     */
    private val lifecycleEvents = h.a.h0.a.f0(ViewModelEvent.CREATED)

    override fun b(): m_2<ViewModelEvent> = lifecycleEvents.G()

    override fun d(): d_2<ViewModelEvent> = bindingMapper

    override fun onCleared() {
        // CLEARED is sent before super.onCleared() runs.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
    }

    override fun a() = lifecycleEvents.g0()

    override fun f() = g_2.a(this)

    private object CreatedToClearedMapper: d_2<ViewModelEvent> {
        // Binding while CREATED ends at CLEARED. Any other event, which can only be CLEARED,
        // throws, so nothing binds after onCleared.
        override fun apply(event: ViewModelEvent): ViewModelEvent = when (event) {
            ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
            else -> throw e_2("Cannot bind to ViewModel lifecycle after onCleared.")
        }
    }

    enum class ViewModelEvent {
        CREATED, CLEARED
    }
}
