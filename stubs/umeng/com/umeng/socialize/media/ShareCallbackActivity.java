/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.media.ShareCallbackActivity, written for this
 * app from its subclass com.talrolia.genjiao.apshare.ShareEntryActivity. Not the library's own code.
 * A plain stand-in: an empty Activity, since no platform app ever calls back.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class ShareCallbackActivity extends Activity {

    public ShareCallbackActivity() {
    }
}
