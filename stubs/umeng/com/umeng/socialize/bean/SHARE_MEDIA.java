/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.bean.SHARE_MEDIA, written for this app from its
 * callers. Not the library's own code. A plain stand-in: just the platform names.
 */
package com.umeng.socialize.bean;

/**
 * Only five of U-Share's platforms exist in this stub.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
