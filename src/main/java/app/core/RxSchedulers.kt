/*
 * Short aliases for the shared schedulers. Each getter reads AppSchedulers on every access, and io
 * and ioScheduler return the same scheduler.
 */
package app.core

import io.reactivex.Scheduler

/**
 * The names the screens use for the shared schedulers of [AppSchedulers].
 */
object RxSchedulers {
    val io: Scheduler get() = AppSchedulers.ioScheduler
    val ioScheduler: Scheduler get() = AppSchedulers.ioScheduler
    val ui: Scheduler get() = AppSchedulers.mainScheduler
}
