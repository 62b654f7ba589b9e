/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.internal.entity.Item (com.zhihu.matisse), written
 * for this app: the media item a Filter (GifSizeFilter, the Matisse sample filter) is asked about.
 * Not the library's own code. Unknown sizes are -1.
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class Item {

    public final Uri uri;
    /** e.g. "image/gif"; guessed from the Uri's file extension when not given. */
    public final String mimeType;
    /** Size in bytes, or -1. */
    public final long size;
    /** Pixel width and height, or -1. */
    public final int width;
    public final int height;

    /**
     * The library builds items from a MediaStore cursor and has no width or height fields.
     */
    public Item(Uri uri, String mimeType, long size, int width, int height) {
        this.uri = uri;
        this.mimeType = mimeType != null ? mimeType : guessMimeType(uri);
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.toLowerCase(Locale.US).startsWith("image/");
    }

    public boolean isGif() {
        return mimeType != null && mimeType.equalsIgnoreCase("image/gif");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.toLowerCase(Locale.US).startsWith("video/");
    }

    private static String guessMimeType(Uri uri) {
        if (uri == null) {
            return null;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (ext == null || ext.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
    }
}
