// Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper, not served by any registry):
// in the fragment's/activity's view tree, a click on a PanelView's trigger view shows that panel (hiding
// the keyboard) or hides it again; touching an EditText in the content container hides the panels (the
// keyboard comes up); resetState() hides panels and keyboard. Listeners hear onPanel/onKeyboard/onNone.
package com.effective.android.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

public final class PanelSwitchHelper {

    private final View root;
    private final List<OnPanelChangeListener> listeners;
    private PanelContainer container;
    private View content;
    private final List<PanelView> panels = new ArrayList<>();
    private PanelView shown;

    private PanelSwitchHelper(View root, List<OnPanelChangeListener> listeners, boolean showKeyboard) {
        this.root = root;
        this.listeners = listeners;
        if (root != null) {
            scan(root);
            for (final PanelView p : panels) {
                View trigger = p.getBindingTriggerViewId() == 0 ? null : root.findViewById(p.getBindingTriggerViewId());
                if (trigger != null) trigger.setOnClickListener(v -> toggle(p));
            }
            if (content != null) hookEditTexts(content);
        }
        if (showKeyboard) {
            EditText et = content == null ? null : firstEditText(content);
            if (et != null) showKeyboard(et);
        }
    }

    private void scan(View v) {
        if (v instanceof PanelContainer && container == null) container = (PanelContainer) v;
        if (v instanceof RelativeContentContainer && content == null) content = v;
        if (v instanceof PanelView) panels.add((PanelView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) scan(g.getChildAt(i));
        }
    }

    private void hookEditTexts(View v) {
        if (v instanceof EditText) {
            v.setOnTouchListener((view, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && shown != null) {
                    hidePanels();
                    for (OnPanelChangeListener l : listeners) l.onKeyboard();
                }
                return false;
            });
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) hookEditTexts(g.getChildAt(i));
        }
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private void toggle(PanelView p) {
        if (shown == p) {
            resetState();
            return;
        }
        hideKeyboard();
        for (PanelView other : panels) other.setVisibility(other == p ? View.VISIBLE : View.GONE);
        if (container != null) container.setVisibility(View.VISIBLE);
        shown = p;
        for (OnPanelChangeListener l : listeners) l.onPanel(p);
    }

    private void hidePanels() {
        shown = null;
        if (container != null) container.setVisibility(View.GONE);
    }

    /** Hides any panel and the keyboard. */
    public void resetState() {
        boolean changed = shown != null;
        hidePanels();
        hideKeyboard();
        if (changed) for (OnPanelChangeListener l : listeners) l.onNone();
    }

    private void showKeyboard(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        if (root == null) return;
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    public static class Builder {
        private final View root;
        private final List<OnPanelChangeListener> listeners = new ArrayList<>();

        public Builder(Fragment fragment) {
            this.root = fragment.getView();
        }

        public Builder(FragmentActivity activity) {
            this.root = activity.getWindow().getDecorView();
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            listeners.add(listener);
            return this;
        }

        /**
         * Ignored here; in the library this turns on its debug logging.
         */
        public Builder logTrack(boolean enable) {
            return this;
        }

        /**
         * Listeners only ever get onPanel, onKeyboard and onNone from this stub;
         * onPanelSizeChange, which the library sends when a panel's size changes, is never called.
         */
        public PanelSwitchHelper build(boolean showKeyboard) {
            return new PanelSwitchHelper(root, listeners, showKeyboard);
        }
    }
}
