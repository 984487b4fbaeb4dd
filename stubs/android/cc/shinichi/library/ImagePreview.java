// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library, not served by any registry):
// start() shows the first image full screen in a dialog (thumbnail first, then the original, via Glide);
// a tap closes it when click-close is enabled.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreview {
    public enum LoadStrategy { Default, AlwaysOrigin, AlwaysThumb, NetworkAuto }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private LoadStrategy loadStrategy = LoadStrategy.Default;
    private int zoomTransitionDuration = 200;
    private boolean showDownButton;
    private boolean enableClickClose;

    public static ImagePreview getInstance() { return INSTANCE; }

    public ImagePreview setContext(Context context) { this.context = context; return this; }

    public ImagePreview setImageInfoList(List<ImageInfo> list) { this.imageInfoList = new ArrayList<>(list); return this; }

    public ImagePreview setLoadStrategy(LoadStrategy strategy) { this.loadStrategy = strategy; return this; }

    public ImagePreview setZoomTransitionDuration(int millis) { this.zoomTransitionDuration = millis; return this; }

    public ImagePreview setShowDownButton(boolean show) { this.showDownButton = show; return this; }

    public ImagePreview setEnableClickClose(boolean enable) { this.enableClickClose = enable; return this; }

    public List<ImageInfo> getImageInfoList() { return imageInfoList; }

    public void start() {
        if (context == null || imageInfoList.isEmpty()) return;
        ImageInfo info = imageInfoList.get(0);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (enableClickClose) image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = loadStrategy == LoadStrategy.AlwaysThumb ? info.getThumbnailUrl() : info.getOriginUrl();
        Glide.with(context).load(url).thumbnail(Glide.with(context).load(info.getThumbnailUrl())).into(image);
        dialog.show();
    }
}
