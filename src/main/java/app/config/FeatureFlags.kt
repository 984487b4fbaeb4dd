/*
 * Holds one global mutable switch, false until something sets it.
 */
package app.config

object FeatureFlags {
    @JvmField
    var enabled: Boolean = false
}
