/*
 * Reads the bundled province asset when subscribed, parses it with the injected Gson, and emits
 * picker data built from two parallel lists: province names, and each province's city names at the
 * same index. A failure in reading or parsing is printed and becomes the Single's error.
 */
package com.symelia.video.ui.profile

import android.content.Context
import app.repository.LocalDataSource
import com.google.gson.Gson
import com.symelia.video.download.AssetJsonReader
import com.symelia.video.model.bean.ProvincePickerData
import io.reactivex.Single

class ProfileLocalDataSource(
    private val context: Context,
    private val gson: Gson
) : LocalDataSource {
    fun loadProvinceData(): Single<ProvincePickerData> {
        return Single.create { emitter ->
            try {
                val json = AssetJsonReader.read(context, "province.json")
                val provinces = AssetJsonReader.parseProvinces(gson, json)
                val names = mutableListOf<String>()
                val citiesByProvince = mutableListOf<MutableList<String>>()
                // Index i of names always pairs with index i of citiesByProvince, e.g. provinces
                // A(a1, a2) and B(b1) give [A, B] and [[a1, a2], [b1]].
                provinces.forEach { province ->
                    names.add(province.name)
                    val cities = mutableListOf<String>()
                    province.city.forEach { city ->
                        cities.add(city.name)
                    }
                    citiesByProvince.add(cities)
                }
                emitter.onSuccess(ProvincePickerData(names, citiesByProvince))
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }
    }
}
