/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.MimeType (com.zhihu.matisse), written for this app
 * from its callers (MimeType.ofImage(); GIF for GifSizeFilter). Not the library's own code.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Image types only; the library's enum also lists video types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** The still and animated image types the picker offers. */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** The MIME type name, e.g. "image/gif". */
    @Override
    public String toString() {
        return mimeTypeName;
    }
}
