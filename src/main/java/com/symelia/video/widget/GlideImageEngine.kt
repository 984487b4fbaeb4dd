/*
 * Implements PictureSelector's ImageEngine with Glide through one lazily created instance reached
 * by getInstance. The plain, folder and grid loads hand the URL straight to Glide, each with its
 * own sizing. The preview load instead decodes a Bitmap through a custom target, which drives the
 * picker's loading callback and chooses between the normal view and the subsampling view.
 */
package com.symelia.video.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector image engine backed by Glide; one shared instance for every picker.
 */
class GlideImageEngine private constructor() : ImageEngine {

    companion object {
        /**
         * lazy creates the single instance on first use and, by default, synchronizes that
         * creation; the private constructor leaves this as the only way to get an instance.
         */
        private val sharedEngine by lazy { GlideImageEngine() }

        @JvmStatic
        fun getInstance(): GlideImageEngine = sharedEngine
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Preview loading: long images go to the subsampling view, others to the plain image view.
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        // asBitmap is used so the decoded size is known before a view is chosen.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : BitmapImageViewTarget(imageView) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    callback?.onShowLoading()
                }

                // A failed load hides the spinner shown in onLoadStarted; no image is set.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    callback?.onHideLoading()
                }

                override fun setResource(resource: Bitmap?) {
                    callback?.onHideLoading()
                    // The spinner is hidden first, so a null resource, which sets no image, still
                    // clears it.
                    if (resource == null) return
                    // Without a long-image view, every image, however tall, goes to the plain
                    // view.
                    val isLongImage = longImageView != null && MediaUtils.isLongImg(resource.width, resource.height)
                    if (isLongImage) {
                        // Each branch sets the visibility of both views, so only the chosen one
                        // shows, whatever state the views were in before.
                        longImageView!!.visibility = View.VISIBLE
                        imageView.visibility = View.GONE
                        longImageView.setQuickScaleEnabled(true)
                        longImageView.setZoomEnabled(true)
                        longImageView.setDoubleTapZoomDuration(100)
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                        longImageView.setImage(ImageSource.cachedBitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                    } else {
                        longImageView?.visibility = View.GONE
                        imageView.visibility = View.VISIBLE
                        imageView.setImageBitmap(resource)
                    }
                }
            })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers decode at half the target size through sizeMultiplier(0.5f).
        Glide.with(context).asBitmap().load(url).centerCrop().sizeMultiplier(0.5f).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid thumbnails decode at a fixed 200 by 200 pixels, cropped to fill, whatever the size
        // of the cell.
        Glide.with(context).load(url).centerCrop().override(200, 200).into(imageView)
    }
}
