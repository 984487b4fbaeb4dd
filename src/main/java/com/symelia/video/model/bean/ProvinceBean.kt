/*
 * Province entry for a picker that displays the province's own name as its text and keeps a
 * mutable list of its cities.
 */
package com.symelia.video.model.bean

class  ProvinceBean(val name: String, val city: MutableList<CityBean>)  : com.contrarywind.interfaces.IPickerViewData {


    override fun getPickerViewText(): String {
        return name
    }
}
