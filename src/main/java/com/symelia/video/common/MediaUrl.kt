package com.symelia.video.common

import android.content.Context

/**
 * 获取图片URL
 */
fun String.toImageUrl(): String {
    var imgUrl = this
    if (!imgUrl.startsWith("http", true)) {
        imgUrl = if (imgUrl.startsWith("/cos", true)) {
            "https://media-bucket.example${imgUrl}"
        } else {
            "http://media-site.example${imgUrl}"
        }
    }
    w.a.a.a("imageUrl = $imgUrl")
    return imgUrl
}
/**
 * 判断URL是否为图片
 */
fun String.isImageUrl(): Boolean {
    // The result is false only for strings starting with "/storage". Every other string counts as
    // an image.
    val isImg = startsWith("http", true)
            || startsWith("/cos", true)
            || !startsWith("/storage", true)
    w.a.a.a("isImageUrl = $isImg")
    return isImg
}
/**
 * 获取图片缩略图URL
 */
fun String.toThumbnail(thumbnail: String? = null): String {
    // A null or empty thumbnail falls back to the receiver.
    var imgUrl = thumbnail?.let {
        if (thumbnail.isNullOrEmpty()) {
            this
        } else if (thumbnail.startsWith("/cos", true)) {
            "https://media-bucket.example${thumbnail.replace("_thumb.jpg", "")}?imageMogr2/thumbnail/!30p"
        } else {
            thumbnail
        }
    } ?: this
    w.a.a.a("thumbnail = $thumbnail")
    w.a.a.a("imgUrl = $imgUrl")
    // Values already starting with "http" pass through unchanged.
    imgUrl = if (!imgUrl.startsWith("http", true)) {
        if (imgUrl.startsWith("/cos", true)) {
            "https://media-bucket.example${this}"
        } else {
            "http://media-site.example${imgUrl}"
        }
    } else { imgUrl }
    w.a.a.a("imageUrl = $imgUrl")
    return imgUrl
}
/**
 * 获取视频URL
 */
fun String.toVideoUrl(): String {
    // Relative paths always go to the http site, even "/cos" ones.
    return if (!startsWith("http", true)) {
        "http://media-site.example${this}"
    } else {
        this
    }
}
/**
 * 获取课程URL
 */
fun String.toCourseUrl(): String {
    // A "/" is inserted here, so the input should not start with one.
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
    // Every relative path goes to the bucket, with no "/cos" test.
    val audioUrl = if (!startsWith("http", true)) {
        "https://media-bucket.example${this}"
    } else {
        this
    }
    w.a.a.a("toAudioUrl = $audioUrl")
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
    // Same prefixing rule as toImageUrl.
    if (!downloadUrl.startsWith("http", true)) {
        downloadUrl = if (downloadUrl.startsWith("/cos", true)) {
            "https://media-bucket.example${downloadUrl}"
        } else {
            "http://media-site.example${downloadUrl}"
        }
    }
    w.a.a.a("downloadUrl = $downloadUrl")
    return downloadUrl
}
