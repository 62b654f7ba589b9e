/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.UMShareListener, written for this app from its
 * implementation in SrtBaseActivity. Not the library's own code. A plain stand-in.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
