// Stand-in for Matisse's SelectionCreator (not served by any registry): collects the picker options and
// starts the picker in forResult. Theme, thumbnail scale and image engine only matter to Matisse's own
// gallery UI, which the system picker replaces; they are kept but not used.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int themeId;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private boolean showSingleMediaType;
    private boolean countable;
    private ImageEngine imageEngine;
    private int maxSelectable = 1;
    private float thumbnailScale = 0.5f;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /**
     * Capture, captureStrategy, countable and showSingleMediaType are stored but never read;
     * Matisse's camera cell and numbered checks do not appear.
     */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * Matisse rejects values below 1; here any value is taken, and above 1 it only allows multiple
     * picks, with no cap.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        boolean allImages = true, allVideos = true;
        int i = 0;
        for (MimeType t : mimeTypes) {
            types[i++] = t.toString();
            if (!t.toString().startsWith("image/")) allImages = false;
            if (!t.toString().startsWith("video/")) allVideos = false;
        }
        intent.setType(allImages ? "image/*" : allVideos ? "video/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.start(intent, requestCode);
    }
}
