/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.UMShareAPI, written for this app from its
 * callers (WeChat sign-in / binding). Not the library's own code. A plain stand-in: no platform app
 * is installed unless a test says so with setInstalled, and getPlatformInfo reports a cancelled
 * sign-in unless a test set the next answer with answerNextWith. Callbacks run at once on the
 * calling thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Set<SHARE_MEDIA> installed = EnumSet.noneOf(SHARE_MEDIA.class);
    private static Map<String, String> nextAnswer;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test hook: marks a platform's app as installed or not. */
    public static synchronized void setInstalled(SHARE_MEDIA platform, boolean isInstalled) {
        if (isInstalled) {
            installed.add(platform);
        } else {
            installed.remove(platform);
        }
    }

    /** Test hook: the next getPlatformInfo call completes with a copy of {@code answer}. */
    public static synchronized void answerNextWith(Map<String, String> answer) {
        nextAnswer = answer;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            return installed.contains(platform);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> answer;
        synchronized (UMShareAPI.class) {
            answer = nextAnswer;
            nextAnswer = null;
        }
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (answer != null) {
            listener.onComplete(platform, 0, new HashMap<>(answer));
        } else {
            listener.onCancel(platform, 0);
        }
    }

    /**
     * Does nothing in this stub; U-Share hands the platform app's result on to the pending
     * listener here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
