/*
 * Turns a plain view click into a call on a shared callback, tagged with the source id fixed at
 * construction, so one callback can tell many views apart.
 */
package com.symelia.video.binding.callback;

import android.view.View;

/**
 * Click listener the data-binding classes attach to bound views; it forwards the click, with the
 * source id given at creation, to the binding's callback.
 */
public final class BindingClickListener implements View.OnClickListener {
    final BindingClickCallback mListener;
    final int mSourceId;

    public BindingClickListener(BindingClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // The clicked view is passed on unchanged, together with mSourceId.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface BindingClickCallback {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
