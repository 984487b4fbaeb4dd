/*
 * Gathers shared RxJava schedulers: a pooled one for blocking I/O work and the Android main thread
 * for UI updates.
 */
package app.core

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AppSchedulers {
    val ioScheduler: Scheduler = Schedulers.io()
    val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
    private val singleScheduler: Scheduler = Schedulers.single()
}
