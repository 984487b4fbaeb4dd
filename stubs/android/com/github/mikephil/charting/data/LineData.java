// Stand-in for MPAndroidChart's LineData (not served by any registry): the line data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData(List<? extends LineDataSet> dataSets) {
        if (dataSets != null) this.dataSets.addAll(dataSets);
    }

    public LineData(LineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public List<LineDataSet> getDataSets() { return dataSets; }
}
