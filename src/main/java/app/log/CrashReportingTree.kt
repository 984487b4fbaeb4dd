/*
 * Timber tree for release builds: it drops verbose and debug logs and forwards every other message
 * to LogHelper. For ERROR or WARN priorities it also passes the throwable to the matching sink.
 */
package app.log

import android.util.Log
import timber.log.Timber

internal class CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        LogHelper.log(priority, tag, message)

        if (t != null) {
            // Throwables at INFO or ASSERT priority reach no sink.
            when {
                priority == Log.ERROR -> LogHelper.logError(t)
                priority == Log.WARN -> LogHelper.logWarning(t)
            }
        }
    }
}

// Log sinks for the release tree; they currently do nothing.
private class LogHelper {
    companion object {
        fun log(priority: Int, tag: String?, message: String) {}
        fun logError(t: Throwable) {}
        fun logWarning(t: Throwable) {}
    }
}
