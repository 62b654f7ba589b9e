/*
 * Implements Matisse's ImageEngine with Glide for the picker's thumbnail grid and its full-size
 * preview. Thumbnails are square, resize by resize, center-cropped and decoded as bitmaps, with
 * the given placeholder. Previews load at the requested width and height with high priority. Only
 * loadGifImage requests a GIF, so an animated GIF moves in the preview but shows a single still
 * frame as a thumbnail.
 */
package com.talrolia.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/**
 * 加载封装
 */
class GlideEngine : ImageEngine {
    override fun loadThumbnail(
            context: Context,
            resize: Int,
            placeholder: Drawable?,
            imageView: ImageView,
            uri: Uri?
    ) {
        val requestOptions = RequestOptions()
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    override fun loadGifThumbnail(
            context: Context,
            resize: Int,
            placeholder: Drawable?,
            imageView: ImageView,
            uri: Uri?
    ) {
        val requestOptions = RequestOptions()
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    override fun loadImage(
            context: Context,
            resizeX: Int,
            resizeY: Int,
            imageView: ImageView,
            uri: Uri?
    ) {
        // No crop is set here, unlike loadGifImage.
        val requestOptions = RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    override fun loadGifImage(
            context: Context,
            resizeX: Int,
            resizeY: Int,
            imageView: ImageView,
            uri: Uri?
    ) {
        val requestOptions = RequestOptions()
                .override(resizeX, resizeY)
                .centerCrop()
                .priority(Priority.HIGH)
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    /**
     * Reports that animated GIFs are supported; loadGifImage provides the animated load.
     */
    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
