package app.core

import h.a.r_2

/**
 * Shared scheduler instances, created once when this object is first accessed.
 */
object AppSchedulers {
    val ioScheduler: r_2 = h.a.g0.a.b()
    val mainScheduler: r_2 = h.a.y.c.a.a()
    private val singleScheduler: r_2 = h.a.g0.a.c()
}
