// Stand-in for bga-photopicker's BGASortableNinePhotoLayout (the served 1.1.9 is android.support-based): an
// editable grid of up to maxItemCount photos, each with a delete mark, plus an "add" cell while there is room;
// clicks go to its Delegate (reordering by drag is not offered).
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Every change rebuilds all cells from the data list, and the layout attributes are never read, so
 * the maximum stays 9 until setMaxItemCount is called and the delete marks and the add cell always
 * show, whereas the library reads these settings from its layout attributes.
 */
public class BGASortableNinePhotoLayout extends PhotoGrid {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        /**
         * This stub never calls this, since nothing in it reorders the photos.
         */
        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int maxItemCount = 9;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebuild();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        rebuild();
    }

    public int getItemCount() {
        return data.size();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        rebuild();
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) {
            for (String p : photos) if (data.size() < maxItemCount) data.add(p);
        }
        rebuild();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) data.remove(position);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView iv = new ImageView(getContext());
            load(iv, data.get(i));
            iv.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickNinePhotoItem(this, v, position, data.get(position), data);
            });
            cell.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView del = new TextView(getContext());
            del.setText("×");
            del.setTextColor(Color.WHITE);
            del.setBackgroundColor(0x99000000);
            del.setGravity(Gravity.CENTER);
            int s = (int) (20 * getResources().getDisplayMetrics().density);
            del.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickDeleteNinePhotoItem(this, v, position, data.get(position), data);
            });
            cell.addView(del, new FrameLayout.LayoutParams(s, s, Gravity.TOP | Gravity.END));
            addView(cell);
        }
        if (data.size() < maxItemCount) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(32);
            add.setTextColor(Color.GRAY);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFF2F2F2);
            final int position = data.size();
            add.setOnClickListener(v -> {
                if (delegate != null) delegate.onClickAddNinePhotoItem(this, v, position, data);
            });
            addView(add);
        }
        requestLayout();
    }
}
