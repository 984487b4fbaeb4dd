// Stand-in for MPAndroidChart's CombinedData (not served by any registry): the data of a CombinedChart
// (only line data is used).
package com.github.mikephil.charting.data;

public class CombinedData {
    private LineData lineData;

    public void setData(LineData data) { this.lineData = data; }

    public LineData getLineData() { return lineData; }
}
