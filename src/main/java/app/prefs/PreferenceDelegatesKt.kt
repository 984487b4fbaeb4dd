package app.prefs

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Creates a boolean preference delegate that can be used for storing or fetching booleans from this
 * [SharedPreferences] instance.
 *
 * @param[key] The key under which to store and fetch values; the property name is used if null.
 * @param[defaultValue] The default value to use if there is no value stored/to return.
 * @return [ReadWriteProperty] Delegate to store and fetch booleans with.
 */
fun SharedPreferences.booleanPref(
    key: String?,
    defaultValue: Boolean
): ReadWriteProperty<Any, Boolean> =
    object : ReadWriteProperty<Any, Boolean> {
        @SuppressLint("ApplySharedPref")
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            // apply() makes the new value visible to getValue at once and writes it to disk
            // asynchronously.
            edit()
                .putBoolean(key ?: property.name, value)
                .apply()
        }

        // A null key falls back to the property name, so renaming the property changes the stored
        // key. A missing key returns defaultValue without storing it.
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            getBoolean(key ?: property.name, defaultValue)
    }

/**
 * Creates a long preference delegate that can be used for storing or fetching longs from this
 * [SharedPreferences] instance.
 *
 * @param[key] The key under which to store and fetch values; the property name is used if null.
 * @param[defaultValue] The default value to use if there is no value stored/to return.
 * @return [ReadWriteProperty] Delegate to store and fetch longs with.
 */
fun SharedPreferences.longPref(
    key: String?,
    defaultValue: Long
): ReadWriteProperty<Any, Long> =
    object : ReadWriteProperty<Any, Long> {
        @SuppressLint("ApplySharedPref")
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            // Same asynchronous apply() as booleanPref.
            edit()
                .putLong(key ?: property.name, value)
                .apply()
        }

        // A null key again means the property name. If the key holds a value of another type,
        // getLong throws ClassCastException.
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            getLong(key ?: property.name, defaultValue)
    }
