package app.log

import android.app.Application

/**
 * Initialises application-level logger.
 *
 * @param[isDebug] True to indicate build is a debug build, false otherwise.
 */
fun Application.initLogger(isDebug: Boolean) {
    // Release builds use CrashReportingTree, which skips VERBOSE and DEBUG.
    if (isDebug) {
        w.a.a.f(w.a.a.b_2())
    } else {
        w.a.a.f(CrashReportingTree())
    }

    w.a.a.a("initLogger successfully, isDebug = $isDebug")
}
