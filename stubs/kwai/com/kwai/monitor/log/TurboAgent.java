/*
 * Stand-in for the Kwai ad-attribution SDK's com.kwai.monitor.log.TurboAgent, written for this app
 * from MainActivity. Not the library's own code. A plain stand-in: every call does nothing (the
 * app fires and forgets these), and the OAID listener is never called.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

public class TurboAgent {

    private TurboAgent() {
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
    }

    public static void init(TurboConfig config) {
    }

    public static void onAppActive() {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }
}
