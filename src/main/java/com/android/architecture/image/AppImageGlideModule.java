/*
 * The app's single Glide configuration point; the only default it changes is the manifest setting
 * below.
 */
package com.android.architecture.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor generates {@link GlideApp} from it.
 * Manifest parsing is off, as Glide recommends for apps with an AppGlideModule.
 */
@GlideModule
public final class AppImageGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
