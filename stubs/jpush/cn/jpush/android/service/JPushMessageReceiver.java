// Stand-in for JPush's JPushMessageReceiver, written for this app: the receiver the JPush service
// hands messages to. A notification the user opened arrives at onNotifyMessageOpened.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotifyMessageOpened(context, new NotificationMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content")));
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
