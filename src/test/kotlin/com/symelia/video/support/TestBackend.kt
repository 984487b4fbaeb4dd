/*
 * Keeps a single backend per JVM while each Robolectric sandbox loads its own copy of this object.
 * System properties hold the stop handle and the owner marker, because they are JDK objects every
 * sandbox shares.
 */
package com.symelia.video.support

import stubs.backend.BackendServer
import java.net.URI

/**
 * The backend replacement on the address that the `symelia.backend.url` setting names. Each
 * Robolectric sandbox has its own copy of this object; the JVM has one server at a time, so a copy
 * whose server was replaced by another sandbox's starts a fresh one (the handles travel as JDK types,
 * which every sandbox shares).
 */
object TestBackend {
    private const val STOP_KEY = "symelia.backend.stop"
    private const val OWNER_KEY = "symelia.backend.owner"
    private val owner = Any()
    private var current: BackendServer? = null

    val server: BackendServer
        get() {
            val props = System.getProperties()
            // A different owner marker means another sandbox started the live server, so this one
            // stops it and starts its own.
            if (current == null || props[OWNER_KEY] !== owner) {
                (props[STOP_KEY] as? Runnable)?.run()
                // The port comes from the configured backend URL, so the app's requests reach this
                // server.
                val started = BackendServer().start(URI(System.getProperty("symelia.backend.url")).port)
                props[STOP_KEY] = Runnable { started.stop() }
                props[OWNER_KEY] = owner
                current = started
            }
            // The branch above sets current, so it is non-null here.
            return current!!
        }
}
