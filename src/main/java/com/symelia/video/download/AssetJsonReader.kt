/*
 * Loads text from APK assets and turns the province, city and area tree into ProvinceBean objects
 * with Gson. The string returned by read can be passed straight to parseProvinces.
 */
package com.symelia.video.download

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symelia.video.model.bean.ProvinceBean

/**
 * Reads JSON files bundled in the app's assets.
 */
object AssetJsonReader {

    /**
     * Returns the whole asset file [name] as UTF-8 text; throws IOException if it cannot be opened.
     */
    fun read(context: Context, name: String): String {
        return context.assets.open(name).use { input ->
            input.bufferedReader(Charsets.UTF_8).readText()
        }
    }

    /**
     * Parses a JSON array of provinces, each `{"name": ..., "city": [{"name": ..., "area": [...]}]}`.
     * A blank text gives an empty list.
     */
    fun parseProvinces(gson: Gson, json: String): List<ProvinceBean> {
        if (json.isBlank()) return emptyList()
        // The anonymous TypeToken subclass keeps the generic List<ProvinceBean> type at runtime,
        // so Gson builds ProvinceBean elements rather than maps.
        val type = object : TypeToken<List<ProvinceBean>>() {}.type
        // Gson returns null for the JSON text null, which also falls back to an empty list.
        return gson.fromJson<List<ProvinceBean>>(json, type) ?: emptyList()
    }
}
