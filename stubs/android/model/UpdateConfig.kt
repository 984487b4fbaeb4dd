// Stand-in for UpdateAppUtils' UpdateConfig (io.github.teprinciple:updateapputils, not served by any
// registry): whether the update is forced, the apk file name and the notification icon.
package model

data class UpdateConfig(
    var force: Boolean = false,
    var apkSaveName: String = "",
    var notifyImgRes: Int = 0
)
