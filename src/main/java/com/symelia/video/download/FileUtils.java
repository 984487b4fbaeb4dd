/*
 * Deletes files or whole directory trees and renames files, with both operations serialized on one
 * shared lock object.
 */
package com.symelia.video.download;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    private static final byte[] LOCK = new byte[0];

    /**
     * 删除文件或文件夹
     * @param filePath 文件或文件夹路径名
     */
    public static boolean deleteFile(String filePath) {
        // A null or empty path and a missing file both count as success. A directory is emptied
        // depth-first and then deleted; failures on its children are ignored, and only the result
        // of the final delete is returned.
        synchronized (LOCK) {

            if (TextUtils.isEmpty(filePath)) {
                return true;
            }

            File file = new File(filePath);
            if (!file.exists()) {
                return true;
            }

            //判断是文件还是目录
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                //递归删除
                File[] files = file.listFiles();
                if (files != null) {
                    for (File tmp : files) {
                        if (tmp.isFile()) {
                            tmp.delete();
                        } else if (tmp.isDirectory()) {
                            // The nested call takes LOCK again on the same thread, which Java's
                            // reentrant monitors allow.
                            deleteFile(tmp.getAbsolutePath());
                        }
                    }
                }
                return file.delete();
            }
            return false;
        }
    }

    /**
     * 文件重命名
     */
    public static boolean renameFile(String oldFilePath, String newFilePath) {
        synchronized (LOCK) {
            File oldFile = new File(oldFilePath);
            File newFile = new File(newFilePath);
            if (!oldFile.exists()) {
                return false;
            }
            // Returns false when the source is missing, otherwise the result of renameTo.
            return oldFile.renameTo(newFile);
        }
    }
}
