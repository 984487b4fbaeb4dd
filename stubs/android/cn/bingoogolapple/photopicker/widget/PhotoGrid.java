// Part of the bga-photopicker stand-in (not served for AndroidX): a square-cell grid of up to 3 columns
// that the nine-photo layouts fill with image cells.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

abstract class PhotoGrid extends ViewGroup {
    protected final int gap;

    PhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The grid always has 3 columns, whereas the library's grid takes its column count from a
     * layout attribute, with 3 as the default.
     */
    protected int columns() {
        return 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cols = columns();
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (cols - 1)) / cols);
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int rows = (n + cols - 1) / cols;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int x = getPaddingLeft() + (i % cols) * (c.getMeasuredWidth() + gap);
            int y = getPaddingTop() + (i / cols) * (c.getMeasuredHeight() + gap);
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
    }

    static void load(android.widget.ImageView iv, String path) {
        iv.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        iv.setBackgroundColor(0xFFEEEEEE);
        com.bumptech.glide.Glide.with(iv).load(path).into(iv);
    }
}
