// Stand-in for SmartTable's ICellBackgroundFormat (com.github.huangyanbin:SmartTable, not served by any
// registry): per-cell background painting and text colour (0 = the table's default text colour).
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface ICellBackgroundFormat<T> {
    void drawBackground(Canvas canvas, Rect rect, T t, Paint paint);

    int getTextColor(T t);
}
