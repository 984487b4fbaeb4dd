/*
 * Supplies each CategoryPickerBean's name as the text LabelsView shows for it, as used for the
 * knowledge-point labels.
 */
package com.symelia.video.ui.publish.category

import android.widget.TextView

import com.donkingliang.labels.LabelsView
import com.symelia.video.model.bean.CategoryPickerBean

internal object NameLabelProvider : LabelsView.LabelTextProvider<CategoryPickerBean> {
    override fun getLabelText(labelView: TextView, position: Int, data: CategoryPickerBean): CharSequence {
        return data.name
    }
}
