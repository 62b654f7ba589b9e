/*
 * Holds the Application and sets up shared helpers once at startup: with stores the app, passes it
 * to Ext, and adds a pretty-printing Logger adapter.
 */
package com.talrolia.common

import android.app.Application
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import pers.victor.ext.Ext

object Common {
    /**
     * Reading this before with has run throws, because a lateinit property has no value yet.
     */
    lateinit var context: Application


    fun with(app: Application) {
        context = app
        Ext.with(app)
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(0)
                .methodOffset(7)
                .tag("Common")   //自定义tag
                .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }


}
