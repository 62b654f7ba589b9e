package com.talrolia.genjiao.receiver

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.talrolia.genjiao.activity.MainActivity

/**
 * Opening a push notification lands in the message centre: MainActivity started with vf 2200.
 */
class PushMessageReceiver : JPushMessageReceiver() {

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage?) {
        context.startActivity(Intent(context, MainActivity::class.java).apply {
            putExtra("vf", 2200)
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
            // brings back a running MainActivity and closes the screens above it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
    }
}
