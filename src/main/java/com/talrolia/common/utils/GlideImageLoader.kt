/*
 * Banner image loader that passes each path, as a string, to ImageView.url with its default
 * placeholder and error images.
 */
package com.talrolia.common.utils

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any, imageView: ImageView) {
        imageView.url(path.toString())
    }
}
