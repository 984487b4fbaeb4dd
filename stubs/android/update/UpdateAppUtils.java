// Stand-in for UpdateAppUtils (io.github.teprinciple:updateapputils, not served by any registry): update()
// opens UpdateAppActivity (a dialog with title, content and an update button; no cancel when forced); the
// update button downloads apkUrl with HttpURLConnection to <external files dir>/<apkSaveName>.apk and then
// offers it for installation. deleteInstalledApk() deletes the last downloaded apk.
package update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import model.UiConfig;
import model.UpdateConfig;

public final class UpdateAppUtils {

    static final String PREFS = "update_app_standin";
    static final String KEY_APK = "apk_path";
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    String apkUrl;
    CharSequence updateTitle = "";
    CharSequence updateContent = "";
    UiConfig uiConfig = new UiConfig();
    UpdateConfig updateConfig = new UpdateConfig();

    private UpdateAppUtils() {
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String url) {
        this.apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.updateContent = content;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        this.uiConfig = config;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config;
        return this;
    }

    public void update() {
        Context app = application();
        if (app == null) return;
        Intent i = new Intent(app, UpdateAppActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(i);
    }

    public static void deleteInstalledApk() {
        Context app = application();
        if (app == null) return;
        String path = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APK, null);
        if (path != null && new File(path).delete()) {
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_APK).apply();
        }
    }

    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
