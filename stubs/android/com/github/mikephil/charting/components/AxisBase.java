// Stand-in for MPAndroidChart's AxisBase (not served by any registry): shared axis settings.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    boolean drawAxisLine = true;
    int axisLineColor = 0xFF808080;
    boolean drawGridLines = true;
    int gridColor = 0xFFDDDDDD;
    ValueFormatter valueFormatter;
    float granularity = 1f;
    Float axisMaximum;
    Float axisMinimum;
    int labelCount = 6;

    public void setDrawAxisLine(boolean enabled) { this.drawAxisLine = enabled; }

    public void setAxisLineColor(int color) { this.axisLineColor = color; }

    public void setDrawGridLines(boolean enabled) { this.drawGridLines = enabled; }

    public void setGridColor(int color) { this.gridColor = color; }

    public void setValueFormatter(ValueFormatter f) { this.valueFormatter = f; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public void setAxisMaximum(float max) { this.axisMaximum = max; }

    public void setAxisMinimum(float min) { this.axisMinimum = min; }

    /**
     * Unlike MPAndroidChart, which clamps the count to 2..25 and keeps the force flag, this stub
     * only raises it to at least 2 and ignores force.
     */
    public void setLabelCount(int count, boolean force) { this.labelCount = Math.max(2, count); }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public int getAxisLineColor() { return axisLineColor; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public int getGridColor() { return gridColor; }

    public float getGranularity() { return granularity; }

    public Float getAxisMaximumOrNull() { return axisMaximum; }

    public Float getAxisMinimumOrNull() { return axisMinimum; }

    public int getLabelCount() { return labelCount; }

    public String label(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        return com.github.mikephil.charting.utils.Utils.formatNumber(value, 0, false);
    }
}
