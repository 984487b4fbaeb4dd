/*
 * Measures and empties Glide's caches for display. getCacheSize walks Glide's photo cache
 * directory and formats the byte total. clear empties the disk cache and, depending on the calling
 * thread, the memory cache. A null context makes clear do nothing and makes getCacheSize report
 * "0.0KB".
 */
package com.symelia.video.download

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal

/**
 * Size and clearing of Glide's image caches (the settings screen's "clear cache" row).
 */
object ImageLoaderCache {

    /**
     * Clears the disk cache (must run off the main thread) and, when called on the main thread,
     * the memory cache too.
     */
    @JvmStatic
    fun clear(context: Context?) {
        context ?: return
        val glide = Glide.get(context)
        glide.clearDiskCache()
        // Glide allows clearing the memory cache only on the main thread, so on any other thread
        // this step is skipped.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            glide.clearMemory()
        }
    }

    /**
     * Size of Glide's disk cache directory, formatted like "0.0KB", "1.25MB".
     */
    @JvmStatic
    fun getCacheSize(context: Context?): String {
        val dir = context?.let { Glide.getPhotoCacheDir(it) }
        return formatSize(dir?.let { folderSize(it) } ?: 0L)
    }

    /**
     * Recurses into subdirectories and adds up file lengths. listFiles returns null on an I/O
     * error, and that directory then counts as empty.
     */
    private fun folderSize(file: File): Long =
        if (file.isDirectory) (file.listFiles() ?: emptyArray()).sumOf { folderSize(it) } else file.length()

    /**
     * Example: 1572864 bytes gives kb = 1536.0, which is not under 1024, so mb = 1.5 and the
     * result is "1.50MB". 512 bytes gives kb = 0.5 and "0.5KB".
     */
    private fun formatSize(size: Long): String {
        val kb = size / 1024.0
        if (kb < 1024) return BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val mb = kb / 1024.0
        if (mb < 1024) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        val gb = mb / 1024.0
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
