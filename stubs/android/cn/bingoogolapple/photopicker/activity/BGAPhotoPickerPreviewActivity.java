// Stand-in for bga-photopicker's BGAPhotoPickerPreviewActivity (the served 1.1.9 is android.support-based):
// pages through the preview photos, lets the user tick/untick each (at most maxChooseCount ticked) and
// returns the ticked ones (getSelectedPhotos) with RESULT_OK on "完成" or back. Needs a manifest entry.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends PhotoPagerActivity {
    private static final String EXTRA_SELECTED = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX = "EXTRA_MAX_CHOOSE_COUNT";

    private ArrayList<String> selected;
    private CheckBox check;
    private int current;

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        ArrayList<String> list = intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        ArrayList<String> s = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        selected = s == null ? new ArrayList<>() : new ArrayList<>(s);
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        check = new CheckBox(this);
        check.setTextColor(Color.WHITE);
        check.setText("选择");
        check.setOnClickListener(v -> {
            if (photos.isEmpty()) return;
            String p = photos.get(current);
            // At the limit a further tick is silently refused, while the library shows a toast
            // naming the maximum.
            if (selected.contains(p)) selected.remove(p);
            else if (selected.size() < max) selected.add(p);
            check.setChecked(selected.contains(p));
        });
        bar.addView(check);
        TextView done = new TextView(this);
        done.setText("完成");
        done.setTextColor(Color.WHITE);
        done.setPadding(24, 0, 0, 0);
        done.setOnClickListener(v -> finishWithResult());
        bar.addView(done);
        onPhotoShown(current);
    }

    @Override
    protected void onPhotoShown(int position) {
        super.onPhotoShown(position);
        current = position;
        if (check != null && !photos.isEmpty()) check.setChecked(selected.contains(photos.get(position)));
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECTED, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with the ticked photos, while the library returns them with
        // RESULT_CANCELED.
        finishWithResult();
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW, photos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED, photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra(EXTRA_MAX, count);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_POSITION, position);
            return this;
        }

        /** Whether the photos come from the camera (changes nothing in this stand-in). */
        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            intent.putExtra("EXTRA_IS_FROM_TAKE_PHOTO", fromTakePhoto);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
