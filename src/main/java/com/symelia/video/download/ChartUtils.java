package com.symelia.video.download;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l_2;
import com.symelia.video.R;

import java.util.List;

public class ChartUtils {
    public static void setupChart(Context context, CombinedChart chart, final List<String> labels, float minY, float maxY, boolean drawEntryLabels) {
        f.k.b.a.c.h_2 marker = new CustomMarkerView(context, R.layout.custom_marker_view);
        marker.setChartView(chart);
        chart.setMarker(marker);

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setScaleEnabled(false);//禁止缩放
        chart.setDragEnabled(true);   //支持拖动
        chart.setNoDataText("");      //设置数据为空的显示内容
        chart.getDescription().g(false);//右下角的描述
        chart.getAxisRight().g(false);


        f.k.b.a.c.e_2 legend = chart.getLegend();
        if (drawEntryLabels) {
            legend.g(true);
            legend.h(Color.BLACK);
            legend.J(f.k.b.a.c.e_2.c_2.CIRCLE);
            legend.L(f.k.b.a.c.e_2.d_2.CENTER);
            legend.N(f.k.b.a.c.e_2.f_2.BOTTOM);
            legend.M(f.k.b.a.c.e_2.e_3.HORIZONTAL);
            legend.P(20f);
            legend.K(7f);
            legend.i(14f);
            legend.O(20f);

        } else {
            legend.g(false);
        }

        f.k.b.a.c.i_2 xAxis = chart.getXAxis();
        xAxis.J(true);
        xAxis.G(Color.parseColor("#4cffffff"));

        xAxis.K(true);
        xAxis.M(Color.parseColor("#30FFFFFF"));
        xAxis.V(f.k.b.a.c.i_2.a.BOTTOM);//x轴文字展示方向
        xAxis.i(12f);//文本大小
        xAxis.k(5f);
        xAxis.R(new f.k.b.a.d.e_2() {
            @Override
            public String d(float value) {
                int index = (int) value;
                if (index < 0 || index >= labels.size()) {//防止越界
                    return "";
                }
                return labels.get(index);
            }
        });

        xAxis.h(chart.getResources().getColor(R.color.chart_text_color));
        xAxis.L(1f);

        f.k.b.a.c.j_2 yLeftAxis = chart.getAxisLeft();
        //设置y轴的最小最大值
        yLeftAxis.H(minY);
        yLeftAxis.I(maxY);

        yLeftAxis.J(true);
        yLeftAxis.i0(f.k.b.a.c.j_2.b_2.OUTSIDE_CHART);
        yLeftAxis.K(true);
        yLeftAxis.h0(true);
        yLeftAxis.h(chart.getResources().getColor(R.color.chart_text_color));
        yLeftAxis.i(12f);
        yLeftAxis.j(15f);
        yLeftAxis.O(5, false);
    }

    public static l_2 createLineDataSet(List<Entry> entries, String label, int highLightColor, int lineColor, boolean highlightVisible) {
        l_2 dataSet = new l_2(entries, label);
        dataSet.n0(lineColor);
        dataSet.q0(highLightColor);
        dataSet.G0(l_2.a.HORIZONTAL_BEZIER);
        dataSet.o0(false);
        dataSet.F0(true);
        dataSet.E0(false);
        dataSet.p0(true);
        dataSet.x0(Color.BLACK);
        if (highlightVisible) {
            dataSet.y0(true);
            dataSet.z0(lineColor);
        }
        dataSet.C0(lineColor);
        dataSet.D0(3.5f);
        dataSet.A0(1f);
        return dataSet;
    }

    public static void setChartData(CombinedChart chart, com.github.mikephil.charting.data.k_2... datasets) {
        com.github.mikephil.charting.data.i_2 data = new com.github.mikephil.charting.data.i_2();
        for (com.github.mikephil.charting.data.k_2 dataSet : datasets) {
            data.z(dataSet);
        }
        chart.setData(data);
        chart.invalidate();
    }
}
