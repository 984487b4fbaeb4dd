// Stand-in for SmartTable (com.github.huangyanbin:SmartTable, not served by any registry): draws the table
// (optional title, optional column letters / row numbers, column titles, one row per data object with
// each column's field value), applies the config's cell background format and reports cell taps to the
// column's OnColumnItemClickListener.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.List;

public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final GestureDetector gestures;
    private TableData<T> tableData;
    private float[] widths = new float[0];

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(13 * dp);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                click(e.getX(), e.getY());
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    private float rowH() { return 36 * dp; }

    private float seqW() { return config.showYSequence ? 32 * dp : 0; }

    private int headerRows() {
        return (config.showTableTitle ? 1 : 0) + (config.showXSequence ? 1 : 0) + 1;
    }

    private void computeWidths(int available) {
        List<Column> cols = tableData.getColumns();
        widths = new float[cols.size()];
        float total = 0;
        for (int i = 0; i < cols.size(); i++) {
            float w = paint.measureText(String.valueOf(cols.get(i).getColumnName()));
            for (T row : tableData.getT()) w = Math.max(w, paint.measureText(cols.get(i).format(row)));
            widths[i] = w + 24 * dp;
            total += widths[i];
        }
        float room = available - seqW();
        if (available > 0 && total < room && total > 0) {
            for (int i = 0; i < widths.length; i++) widths[i] *= room / total;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        if (tableData == null) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        computeWidths(available);
        float w = seqW();
        for (float x : widths) w += x;
        int h = (int) ((headerRows() + tableData.getT().size()) * rowH());
        setMeasuredDimension(resolveSize((int) w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) return;
        List<Column> cols = tableData.getColumns();
        float y = 0;
        paint.setTextAlign(Paint.Align.CENTER);
        if (config.showTableTitle) {
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(tableData.getTableName()), getWidth() / 2f, y + rowH() * 0.65f, paint);
            y += rowH();
        }
        if (config.showXSequence) {
            float x = seqW();
            for (int i = 0; i < cols.size(); i++) {
                cell(canvas, x, y, widths[i], String.valueOf((char) ('A' + i % 26)), 0xFFF5F5F5, Color.GRAY);
                x += widths[i];
            }
            y += rowH();
        }
        float x = seqW();
        for (int i = 0; i < cols.size(); i++) {
            cell(canvas, x, y, widths[i], String.valueOf(cols.get(i).getColumnName()), 0xFFF0F0F0, Color.BLACK);
            x += widths[i];
        }
        y += rowH();
        List<T> rows = tableData.getT();
        Rect rect = new Rect();
        for (int r = 0; r < rows.size(); r++) {
            if (config.showYSequence) cell(canvas, 0, y, seqW(), String.valueOf(r + 1), 0xFFF5F5F5, Color.GRAY);
            x = seqW();
            for (int i = 0; i < cols.size(); i++) {
                Column<T> col = cols.get(i);
                String value = col.format(rows.get(r));
                int textColor = Color.DKGRAY;
                if (config.contentCellBackgroundFormat != null) {
                    CellInfo info = new CellInfo<>(rows.get(r), r, col, value);
                    rect.set((int) x, (int) y, (int) (x + widths[i]), (int) (y + rowH()));
                    config.contentCellBackgroundFormat.drawBackground(canvas, rect, info, paint);
                    int c = config.contentCellBackgroundFormat.getTextColor(info);
                    if (c != 0) textColor = c;
                }
                cell(canvas, x, y, widths[i], value, 0, textColor);
                x += widths[i];
            }
            y += rowH();
        }
    }

    private void cell(Canvas canvas, float x, float y, float w, String text, int bg, int textColor) {
        if (bg != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bg);
            canvas.drawRect(x, y, x + w, y + rowH(), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFDDDDDD);
        canvas.drawRect(x, y, x + w, y + rowH(), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, x + w / 2, y + rowH() * 0.65f, paint);
    }

    @SuppressWarnings("unchecked")
    private void click(float px, float py) {
        if (tableData == null) return;
        int row = (int) (py / rowH()) - headerRows();
        if (row < 0 || row >= tableData.getT().size()) return;
        float x = seqW();
        List<Column> cols = tableData.getColumns();
        for (int i = 0; i < cols.size(); i++) {
            if (px >= x && px < x + widths[i]) {
                Column<T> col = cols.get(i);
                if (col.getOnColumnItemClickListener() != null) {
                    Object item = tableData.getT().get(row);
                    col.getOnColumnItemClickListener().onClick(col, col.format(item), (T) col.value(item), row);
                }
                return;
            }
            x += widths[i];
        }
    }

    /**
     * Only single taps are acted on here; the library's SmartTable also scrolls and zooms the
     * table by gestures, while this stub draws it at full measured size.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
