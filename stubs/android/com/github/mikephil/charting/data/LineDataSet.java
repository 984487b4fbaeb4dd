// Stand-in for MPAndroidChart's LineDataSet (not served by any registry): the entries of one line and how
// to draw it.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    final List<Entry> entries;
    final String label;
    int color = 0xFF8CEAFF;
    int highLightColor = 0xFFBB7373;
    Mode mode = Mode.LINEAR;
    boolean drawValues = true;
    boolean drawCircles = true;
    boolean drawCircleHole = true;
    boolean highlightEnabled = true;
    int valueTextColor = 0xFF000000;
    boolean drawFilled;
    int fillColor = 0xFF8CEAFF;
    int circleColor = 0xFF8CEAFF;
    float circleRadius = 4f;
    float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<Entry> getValues() { return entries; }

    public String getLabel() { return label; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public void setHighLightColor(int color) { this.highLightColor = color; }

    public void setMode(Mode mode) { this.mode = mode; }

    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }

    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }

    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }

    public void setHighlightEnabled(boolean enabled) { this.highlightEnabled = enabled; }

    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }

    public void setFillColor(int color) { this.fillColor = color; }

    public void setCircleColor(int color) { this.circleColor = color; }

    /**
     * Stored as given; MPAndroidChart converts it from dp to pixels and ignores radii below 1.
     */
    public void setCircleRadius(float radius) { this.circleRadius = radius; }

    /**
     * Stored as given; MPAndroidChart caps the width at 10 and converts it from dp to pixels.
     */
    public void setLineWidth(float width) { this.lineWidth = width; }

    public int getHighLightColor() { return highLightColor; }

    public Mode getMode() { return mode; }

    public boolean isHighlightEnabled() { return highlightEnabled; }

    public boolean isDrawFilledEnabled() { return drawFilled; }

    public int getFillColor() { return fillColor; }

    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public int getCircleColor() { return circleColor; }

    public float getCircleRadius() { return circleRadius; }

    public float getLineWidth() { return lineWidth; }
}
