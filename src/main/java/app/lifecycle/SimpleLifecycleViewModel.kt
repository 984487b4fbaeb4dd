package app.lifecycle

/**
 * Default implementation of [LifecycleViewModel].
 *
 * Use this when you need a pre-defined implementation of `LifecycleViewModel` to observe against.
 */
open class SimpleLifecycleViewModel : LifecycleViewModel()
