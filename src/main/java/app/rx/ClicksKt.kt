package app.rx

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Declares a throttled click listener on the View.
 *
 * @return [Observable] Stream of clicks on the View, at most one per 500 milliseconds.
 */
fun View.throttledClicks(): Observable<Unit> = clicks().throttleFirst(500L, TimeUnit.MILLISECONDS)
