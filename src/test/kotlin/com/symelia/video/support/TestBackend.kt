package com.symelia.video.support

import stubs.backend.BackendServer
import java.net.URI

/**
 * The backend replacement, started once on the address that the `symelia.backend.url` setting names.
 */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer().start(URI(System.getProperty("symelia.backend.url")).port)
    }
}
