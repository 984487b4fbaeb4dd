// Stand-in for LoadSir's LoadService (com.kingja.loadsir:loadsir, not served by any registry): the target
// view is moved into a FrameLayout that takes its place; showCallback(cls) covers it with the callback's
// layout, showSuccess() shows the target again.
package com.kingja.loadsir.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {

    private final LoadSir loadSir;
    private final View target;
    private final FrameLayout container;
    private final Map<Class<?>, View> stateViews = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private View current;

    LoadService(LoadSir loadSir, View target) {
        this.loadSir = loadSir;
        this.target = target;
        this.container = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(container, index, lp);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(final Class<? extends Callback> type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> showCallback(type));
            return;
        }
        View v = stateViews.get(type);
        if (v == null) {
            // A type never added to the builder is created here by reflection and shown, unlike
            // LoadSir, which throws for a callback that was not registered.
            Callback cb = loadSir.findCallback(type);
            if (cb == null) {
                try {
                    cb = type.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot create callback " + type, e);
                }
            }
            v = cb.inflateInto(container.getContext(), container);
            stateViews.put(type, v);
        }
        if (current == v) return;
        if (current != null) container.removeView(current);
        container.addView(v);
        current = v;
        target.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(this::showSuccess);
            return;
        }
        if (current != null) container.removeView(current);
        current = null;
        target.setVisibility(View.VISIBLE);
    }
}
