// Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): a bottom dialog with a
// title, cancel/confirm buttons and one or two linked wheels (the second lists the options of the item
// chosen on the first); confirm reports the chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1 == null ? new ArrayList<>() : options1;
        this.options2 = options2;
        if (dialog != null) fill();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) dialog = build();
        fill();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private static String text(Object o) {
        if (o instanceof IPickerViewData) return ((IPickerViewData) o).getPickerViewText();
        return String.valueOf(o);
    }

    private static void setValues(NumberPicker p, List<?> items) {
        p.setDisplayedValues(null);
        int n = items == null ? 0 : items.size();
        if (n == 0) {
            p.setMinValue(0);
            p.setMaxValue(0);
            p.setDisplayedValues(new String[]{""});
            return;
        }
        String[] values = new String[n];
        for (int i = 0; i < n; i++) values[i] = text(items.get(i));
        p.setMinValue(0);
        p.setMaxValue(n - 1);
        p.setDisplayedValues(values);
        p.setWrapSelectorWheel(false);
    }

    private void fill() {
        setValues(wheel1, options1);
        int i = Math.min(wheel1.getValue(), Math.max(0, options1.size() - 1));
        wheel1.setValue(i);
        fillSecond(i);
    }

    private void fillSecond(int first) {
        if (options2 == null) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        wheel2.setVisibility(View.VISIBLE);
        setValues(wheel2, first < options2.size() ? options2.get(first) : null);
        wheel2.setValue(0);
    }

    private Dialog build() {
        Context ctx = builder.context;
        float dp = ctx.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(ctx);
        cancel.setText("取消");
        cancel.setTextColor(builder.cancelColor);
        TextView title = new TextView(ctx);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView submit = new TextView(ctx);
        submit.setText("确定");
        submit.setTextColor(builder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(ctx);
        wheel1 = new NumberPicker(ctx);
        wheel2 = new NumberPicker(ctx);
        wheel1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);
        // Text size is applied only from API 29, where NumberPicker.setTextSize exists, so older
        // devices keep the default size; the library applies it on every version.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            float px = builder.contentTextSize * ctx.getResources().getDisplayMetrics().scaledDensity;
            wheel1.setTextSize(px);
            wheel2.setTextSize(px);
        }
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(newVal));
        final Dialog d = new Dialog(ctx);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window w = d.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            d.dismiss();
            if (builder.listener != null && !options1.isEmpty()) {
                int o2 = options2 == null ? 0 : wheel2.getValue();
                // The third index is always 0 because this stub has no third wheel, while the
                // library reports the selection of its third wheel.
                builder.listener.onOptionsSelect(wheel1.getValue(), o2, 0, v);
            }
        });
        return d;
    }
}
