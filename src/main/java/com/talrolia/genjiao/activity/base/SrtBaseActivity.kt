/*
 * Provides helpers shared by the app's activities. It keeps the App instance, reads intent extras
 * with empty-string and zero defaults, gates actions on the stored login token, and hides the soft
 * keyboard. Sharing runs in three steps: share posts the token to get an image URL, dowloadImg
 * fetches that image as a Bitmap on a background thread, and shareAction hands the Bitmap to the
 * UMeng ShareAction for the platform picked by the action code. Several lifecycle overrides only
 * call through to BaseActivity.
 */
package com.talrolia.genjiao.activity.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.BaseActivity
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.App
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.CreateShareImgRequest
import com.talrolia.genjiao.http.common.CreateShareImgResult
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import pers.victor.ext.toast

/**
 * Base activity of the app: intent extras, login check, sharing and keyboard helpers.
 */
abstract class SrtBaseActivity : BaseActivity() {

    var app: App? = null

    override fun allowFullScreen(): Boolean {
        return false
    }

    override fun useStatusBar() {
        super.useStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that anything the base class calls during creation can
        // already read app.
        app = this.application as App
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun bindLayout(): Int {
        return 0
    }

    override fun initWidgets() {

    }

    override fun setListener() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun initData() {
        super.initData()

    }

    fun getStringExtra(key: String): String {
        // A missing key yields an empty string, so callers never receive null.
        return intent.getStringExtra(key) ?: ""
    }

    fun getIntExtra(key: String): Int {
        // A missing key gives 0, which cannot be told apart from a stored 0.
        return intent.getIntExtra(key, 0)
    }

    override fun useTitleBar(): Boolean {
        return super.useTitleBar()
    }

    fun isLogin(): Boolean {
        // The token counts as logged in only when it is neither empty nor the literal "login".
        // Otherwise the login screen opens and false is returned, so callers should stop their
        // action on false.
        if (token != "" && token != "login") {
            return true
        }
        startActivity(Intent(this, ActivityLoginOrRegister::class.java))
        return false
    }

    /**
     * action is passed unchanged to shareAction, where 1 to 4 pick a platform. A non-ok status or
     * a failed request ends the flow with no message.
     */
    fun share(action: Int) {
        val request = CreateShareImgRequest()
        request.token = token
        http {
            url = ServiceUrl.createShareImgUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, CreateShareImgResult::class.java)
                if (result.status == "ok") {
                    dowloadImg(action, result.data)
                }
            }
            fail {
            }
        }
    }

    internal fun dowloadImg(action: Int, imageUrl: String) {
        try {

            // Glide's submit().get() blocks, so the download runs on its own thread; the
            // surrounding try only covers starting the thread, so the thread catches its own
            // exceptions, e.g. a failed download.
            Thread {
                try {
                    // get() waits for the download and decode, so this call must stay off the main
                    // thread. Glide.with(this) ties the request to this activity.
                    val bitmap = Glide.with(this).asBitmap().load(imageUrl).submit().get()
                    if (bitmap != null) {
                        shareAction(action, bitmap)
                    } else {
                        toast("分享图片加载失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun shareAction(action: Int, imgage: Bitmap) {
        val share = ShareAction(this)
        // Only a successful result gives the user feedback, while cancel, error and start are
        // ignored.
        share.setCallback(object : UMShareListener {
            override fun onResult(share_media: SHARE_MEDIA?) {
                toast("分享成功")
            }

            override fun onCancel(share_media: SHARE_MEDIA?) {}

            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {}

            override fun onStart(share_media: SHARE_MEDIA?) {}
        })
        // An action outside 1 to 4 sets no platform, but share() is still called below.
        when (action) {
            1 -> share.setPlatform(SHARE_MEDIA.WEIXIN) // 微信好友
            2 -> share.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE) // 微信朋友圈
            3 -> share.setPlatform(SHARE_MEDIA.QQ) // QQ好友
            4 -> share.setPlatform(SHARE_MEDIA.QZONE) // QQ空间
        }
        val image = UMImage(this, imgage)
        share.withMedia(image)
        share.share()
    }

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 means no hide options are passed. Any view attached to the window can supply the
        // window token.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
