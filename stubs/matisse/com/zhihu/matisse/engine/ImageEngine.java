/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.engine.ImageEngine (com.zhihu.matisse), written for
 * this app from its implementation com.talrolia.common.utils.GlideEngine. Not the library's own code.
 * The stand-in picker hands on to the system's image picker, which draws its own thumbnails, so the
 * engine given to SelectionCreator.imageEngine is kept but not called by the stand-in itself.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /** Loads a square thumbnail of {@code uri}, {@code resize} pixels each side. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads a (still) thumbnail of the GIF at {@code uri}. */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads the image at {@code uri} at {@code resizeX} x {@code resizeY}. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** Loads the GIF at {@code uri}, animated if {@link #supportAnimatedGif()}. */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
