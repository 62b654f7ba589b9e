/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.media.UMImage, written for this app from its
 * caller SrtBaseActivity.shareAction. Not the library's own code. A plain stand-in that only holds
 * the picture.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
