// Stand-in for bga-photopicker's BGANinePhotoLayout (the served 1.1.9 is android.support-based): shows up
// to nine photos in a grid and reports clicks to its Delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends PhotoGrid {

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;
    private int currentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int columns() {
        // A single photo becomes one cell of a two-column grid; by default the library shows a
        // lone photo as one large image.
        return data.size() == 1 ? 2 : data.size() == 4 ? 2 : 3;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data = photos == null ? new ArrayList<>() : photos;
        removeAllViews();
        int n = Math.min(9, data.size());
        for (int i = 0; i < n; i++) {
            final int position = i;
            ImageView iv = new ImageView(getContext());
            load(iv, data.get(i));
            iv.setOnClickListener(v -> {
                currentClickItemPosition = position;
                if (delegate != null) delegate.onClickNinePhotoItem(this, v, position, data.get(position), data);
            });
            addView(iv);
        }
        requestLayout();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public String getCurrentClickItem() {
        return currentClickItemPosition < data.size() ? data.get(currentClickItemPosition) : null;
    }

    public int getCurrentClickItemPosition() {
        return currentClickItemPosition;
    }
}
