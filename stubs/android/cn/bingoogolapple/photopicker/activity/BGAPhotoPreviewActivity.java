// Stand-in for bga-photopicker's BGAPhotoPreviewActivity (the served 1.1.9 is android.support-based):
// shows one photo or pages through several, starting at the given position. Needs a manifest entry.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPreviewActivity extends PhotoPagerActivity {

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        /** Where the original library saved downloaded photos; this stand-in does not download. */
        public IntentBuilder saveImgDir(File dir) {
            intent.putExtra("EXTRA_SAVE_IMG_DIR", dir);
            return this;
        }

        public IntentBuilder previewPhoto(String photo) {
            ArrayList<String> list = new ArrayList<>();
            list.add(photo);
            intent.putStringArrayListExtra(EXTRA_PREVIEW, list);
            return this;
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW, photos);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_POSITION, position);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
