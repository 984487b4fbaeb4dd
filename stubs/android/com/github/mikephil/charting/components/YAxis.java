// Stand-in for MPAndroidChart's YAxis (not served by any registry).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    boolean drawZeroLine;

    public void setPosition(YAxisLabelPosition pos) { this.position = pos; }

    public void setDrawZeroLine(boolean enabled) { this.drawZeroLine = enabled; }

    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }
}
