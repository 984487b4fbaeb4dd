// Stand-in for KProgressHUD (com.kaopiz:kprogresshud, not served by any registry): a dialog with a
// spinner (or a determinate bar) and an optional label, shown and dismissed by the caller.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private String label;
    private boolean cancellable = true;
    private float dimAmount = 0f;
    private int maxProgress = 100;
    private int progress;
    private Dialog dialog;
    private ProgressBar bar;
    private TextView labelView;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Changing the style here dismisses a showing HUD and drops its dialog, so the new style
     * appears only on the next show(); the library's setStyle just swaps the indicator view.
     */
    public KProgressHUD setStyle(Style style) {
        this.style = style;
        dismiss();
        dialog = null;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            labelView.setVisibility(label == null ? TextView.GONE : TextView.VISIBLE);
        }
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (bar != null) bar.setMax(maxProgress);
        return this;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (bar != null) bar.setProgress(progress);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public KProgressHUD show() {
        if (isShowing()) return this;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return this;
        if (dialog == null) dialog = build();
        dialog.setCancelable(cancellable);
        Window w = dialog.getWindow();
        if (w != null) w.setDimAmount(dimAmount);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window was already detached
            }
        }
    }

    private Dialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B0000000"));
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);
        box.setMinimumWidth((int) (100 * dp));
        if (style == Style.SPIN_INDETERMINATE) {
            bar = new ProgressBar(context);
            bar.setIndeterminate(true);
        } else {
            // Every determinate style gets the same horizontal bar here, whereas KProgressHUD
            // draws a pie for PIE_DETERMINATE, a ring for ANNULAR_DETERMINATE and a bar for
            // BAR_DETERMINATE.
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(false);
            bar.setMax(maxProgress);
            bar.setProgress(progress);
        }
        box.addView(bar, new LinearLayout.LayoutParams(
                style == Style.SPIN_INDETERMINATE ? (int) (40 * dp) : (int) (120 * dp), (int) (40 * dp)));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label);
        labelView.setVisibility(label == null ? TextView.GONE : TextView.VISIBLE);
        box.addView(labelView);
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(box);
        Window w = d.getWindow();
        if (w != null) w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }
}
