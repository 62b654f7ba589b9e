/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, written for this app from its callers
 * (MainActivity, ActivityBindingPhone, FragmentLogin, FragmentRegister). Not the library's own code.
 * A plain stand-in: no push service; it only keeps the last alias set, for tests.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static volatile String alias;

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        // Stored only; real JPush registers it remotely.
        alias = newAlias;
    }

    public static void resumePush(Context context) {
    }

    /** Test hook: the alias given to the last setAlias call, or null. */
    public static String getAlias() {
        return alias;
    }
}
