/*
 * Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper, written for this app from
 * MainActivity. Not the library's own code. A plain stand-in: the device is "not supported", so
 * InitSdk calls OnSupport(false, null) at once and returns a non-zero error code.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** Error code returned by InitSdk: device not supported. */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
