// Stand-in for LabelsView (com.donkingliang:LabelsView, not served by any registry): shows one TextView per
// data item (text from a LabelTextProvider) in wrapping rows, marks selected labels and reports clicks.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final List<Object> labels = new ArrayList<>();
    private OnLabelClickListener clickListener;
    private final int gap;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at 8dp here for both label and line spacing; the library reads its word and line
        // margins from layout attributes.
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> data, LabelTextProvider<T> provider) {
        removeAllViews();
        labels.clear();
        if (data == null) return;
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < data.size(); i++) {
            final T item = data.get(i);
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setPadding((int) (10 * dp), (int) (5 * dp), (int) (10 * dp), (int) (5 * dp));
            tv.setText(provider.getLabelText(tv, i, item));
            tv.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onLabelClick(tv, item, position);
            });
            labels.add(item);
            addView(tv);
            style(tv, false);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.clickListener = listener;
    }

    /** Marks the labels at the given positions selected and all others unselected. */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean sel = false;
            for (int p : positions) if (p == i) sel = true;
            style((TextView) getChildAt(i), sel);
        }
    }

    /**
     * Colours and corner radius are fixed in this stub; the library takes label background and
     * text colour from layout attributes.
     */
    private void style(TextView tv, boolean selected) {
        tv.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(14 * getResources().getDisplayMetrics().density);
        bg.setColor(selected ? Color.parseColor("#FF5A5F") : Color.parseColor("#F0F0F0"));
        tv.setBackground(bg);
        tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, h);
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            c.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
