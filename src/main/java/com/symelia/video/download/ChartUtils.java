/*
 * Configures MPAndroidChart CombinedChart views and feeds them line data. setupChart styles a
 * chart once with its marker, legend and axes, createLineDataSet builds one styled line series,
 * and setChartData merges several LineData groups into a single CombinedData and redraws. The x
 * axis turns whole-number x values into entries of the labels list, so entry x values act as
 * indexes into labels.
 */
package com.symelia.video.download;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.symelia.video.R;

import java.util.List;

public class ChartUtils {
    public static void setupChart(Context context, CombinedChart chart, final List<String> labels, float minY, float maxY, boolean drawEntryLabels) {
        // A new marker view is inflated on every call and bound to this chart, which shows it when
        // a point is highlighted.
        MarkerView marker = new CustomMarkerView(context, R.layout.custom_marker_view);
        marker.setChartView(chart);
        chart.setMarker(marker);

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setScaleEnabled(false);//禁止缩放
        chart.setDragEnabled(true);   //支持拖动
        chart.setNoDataText("");      //设置数据为空的显示内容
        chart.getDescription().setEnabled(false);//右下角的描述
        chart.getAxisRight().setEnabled(false);


        Legend legend = chart.getLegend();
        // The legend is shown only when drawEntryLabels is true, centred at the bottom with circle
        // forms; otherwise it is hidden entirely.
        if (drawEntryLabels) {
            legend.setEnabled(true);
            legend.setTextColor(Color.BLACK);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setYEntrySpace(20f);
            legend.setFormSize(7f);
            legend.setTextSize(14f);
            legend.setXEntrySpace(20f);

        } else {
            legend.setEnabled(false);
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#4cffffff"));

        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.parseColor("#30FFFFFF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴文字展示方向
        xAxis.setTextSize(12f);//文本大小
        xAxis.setYOffset(5f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The x value is truncated to an index into labels. For example, with labels [Mon,
                // Tue] the values 1.0 and 1.7 both give Tue, while -1 and 2 give an empty string.
                int index = (int) value;
                if (index < 0 || index >= labels.size()) {//防止越界
                    return "";
                }
                return labels.get(index);
            }
        });

        xAxis.setTextColor(chart.getResources().getColor(R.color.chart_text_color));
        // A granularity of 1 keeps axis steps at whole numbers, so each tick lands on one label
        // index rather than between two.
        xAxis.setGranularity(1f);

        YAxis yLeftAxis = chart.getAxisLeft();
        //设置y轴的最小最大值
        yLeftAxis.setAxisMaximum(minY);
        yLeftAxis.setAxisMinimum(maxY);

        yLeftAxis.setDrawAxisLine(true);
        yLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeftAxis.setDrawGridLines(true);
        yLeftAxis.setDrawZeroLine(true);
        yLeftAxis.setTextColor(chart.getResources().getColor(R.color.chart_text_color));
        yLeftAxis.setTextSize(12f);
        yLeftAxis.setXOffset(15f);
        // Asks for five y labels without forcing that exact count.
        yLeftAxis.setLabelCount(5, false);
    }

    /**
     * Builds one smoothed line series with dots at each point and no value text. Highlighting is
     * always on; highlightVisible instead decides whether the area under the line is filled with
     * the line colour.
     */
    public static LineDataSet createLineDataSet(List<Entry> entries, String label, int highLightColor, int lineColor, boolean highlightVisible) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(lineColor);
        dataSet.setHighLightColor(highLightColor);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setValueTextColor(Color.BLACK);
        if (highlightVisible) {
            dataSet.setDrawFilled(true);
            dataSet.setFillColor(lineColor);
        }
        dataSet.setCircleColor(lineColor);
        dataSet.setCircleRadius(3.5f);
        dataSet.setLineWidth(1f);
        return dataSet;
    }

    /**
     * Adds the data sets of every given LineData into one new LineData, wraps it in CombinedData
     * and calls invalidate so the chart redraws. With no arguments the chart gets an empty line
     * layer. The data set objects are added by reference, not copied.
     */
    public static void setChartData(CombinedChart chart, LineData... datasets) {
        CombinedData data = new CombinedData();
        LineData lineData = new LineData();
        for (LineData dataSet : datasets) {
            lineData.getDataSets().addAll(dataSet.getDataSets());
        }
        data.setData(lineData);
        chart.setData(data);
        chart.invalidate();
    }
}
