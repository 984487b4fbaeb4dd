/*
 * Encodes an Android Bitmap as PNG, either into a byte array held in memory or into a file at a
 * given path.
 */
package com.symelia.video.download;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Module:   BitmapUtils
 *
 * Function: 压缩图片
 *
 */
public class BitmapUtils {
    /**
     * Compresses at quality 100 into a growable memory buffer. When autoRecycle is true the bitmap
     * is recycled right after compressing, so callers must not draw or reuse it afterwards.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean autoRecycle) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
        if (autoRecycle) {
            bitmap.recycle();
        }
        byte[] bytes = b.toByteArray();
        try {
            b.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static boolean saveAsPng(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        // Any existing file at the path is deleted before a new stream is opened on it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)) {
                out.flush();
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
