// Stand-in for StateView (com.github.nukc.stateview, not served by any registry): a view that covers the
// content with an empty / loading / retry view (custom layouts via set*Resource, plain defaults otherwise);
// showContent() hides it again; a click on the retry view calls the OnRetryClickListener.
package com.github.nukc.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int emptyResource;
    private int retryResource;
    private View emptyView;
    private View retryView;
    private View loadingView;
    private OnRetryClickListener retryListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setClickable(true);
    }

    /** Adds a StateView covering the given parent and returns it. */
    public static StateView inject(ViewGroup parent) {
        StateView sv = new StateView(parent.getContext());
        parent.addView(sv, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return sv;
    }

    public void setEmptyResource(int layoutRes) {
        if (emptyResource != layoutRes) {
            emptyResource = layoutRes;
            drop(emptyView);
            emptyView = null;
        }
    }

    public void setRetryResource(int layoutRes) {
        if (retryResource != layoutRes) {
            retryResource = layoutRes;
            drop(retryView);
            retryView = null;
        }
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryListener = listener;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public View showEmpty() {
        if (emptyView == null) emptyView = make(emptyResource, "暂无数据");
        return display(emptyView);
    }

    public View showRetry() {
        if (retryView == null) {
            retryView = make(retryResource, "Load failed, tap to retry");
            retryView.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onRetryClick();
            });
        }
        return display(retryView);
    }

    /**
     * Loading is always a bare indeterminate ProgressBar here, and this stub has no loading layout
     * setter, unlike the library's setLoadingResource.
     */
    public View showLoading() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(getContext());
            bar.setIndeterminate(true);
            loadingView = bar;
            addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return display(loadingView);
    }

    /**
     * With no layout set, this stub builds a plain centred TextView; the library falls back to its
     * own bundled empty and retry layouts instead.
     */
    private View make(int layoutRes, String defaultText) {
        View v;
        if (layoutRes != 0) {
            v = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        } else {
            TextView t = new TextView(getContext());
            t.setText(defaultText);
            t.setGravity(Gravity.CENTER);
            v = t;
            v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(v);
        return v;
    }

    private View display(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.setVisibility(c == shown ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        bringToFront();
        return shown;
    }

    private void drop(View v) {
        if (v != null) removeView(v);
    }
}
