// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind, not served by any registry): the
// text a picker wheel shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
