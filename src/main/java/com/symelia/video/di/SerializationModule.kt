/*
 * Provides one default Gson instance, built on first lookup and shared afterwards.
 */
package com.symelia.video.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

val serializationModule = Kodein.Module("SerializableModule") {
    bind<Gson>() with singleton { GsonBuilder().create() }
}
