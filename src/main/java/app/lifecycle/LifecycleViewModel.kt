/*
 * Ties RxJava subscriptions to a ViewModel's life for AutoDispose. A behavior subject starts at
 * CREATED and receives CLEARED in onCleared. requestScope reads the current event and, through the
 * mapper, waits for CLEARED, so subscriptions bound while CREATED end when the ViewModel is
 * cleared. Binding after that throws LifecycleEndedException.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

open class LifecycleViewModel : ViewModel(), LifecycleScopeProvider<LifecycleViewModel.ViewModelEvent> {

    companion object {
        private val bindingMapper: CorrespondingEventsFunction<ViewModelEvent> = CreatedToClearedMapper
    }

    /**
     * Seeded with CREATED, so peekLifecycle has a value from construction on.
     */
    private val lifecycleEvents = BehaviorSubject.createDefault(ViewModelEvent.CREATED)

    /**
     * hide() keeps callers from casting back to the subject and pushing events.
     */
    override fun lifecycle(): Observable<ViewModelEvent> = lifecycleEvents.hide()

    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> = bindingMapper

    override fun onCleared() {
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
    }

    override fun peekLifecycle() = lifecycleEvents.value

    override fun requestScope() = LifecycleScopes.resolveScopeFromLifecycle(this)

    private object CreatedToClearedMapper: CorrespondingEventsFunction<ViewModelEvent> {
        override fun apply(event: ViewModelEvent): ViewModelEvent = when (event) {
            ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
            else -> throw LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.")
        }
    }

    enum class ViewModelEvent {
        CREATED, CLEARED
    }
}
