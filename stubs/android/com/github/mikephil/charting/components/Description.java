// Stand-in for MPAndroidChart's Description (not served by any registry): the chart description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
