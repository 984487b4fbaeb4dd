/*
 * Static helpers that return the Glide request manager for the given host, so image loads pause
 * and clear with that host's lifecycle.
 */
package com.android.architecture.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The in-house image loader: a Glide request manager tied to the given context's lifecycle.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        // Overloads are chosen by static type, so an activity held in a Context variable comes
        // here, through GlideApp, rather than to the Activity overload.
        return GlideApp.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
