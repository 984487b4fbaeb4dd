/*
 * Holds only static entry points; with hands back the request manager Glide gives for that
 * context.
 */
package com.android.architecture.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point of the Glide API for {@link AppImageGlideModule}, in the form Glide's annotation
 * processor generates it (this build runs no annotation processing, so it is written out here with
 * the members the app uses). Every call delegates to {@link Glide}.
 */
public final class GlideApp {
    /**
     * No instances: the class only groups static calls.
     */
    private GlideApp() {
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        // The returned manager follows the lifecycle that Glide derives from the given context.
        return Glide.with(context);
    }
}
