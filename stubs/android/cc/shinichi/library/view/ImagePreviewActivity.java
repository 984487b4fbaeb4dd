// Stand-in for BigImageViewer's preview screen (not served by any registry): pages through the
// ImagePreview's images (thumbnail first, then the original, per load strategy) with Glide; a tap closes
// it when enabled; the download button saves the original into the app's Pictures directory.
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePreview p = ImagePreview.getInstance();
        final List<ImageInfo> images = new ArrayList<>(p.getImageInfoList());
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        // Always opens at the first image; the library can start at a chosen index.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView, so there is no pinch zoom, unlike the library's preview.
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageInfo info = images.get(position);
                // Only AlwaysThumb changes what loads here: every other strategy loads the
                // original with the thumbnail as a quick preview. The library treats its other
                // strategies differently; NetworkAuto, for one, chooses by network type.
                String url = p.getLoadStrategy() == ImagePreview.LoadStrategy.AlwaysThumb && info.getThumbnailUrl() != null
                        ? info.getThumbnailUrl() : info.getOriginUrl();
                if (info.getThumbnailUrl() != null && !info.getThumbnailUrl().equals(url)) {
                    Glide.with(iv).load(url).thumbnail(Glide.with(iv).load(info.getThumbnailUrl())).into(iv);
                } else {
                    Glide.with(iv).load(url).into(iv);
                }
                if (p.isEnableClickClose()) iv.setOnClickListener(v -> finish());
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);
        if (p.isShowDownButton()) {
            TextView down = new TextView(this);
            down.setText("下载");
            down.setTextColor(Color.WHITE);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            down.setPadding(pad, pad, pad, pad);
            down.setOnClickListener(v -> download(images.get(pager.getCurrentItem()).getOriginUrl()));
            root.addView(down, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
    }

    private void download(final String url) {
        if (url == null) return;
        final File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String msg;
            try {
                File d = dir != null ? dir : getFilesDir();
                d.mkdirs();
                String name = url.substring(url.lastIndexOf('/') + 1);
                if (name.isEmpty() || name.contains("?")) name = System.currentTimeMillis() + ".jpg";
                File out = new File(d, name);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
                } finally {
                    c.disconnect();
                }
                msg = "已保存: " + out.getAbsolutePath();
            } catch (Exception e) {
                msg = "保存失败";
            }
            final String m = msg;
            main.post(() -> Toast.makeText(getApplicationContext(), m, Toast.LENGTH_SHORT).show());
        }, "image-download").start();
    }
}
