/*
 * Drives a settings screen whose rows open web pages, clear cached data or log the user out.
 * Clicks are dispatched by view id in onWidgetsClick. The article rows open ActivityWebView with a
 * title and ServiceUrl.articleUrl filled with a fixed article number, and the feedback row fills
 * feedbackUrl with the token. initData shows the current cache size and hides the exit button when
 * mid is empty. Cache clearing and logout both wait for a CommonDialog confirmation, whose
 * callback runs the action.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.common.utils.MyDataCleanManager
import com.tencent.smtt.sdk.WebSettings
import kotlinx.android.synthetic.main.activity_setting.*
import pers.victor.ext.ActivityMgr
import pers.victor.ext.toast

class ActivitySetting : HeadBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_setting
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("设置")
    }

    override fun setListener() {
        super.setListener()
        click(llAccountSecurity, llqlhc, llGyWm, llZcxy, llDqbb, btnExit, llYszc, llFeedback)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {
            R.id.llAccountSecurity -> {
                if (isLogin()) {
                    startActivity(Intent(this@ActivitySetting, ActivityAccountSecurity::class.java))
                }
            }
            R.id.llGyWm -> {
                var intent = Intent(this@ActivitySetting, ActivityWebView::class.java)
                intent.putExtra("title", "关于我们")
                // String.format puts the article number into articleUrl, so that URL must carry a
                // placeholder for one string argument; the same holds for the rows below.
                intent.putExtra("url", String.format(ServiceUrl.articleUrl, "10001"))
                startActivity(intent)
            }
            R.id.llZcxy -> {
                var intent = Intent(this@ActivitySetting, ActivityWebView::class.java)
                intent.putExtra("title", "注册协议")
                intent.putExtra("url", String.format(ServiceUrl.articleUrl, "10002"))
                startActivity(intent)
            }
            R.id.llqlhc -> {
                // The anonymous function object is the confirm action that CommonDialog invokes.
                // After clearing, the size label is set to "0MB" directly instead of being read
                // again from MyDataCleanManager.
                CommonDialog("清楚缓存", "您确定要清楚缓存吗？", this, object : () -> Unit {
                    override fun invoke() {
                        MyDataCleanManager.clearAllCache(this@ActivitySetting)
                        toast("清除成功")
                        loadingCatech()
                        tvCatech.setText("0MB")
                    }
                }).show()
            }
            R.id.llDqbb -> {

            }
            R.id.llFeedback -> {
                var intent = Intent(this@ActivitySetting, ActivityWebView::class.java)
                intent.putExtra("title", "意见反馈")
                // The feedback page gets the current token through its URL rather than through an
                // extra.
                intent.putExtra("url", String.format(ServiceUrl.feedbackUrl, token))
                startActivity(intent)
            }
            R.id.llYszc -> {
                var intent = Intent(this@ActivitySetting, ActivityWebView::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", String.format(ServiceUrl.articleUrl, "10003"))
                startActivity(intent)
            }
            R.id.btnExit -> {
                // Confirming runs skinActivity, which performs the whole logout.
                CommonDialog("退出登陆", "您确定要退出吗？", this@ActivitySetting, object : () -> Unit {
                    override fun invoke() {
                        skinActivity()
                    }
                }).show()
            }
            else -> {
            }
        }
    }

    //网页的浏览器缓存
    fun loadingCatech(){
        // Turns on JavaScript, the default cache mode, universal file-URL access and geolocation
        // for wvView, then loads a fixed page; it runs only from the clear-cache confirmation.
        var settings= wvView.settings
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowUniversalAccessFromFileURLs = true
        settings.setGeolocationEnabled(true)
        wvView.loadUrl("https://wshop.example/#/rush/Rcommdity/lgoin/demo")
    }

    override protected fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {
        // The label shows whatever getTotalCacheSize reports for this context, so it is current as
        // of each loadingData call.
        tvCatech.setText(MyDataCleanManager.getTotalCacheSize(this))
        // An empty mid is treated as logged out, so the exit button is hidden.
        if (mid == "") {
            btnExit.visibility = View.GONE
        }
    }

    private fun bindingDataToView(data: DataResult?) {

    }

    /**
     * Stored credentials and in-memory member data are cleared first, then every activity tracked
     * by ActivityMgr is finished, so no screen is left holding the old session when MainActivity
     * starts fresh.
     */
    fun skinActivity() {
        token = ""
        mid = ""
        petId = ""
        app?.member = null
        app?.pets!!.clear()
        ActivityMgr.finishAll()
        startActivity(Intent(this@ActivitySetting, MainActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1000 returning 2000 re-reads the cache size and re-checks mid for the exit
        // button.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                loadingData()
            }
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
