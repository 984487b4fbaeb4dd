// Stand-in for MPAndroidChart's Legend (not served by any registry): legend settings (drawn by the chart).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    LegendForm form = LegendForm.SQUARE;
    LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    float xEntrySpace = 6f;
    float yEntrySpace = 0f;
    float formSize = 8f;

    public void setForm(LegendForm form) { this.form = form; }

    public LegendForm getForm() { return form; }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) { this.horizontalAlignment = a; }

    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }

    public void setVerticalAlignment(LegendVerticalAlignment a) { this.verticalAlignment = a; }

    public void setOrientation(LegendOrientation o) { this.orientation = o; }

    public void setXEntrySpace(float space) { this.xEntrySpace = space; }

    public float getXEntrySpace() { return xEntrySpace; }

    public void setYEntrySpace(float space) { this.yEntrySpace = space; }

    public void setFormSize(float size) { this.formSize = size; }

    public float getFormSize() { return formSize; }
}
