// Part of the bga-photopicker stand-in: a full-screen pager over the photos in the intent, with a title bar
// showing "position/count" (subclasses add controls to the bar).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

abstract class PhotoPagerActivity extends Activity {
    static final String EXTRA_PREVIEW = "EXTRA_PREVIEW_PHOTOS";
    static final String EXTRA_POSITION = "EXTRA_CURRENT_POSITION";

    protected ArrayList<String> photos;
    protected ViewPager pager;
    protected TextView title;
    protected LinearLayout bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW);
        if (photos == null) photos = new ArrayList<>();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView with no pinch zoom, whereas the library's preview pages can be
                // zoomed.
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(iv).load(photos.get(position)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);
        bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x88000000);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        title = new TextView(this);
        title.setTextColor(Color.WHITE);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The bar is always shown, while the library's previews hide and show their title bar on a
        // tap.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPhotoShown(position);
            }
        });
        int pos = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), photos.size() - 1));
        pager.setCurrentItem(pos, false);
        onPhotoShown(pos);
    }

    protected void onPhotoShown(int position) {
        title.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }
}
