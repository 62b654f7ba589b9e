/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.ShareAction, written for this app from its caller
 * SrtBaseActivity.shareAction. Not the library's own code. A plain stand-in: nothing is shared;
 * share() calls onStart then onCancel, or onStart then onResult when a test asked for it with
 * answerNextWithResult(true). Callbacks run at once on the calling thread. lastPlatform() tells a test where
 * the last share went.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static boolean nextSucceeds;
    private static SHARE_MEDIA lastPlatform;

    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
    }

    /** Test hook: whether the next share() reports success (onResult); later ones are cancelled again. */
    public static synchronized void answerNextWithResult(boolean success) {
        nextSucceeds = success;
    }

    /** Test hook: the platform of the last share(), or null. */
    public static synchronized SHARE_MEDIA lastPlatform() {
        return lastPlatform;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA media) {
        platform = media;
        return this;
    }

    /**
     * The image is dropped in this stub; U-Share puts it into the shared content.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        boolean success;
        synchronized (ShareAction.class) {
            success = nextSucceeds;
            nextSucceeds = false;
            lastPlatform = platform;
        }
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (success) {
            callback.onResult(platform);
        } else {
            callback.onCancel(platform);
        }
    }
}
