package app.log

import android.app.Application
import timber.log.Timber

/**
 * Initialises application-level logger.
 *
 * @param[isDebug] True to indicate build is a debug build, false otherwise.
 */
fun Application.initLogger(isDebug: Boolean) {
    // Release builds use CrashReportingTree, which skips VERBOSE and DEBUG.
    if (isDebug) {
        Timber.plant(Timber.DebugTree())
    } else {
        Timber.plant(CrashReportingTree())
    }

    Timber.d("initLogger successfully, isDebug = $isDebug")
}
