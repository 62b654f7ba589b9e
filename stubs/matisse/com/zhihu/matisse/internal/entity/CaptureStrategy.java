/*
 * Stand-in for Matisse 0.5.x's com.zhihu.matisse.internal.entity.CaptureStrategy (com.zhihu.matisse),
 * written for this app from its callers. Not the library's own code.
 * Where a taken photo would be stored: a public directory or the app's own, shared through the
 * FileProvider with this authority.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
