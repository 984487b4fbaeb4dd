// Stand-in for BigImageViewer's ImagePreview (cc.shinichi.library, not served by any registry): collects
// the images and options, and start() opens ImagePreviewActivity (needs a manifest entry) on them.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    public enum LoadStrategy { Default, AlwaysOrigin, AlwaysThumb, NetworkAuto, Auto }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private LoadStrategy loadStrategy = LoadStrategy.Default;
    private int zoomTransitionDuration = 200;
    private boolean showDownButton = true;
    private boolean enableClickClose = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        ImageInfo info = new ImageInfo();
        info.setOriginUrl(image);
        info.setThumbnailUrl(image);
        imageInfoList = new ArrayList<>();
        imageInfoList.add(info);
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> list) {
        imageInfoList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy strategy) {
        this.loadStrategy = strategy;
        return this;
    }

    /**
     * Stored but never read by this stub; the library uses it for its zoom animation.
     */
    public ImagePreview setZoomTransitionDuration(int duration) {
        this.zoomTransitionDuration = duration;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        this.showDownButton = show;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enable) {
        this.enableClickClose = enable;
        return this;
    }

    public List<ImageInfo> getImageInfoList() { return imageInfoList; }

    public LoadStrategy getLoadStrategy() { return loadStrategy; }

    public boolean isShowDownButton() { return showDownButton; }

    public boolean isEnableClickClose() { return enableClickClose; }

    /**
     * Without a context or without any image, this stub returns silently, while the library throws
     * IllegalArgumentException.
     */
    public void start() {
        if (context == null || imageInfoList.isEmpty()) return;
        Intent i = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof android.app.Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        context = null;
    }
}
