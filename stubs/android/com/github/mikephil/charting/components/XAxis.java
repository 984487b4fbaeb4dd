// Stand-in for MPAndroidChart's XAxis (not served by any registry).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) { this.position = pos; }

    public XAxisPosition getPosition() { return position; }
}
