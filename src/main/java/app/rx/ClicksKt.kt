package app.rx

import android.view.View
import h.a.m_2
import java.util.concurrent.TimeUnit

/**
 * Declares a throttled click listener on the View.
 *
 * @return [m_2] Stream of clicks on the View, at most one per 500 milliseconds.
 */
fun View.throttledClicks(): m_2<Unit> = f.n.a.c.a.a(this).W(500L, TimeUnit.MILLISECONDS)
