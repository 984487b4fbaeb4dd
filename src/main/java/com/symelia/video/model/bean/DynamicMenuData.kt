/*
 * A typed ArrayList of DynamicMenuDataItem whose overrides only forward to the superclass,
 * changing no behavior.
 */
package com.symelia.video.model.bean

class DynamicMenuData : ArrayList<DynamicMenuDataItem>(){
    override val size: Int
        get() = super.size

    /**
     * Matching uses data-class equality, so items with equal link and title count as the same
     * item.
     */
    override fun contains(element: DynamicMenuDataItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: DynamicMenuDataItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: DynamicMenuDataItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: DynamicMenuDataItem): Boolean {
        return super.remove(element)
    }
}
