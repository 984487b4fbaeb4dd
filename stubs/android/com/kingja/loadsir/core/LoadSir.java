// Stand-in for LoadSir (com.kingja.loadsir:loadsir, not served by any registry): holds the registered
// Callbacks (beginBuilder().addCallback(..).commit()) and wraps a target view in a LoadService.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir defaultInstance;

    final List<Callback> callbacks = new ArrayList<>();

    private LoadSir() {
    }

    public static LoadSir getDefault() {
        if (defaultInstance == null) {
            synchronized (LoadSir.class) {
                if (defaultInstance == null) defaultInstance = new LoadSir();
            }
        }
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Wraps target (a View, or an Activity's content view) so that callbacks can replace it. */
    public LoadService register(Object target) {
        View view;
        if (target instanceof View) {
            view = (View) target;
        } else if (target instanceof Activity) {
            view = ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0);
        } else {
            throw new IllegalArgumentException("LoadSir cannot register " + target);
        }
        // No callback is shown on registration here, since this builder has no setDefaultCallback;
        // in LoadSir, register shows the default callback set there.
        return new LoadService(this, view);
    }

    Callback findCallback(Class<? extends Callback> type) {
        synchronized (callbacks) {
            for (Callback cb : callbacks) {
                if (cb.getClass() == type) return cb;
            }
        }
        return null;
    }

    public static class Builder {
        private final List<Callback> list = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            list.add(callback);
            return this;
        }

        /** Makes the added callbacks those of LoadSir.getDefault(). */
        public void commit() {
            LoadSir sir = getDefault();
            synchronized (sir.callbacks) {
                sir.callbacks.clear();
                sir.callbacks.addAll(list);
            }
        }
    }
}
