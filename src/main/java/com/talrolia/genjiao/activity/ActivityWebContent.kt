/*
 * Shows an article page in a WebView, with the screen title taken from the "title" extra and the
 * page URL built by putting the "action" extra into ServiceUrl.articleUrl. A second path POSTs the
 * token and the same "action" to ServiceUrl.contentInfoUrl. On an "ok" status it wraps the
 * returned content in a hand-built HTML document that replaces the shown page. That fetch runs
 * only from onActivityResult, after a screen started with request code 1000 returns result code
 * 2000; skinActivity starts such a screen.
 */
package com.talrolia.genjiao.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.ContentInfoModel
import com.talrolia.genjiao.http.common.ContentInfoRequest
import com.talrolia.genjiao.http.common.ContentInfoResult
import com.talrolia.genjiao.utils.AndroidBug5497Workaround
import com.talrolia.genjiao.utils.AndroidBugSpcWorkaround
import kotlinx.android.synthetic.main.activity_webview.*
import pers.victor.ext.toast

/**
 * 跟脚网详情页
 */
class ActivityWebContent : HeadBaseActivity() {

    override fun initData() {
        super.initData()
    }

    override fun initWidgets() {
        super.initWidgets()
        // 处理弹起键盘项
        AndroidBug5497Workaround.assistActivity(this)
        AndroidBugSpcWorkaround.assistActivity(clLayer)
        // The fixed title is set first, then the next two lines set it again from the "title"
        // extra.
        setTitle("跟脚网")
        val title = intent.getStringExtra("title")
        setTitle(title)
        wvView.webChromeClient = WebChromeClient()
        wvView.webViewClient = WebViewClient()

        // The "action" extra fills the format placeholder of ServiceUrl.articleUrl; loadingData
        // sends the same extra as the request action.
        val url = intent.getStringExtra("action")
        wvView.loadUrl(String.format(ServiceUrl.articleUrl, url))

        wvView.settings.javaScriptEnabled = true
    }

    override fun setListener() {
        super.setListener()

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id) {

        }
    }

    /**
     * 加载数据
     */
    private fun loadingData() {
        // The request carries only the stored token and the "action" extra.
        var request = ContentInfoRequest()
        request.token = getToken()
        request.action = intent.getStringExtra("action")
        // 发起请求
        http {
            url = ServiceUrl.contentInfoUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                // Any status other than "ok" is dropped without a message, while a failed request
                // shows its msg as a toast.
                val result = Gson().fromJson(it, ContentInfoResult::class.java)
                if(result.status == "ok") {
                    bindingDataToView(result.data)
                }
            }

            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * 绑定数据到view
     */
    internal fun bindingDataToView(data: ContentInfoModel?) {
        // A null model leaves the current page unchanged.
        data ?: return
        wvView.webChromeClient = WebChromeClient()
        wvView.webViewClient = WebViewClient()
        wvView.apply {
            settings

            // head collects the whole document in order: meta tags, an img style for full-width
            // images, the body content, the same style again, then the closing tags.
            var head = "<head>\n" +
                       "  <meta charset=\"utf-8\">\n" +
                       "  <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\">"
                    head += "</head>\n"
        // 样式
            head += "<style>\n" +
                    "    img{\n" +
                    "      width: 100%;\n" +
                    "      max-width: 100%;\n" +
                    "    }\n" +
                    "  </style>"
        // 加载
            head += "  <body>"
                    // "& " is joined to "&" before Html.fromHtml turns the content to text, and
                    // every "max-width" then becomes "min-width", e.g. style="max-width:50%" ends
                    // as style="min-width:50%".
                    head += android.text.Html.fromHtml(data.content.replace("& ", "&")).toString().replace("max-width", "min-width")
            head += "<style>\n" +
                    "    img{\n" +
                    "      width: 100%;\n" +
                    "      max-width: 100%;\n" +
                    "    }\n" +
                    "  </style>"
            head += " </body>\n" +
                    "</html>"
            // The whole document is built as one string and passed to loadDataWithBaseURL, so it must be
            // complete before this call.
            wvView.loadDataWithBaseURL(null, head, "text/html", "utf-8", null);
            settings.javaScriptEnabled = true
        }
    }

    fun skinActivity(position: Int) {
        // Request code 1000 is the one onActivityResult checks before reloading.
        startActivityForResult(Intent(this, ActivityWebContent::class.java), 1000)
    }

    /**
     * 返回结果后重新加载数据
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair 1000 and 2000 reloads the content; any other result goes to super alone.
        if(requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_webview
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

}
