/*
 * Stores the current UserInfo in SharedPreferences as Gson JSON under one key and parses it back
 * on every read.
 */
package com.symelia.video.prefs

import android.content.SharedPreferences
import app.core.SingletonHolder
import com.google.gson.Gson
import com.symelia.video.model.resp.UserInfo
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserPrefs(prefs: SharedPreferences) {
    // 用户信息
    var userInfo: UserInfo? by PrefsDelegate(prefs, "key_user_info", null)

    class PrefsDelegate(
        private val preferences: SharedPreferences,
        private val key: String?,
        private val default: UserInfo?,
    ) : ReadWriteProperty<Any, UserInfo?> {
        private val gson = Gson()

        override operator fun getValue(thisRef: Any, property: KProperty<*>): UserInfo? =
            with(preferences) {
                // A missing key falls back to the empty string, which is blank and so returns the
                // default, which is null here.
                val json = getString(key ?: property.name, "").orEmpty()
                if (json.isBlank()) default else gson.fromJson(json, UserInfo::class.java)
            }

        override operator fun setValue(thisRef: Any, property: KProperty<*>, value: UserInfo?) {
            // Writing null stores the text "null", which is not blank and which Gson parses back
            // to null, so clearing the value round-trips. apply saves in the background.
            preferences.edit().putString(key ?: property.name, gson.toJson(value)).apply()
        }
    }

    companion object : SingletonHolder<UserPrefs, SharedPreferences>(::UserPrefs)
}
