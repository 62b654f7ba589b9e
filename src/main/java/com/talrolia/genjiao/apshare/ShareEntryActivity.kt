/*
 * Subclass of the Umeng share callback activity that adds no behavior of its own.
 */
package com.talrolia.genjiao.apshare

import com.umeng.socialize.media.ShareCallbackActivity

class ShareEntryActivity : ShareCallbackActivity() {}
