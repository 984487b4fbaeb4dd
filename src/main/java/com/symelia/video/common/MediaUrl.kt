/*
 * Extension helpers turn relative media paths into absolute URLs by prefixing one of two hosts,
 * mostly chosen by whether the path starts with /cos. Paths starting with http, compared
 * case-insensitively, pass through unchanged. Both hosts are read once when the file initialises,
 * from a system property with any trailing slash trimmed, so /cos/a.jpg joins as host plus
 * /cos/a.jpg.
 */
package com.symelia.video.common

import timber.log.Timber
import android.content.Context

/**
 * Media hosts; the setting `symelia.backend.url` (a Java system property) points both at another
 * server, e.g. a local one.
 */
private val mediaBucketHost: String = System.getProperty("symelia.backend.url")?.trimEnd('/') ?: "https://media-bucket.example"
private val mediaSiteHost: String = System.getProperty("symelia.backend.url")?.trimEnd('/') ?: "http://media-site.example"

/**
 * 获取图片URL
 */
fun String.toImageUrl(): String {
    var imgUrl = this
    if (!imgUrl.startsWith("http", true)) {
        imgUrl = if (imgUrl.startsWith("/cos", true)) {
            "$mediaBucketHost${imgUrl}"
        } else {
            "$mediaSiteHost${imgUrl}"
        }
    }
    Timber.d("imageUrl = $imgUrl")
    return imgUrl
}
/**
 * 判断URL是否为图片
 */
fun String.isImageUrl(): Boolean {
    // True for http or /cos paths and for anything not under /storage, so only paths starting with
    // /storage give false; "abc" gives true.
    val isImg = startsWith("http", true)
            || startsWith("/cos", true)
            || !startsWith("/storage", true)
    Timber.d("isImageUrl = $isImg")
    return isImg
}
/**
 * 获取图片缩略图URL
 */
fun String.toThumbnail(thumbnail: String? = null): String {
    // A non-empty /cos thumbnail loses its _thumb.jpg text and gets a 30 percent scaling query; a
    // null or empty thumbnail falls back to the receiver.
    var imgUrl = thumbnail?.let {
        if (thumbnail.isNullOrEmpty()) {
            this
        } else if (thumbnail.startsWith("/cos", true)) {
            "$mediaBucketHost${thumbnail.replace("_thumb.jpg", "")}?imageMogr2/thumbnail/!30p"
        } else {
            thumbnail
        }
    } ?: this
    Timber.d("thumbnail = $thumbnail")
    Timber.d("imgUrl = $imgUrl")
    imgUrl = if (!imgUrl.startsWith("http", true)) {
        if (imgUrl.startsWith("/cos", true)) {
            "$mediaBucketHost${this}"
        } else {
            "$mediaSiteHost${imgUrl}"
        }
    } else { imgUrl }
    Timber.d("imageUrl = $imgUrl")
    return imgUrl
}
/**
 * 获取视频URL
 */
fun String.toVideoUrl(): String {
    // Videos always use the site host, even for /cos paths.
    return if (!startsWith("http", true)) {
        "$mediaSiteHost${this}"
    } else {
        this
    }
}
/**
 * 获取课程URL
 */
fun String.toCourseUrl(): String {
    // Unlike the other helpers, a slash is inserted here, so "c/1" becomes the course site
    // followed by /c/1.
    return if (!startsWith("http", true)) {
        "https://www.course-site.example/${this}"
    } else {
        this
    }
}
/**
 * 获取音频URL
 */
fun String.toAudioUrl(): String {
    // Audio always uses the bucket host, whether or not the path starts with /cos.
    val audioUrl = if (!startsWith("http", true)) {
        "$mediaBucketHost${this}"
    } else {
        this
    }
    Timber.d("toAudioUrl = $audioUrl")
    return audioUrl
}

/**
 * 获取App更新的缓存地址
 */
fun Context.getUpdateCachePath() = "${this.getExternalCacheDir()?.absolutePath}/" +
        "update"

/**
 * 获取下载URL
 */
fun String.toDownloadUrl(): String {
    var downloadUrl = this
    if (!downloadUrl.startsWith("http", true)) {
        downloadUrl = if (downloadUrl.startsWith("/cos", true)) {
            "$mediaBucketHost${downloadUrl}"
        } else {
            "$mediaSiteHost${downloadUrl}"
        }
    }
    Timber.d("downloadUrl = $downloadUrl")
    return downloadUrl
}
