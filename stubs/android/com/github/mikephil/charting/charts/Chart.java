// Stand-in for MPAndroidChart's Chart (not served by any registry): draws the line data sets of its data
// (axes, grid, labels, legend, lines with optional bezier/fill/circles), highlights the entry nearest to a
// touch and draws the marker view there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Collections;
import java.util.List;

public abstract class Chart extends View {

    /**
     * Never drawn here; MPAndroidChart paints the description text, which is enabled by default,
     * in the chart's bottom-right corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private MarkerView marker;
    private String noDataText = "No chart data available.";
    private boolean dragEnabled = true;
    private Highlight highlight;
    private Entry highlightEntry;

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    protected abstract LineData lineData();

    public void setMarker(MarkerView marker) { this.marker = marker; }

    /**
     * Empty here; in MPAndroidChart this switches the grey background behind the plotting area on
     * or off.
     */
    public void setDrawGridBackground(boolean enabled) { }

    /**
     * Empty here; MPAndroidChart draws a border around the plotting area when this is enabled.
     */
    public void setDrawBorders(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setDragEnabled(boolean enabled) { this.dragEnabled = enabled; }

    public void setNoDataText(String text) { this.noDataText = text; invalidate(); }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    private List<LineDataSet> sets() {
        LineData d = lineData();
        return d == null ? Collections.<LineDataSet>emptyList() : d.getDataSets();
    }

    private float[] bounds() { // minX, maxX, minY, maxY
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet s : sets()) {
            for (Entry e : s.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return null;
        if (axisLeft.getAxisMinimumOrNull() != null) minY = axisLeft.getAxisMinimumOrNull();
        if (axisLeft.getAxisMaximumOrNull() != null) maxY = axisLeft.getAxisMaximumOrNull();
        if (maxY < minY) { float t = maxY; maxY = minY; minY = t; }
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
        return new float[]{minX, maxX, minY, maxY};
    }

    private RectF content() {
        float legendH = legend.isEnabled() ? legend.getTextSize() * dp + 16 * dp : 0;
        float xLabelH = xAxis.isEnabled() ? xAxis.getTextSize() * dp + xAxis.getYOffset() * dp + 4 * dp : 0;
        float left = axisLeft.isEnabled() ? 40 * dp + axisLeft.getXOffset() : 12 * dp;
        return new RectF(left, 12 * dp, getWidth() - 16 * dp, getHeight() - xLabelH - legendH);
    }

    private float px(Entry e, float[] b, RectF r) {
        return r.left + (e.getX() - b[0]) / (b[1] - b[0]) * r.width();
    }

    private float py(float y, float[] b, RectF r) {
        return r.bottom - (y - b[2]) / (b[3] - b[2]) * r.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] b = bounds();
        if (b == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setColor(0xFF999999);
                paint.setTextSize(14 * dp);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        RectF r = content();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        // y grid + labels
        int n = axisLeft.getLabelCount();
        for (int i = 0; i < n; i++) {
            float v = b[2] + (b[3] - b[2]) * i / (n - 1);
            float y = py(v, b, r);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                paint.setTextSize(axisLeft.getTextSize() * dp);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.label(v), r.left - 4 * dp, y + axisLeft.getTextSize() * dp / 3, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        // x grid + labels
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        for (float x = (float) Math.ceil(b[0] / step) * step; x <= b[1] + 1e-3f; x += step) {
            float sx = r.left + (x - b[0]) / (b[1] - b[0]) * r.width();
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(sx, r.top, sx, r.bottom, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(xAxis.getTextSize() * dp);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(xAxis.label(x), sx, r.bottom + xAxis.getYOffset() * dp + xAxis.getTextSize() * dp, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
        }
        // lines
        for (LineDataSet s : sets()) {
            List<Entry> es = s.getValues();
            if (es.isEmpty()) continue;
            Path path = new Path();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < es.size(); i++) {
                float x = px(es.get(i), b, r), y = py(es.get(i).getY(), b, r);
                if (i == 0) path.moveTo(x, y);
                else if (s.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER || s.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float mx = prevX + (x - prevX) / 2;
                    path.cubicTo(mx, prevY, mx, y, x, y);
                } else path.lineTo(x, y);
                prevX = x;
                prevY = y;
            }
            if (s.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, r.bottom);
                fill.lineTo(px(es.get(0), b, r), r.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s.getLineWidth() * dp);
            paint.setColor(s.getColor());
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(dp);
            if (s.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getCircleColor());
                for (Entry e : es) canvas.drawCircle(px(e, b, r), py(e.getY(), b, r), s.getCircleRadius() * dp, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        // legend
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(legend.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.LEFT);
            float form = legend.getFormSize() * dp, gap = legend.getXEntrySpace() * dp / 2;
            float total = 0;
            for (LineDataSet s : sets()) total += form + 4 * dp + paint.measureText(String.valueOf(s.getLabel())) + gap;
            float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER
                    ? (getWidth() - total) / 2f : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                    ? getWidth() - total : 8 * dp;
            float y = getHeight() - 8 * dp;
            for (LineDataSet s : sets()) {
                paint.setColor(s.getColor());
                if (legend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + form / 2, y - form / 2, form / 2, paint);
                else canvas.drawRect(x, y - form, x + form, y, paint);
                x += form + 4 * dp;
                paint.setColor(legend.getTextColor());
                String label = String.valueOf(s.getLabel());
                canvas.drawText(label, x, y, paint);
                x += paint.measureText(label) + gap;
            }
        }
        // highlight + marker
        if (highlight != null && highlightEntry != null) {
            LineDataSet s = sets().get(highlight.getDataSetIndex());
            float x = px(highlightEntry, b, r), y = py(highlightEntry.getY(), b, r);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(s.getHighLightColor());
            canvas.drawLine(x, r.top, x, r.bottom, paint);
            if (marker != null) marker.draw(canvas, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] b = bounds();
        if (b == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (dragEnabled && action == MotionEvent.ACTION_MOVE)) {
            if (action == MotionEvent.ACTION_MOVE) getParent().requestDisallowInterceptTouchEvent(true);
            RectF r = content();
            float best = Float.MAX_VALUE;
            int bestSet = -1;
            Entry bestEntry = null;
            List<LineDataSet> sets = sets();
            for (int i = 0; i < sets.size(); i++) {
                if (!sets.get(i).isHighlightEnabled()) continue;
                for (Entry e : sets.get(i).getValues()) {
                    float dx = px(e, b, r) - event.getX(), dy = py(e.getY(), b, r) - event.getY();
                    float d = dx * dx + dy * dy / 16f;
                    if (d < best) { best = d; bestSet = i; bestEntry = e; }
                }
            }
            if (bestEntry != null) {
                highlightEntry = bestEntry;
                highlight = new Highlight(bestEntry.getX(), bestEntry.getY(), bestSet);
                if (marker != null) marker.refreshContent(bestEntry, highlight);
                invalidate();
            }
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }
}
