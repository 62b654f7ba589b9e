/*
 * Stand-in for Banner 1.x's com.youth.banner.loader.ImageLoader (com.youth.banner), written for this
 * app from its caller (com.talrolia.common.utils.GlideImageLoader). Not the library's own code.
 * A subclass loads one banner image into an ImageView; createImageView makes that view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads the image at {@code path} (a URL, resource id, file, ...) into {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view a banner page shows; subclasses may return their own ImageView. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
