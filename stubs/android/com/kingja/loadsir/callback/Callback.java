// Stand-in for LoadSir's Callback (com.kingja.loadsir:loadsir, not served by any registry): a state
// (loading/empty/error...) whose layout a LoadService shows in place of its target's content.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike LoadSir's Callback, this stub has no reload or attach hooks.
 */
public abstract class Callback {

    /** The layout of this state. */
    protected abstract int onCreateView();

    /** Inflates this state's layout into (but not attached to) the given container. */
    public View inflateInto(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(onCreateView(), container, false);
    }
}
