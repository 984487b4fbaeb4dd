// Stand-in for UpdateAppUtils' UiConfig (not served by any registry): the dialog type ("CUSTOM" uses
// customLayoutId, whose views tv_update_title, tv_update_content, btn_update_sure, btn_update_cancel are
// filled in).
package model

data class UiConfig(
    var uiType: String = "PLENTIFUL",
    var customLayoutId: Int? = null
)
