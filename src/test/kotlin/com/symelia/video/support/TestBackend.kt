package com.symelia.video.support

import stubs.backend.BackendServer
import java.net.URI

/**
 * The backend replacement, started on the address that the `symelia.backend.url` setting names.
 * Each Robolectric sandbox has its own copy of this object: a new one stops the previous server
 * (through a JDK type that every sandbox shares) and starts a fresh one.
 */
object TestBackend {
    private const val STOP_KEY = "symelia.backend.stop"

    val server: BackendServer by lazy {
        (System.getProperties()[STOP_KEY] as? Runnable)?.run()
        BackendServer().start(URI(System.getProperty("symelia.backend.url")).port).also { started ->
            System.getProperties()[STOP_KEY] = Runnable { started.stop() }
        }
    }
}
