package com.symelia.video.di

import com.symelia.video.interceptor.HeaderInterceptor
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit requires the base URL to end with "/", otherwise build() throws. The setting
 * `symelia.backend.url` (a Java system property) points it at another server, e.g. a local one.
 */
val baseUrl: String = System.getProperty("symelia.backend.url") ?: "https://www.videoapp.example/"

val networkModule = Kodein.Module("httpClientModule") {
  // Built lazily on first lookup; shares the single OkHttpClient below, so every API call gets the
  // same timeouts and HeaderInterceptor.
  bind<Retrofit>() with singleton {
    Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(instance())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(GsonConverterFactory.create())
      .build()
  }


  bind<HeaderInterceptor>() with singleton { HeaderInterceptor() }
  bind<OkHttpClient>() with singleton {
    // Connect and read each allow 10 seconds.
    OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS)
      .readTimeout(10, TimeUnit.SECONDS)
      .addInterceptor(instance<HeaderInterceptor>())
      .build()
  }


}
