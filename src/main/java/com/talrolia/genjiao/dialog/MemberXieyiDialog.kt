/*
 * Agreement dialog that shows web content in a Tencent X5 WebView, with cancel and confirm buttons
 * that pass 0 or 1 to the optional callback before dismissing. All setup runs in init. The layout
 * becomes the dialog view, the WebView loads the formatted article page, and the window is
 * centered and widened. loadingData posts a content request and, when the status is ok, hands the
 * returned HTML to bindingDataToView, which loads it into the same WebView.
 */
package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.ContentInfoModel
import com.talrolia.genjiao.http.common.ContentInfoRequest
import com.talrolia.genjiao.http.common.ContentInfoResult
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import pers.victor.ext.click
import pers.victor.ext.inflate
import pers.victor.ext.toast

class MemberXieyiDialog(aty: Activity, callback: ((type: Int) -> Unit)?): AlertDialog(aty, R.style.MyDialog) {
    
    var onOkClick: View.OnClickListener? = null

    /**
     * The lazy inflation runs the first time init reads view, so the same view instance is used by
     * setView, the button lookups and bindingDataToView.
     */
    private val view by lazy { inflate(R.layout.dialog_xieyi) }
    
    init {
        setView(view)

        var btnCancle: Button = view.findViewById(R.id.btnCancle)
        btnCancle.click {
            callback?.invoke(0)
            dismiss()
        }

        var btnOk: Button = view.findViewById(R.id.btnOk)
        btnOk.click {
            callback?.invoke(1)
            dismiss()
        }

        // JavaScript and geolocation are turned on for the page, while file access and universal
        // access from file URLs are turned off.
        var settings = view.findViewById<com.tencent.smtt.sdk.WebView>(R.id.wvView).settings
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowUniversalAccessFromFileURLs = false
        settings.setGeolocationEnabled(true)
        settings.allowFileAccess = false
        view.findViewById<com.tencent.smtt.sdk.WebView>(R.id.wvView).loadUrl(String.format(ServiceUrl.articleUrl, "10003"))

        var dialogWindow = window
        dialogWindow.setGravity(Gravity.CENTER)
        //解决dialog宽度无法填充满屏幕
        var decorView = dialogWindow.decorView
        decorView.setPadding(20, 0, 20, 0)

        var layoutParams =  dialogWindow.attributes
        // MATCH_PARENT width together with the 20 px side padding on the decor view leaves a 20 px
        // margin on each side. The height follows the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = layoutParams

        setOwnerActivity(aty)
    }

    /**
     * 获取各种协议内容信息
     */
    private fun loadingData(action: String) {
        // The request carries the current login token and the action string that selects which
        // content to fetch.
        var request = ContentInfoRequest()
        request.token = token
        request.action = action
        http {
            url = ServiceUrl.contentInfoUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                var result = Gson().fromJson(it, ContentInfoResult::class.java)
                // Only status "ok" renders. Other statuses are ignored without notice, while
                // request failures show their message in a toast.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
            }

            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * 数据渲染
     */
    internal fun bindingDataToView(data: ContentInfoModel?) {
        // Null data leaves the page already loaded in the WebView unchanged.
        data?.let {
            var html = "<head>\n  <meta charset=\"utf-8\">\n  <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\">"
            html += "</head>\n"

            html += "<style>\n    img{\n      width: 100%;\n      max-width: 100%;\n    }\n  </style>"

            html += "  <body>"
            // Every "& " becomes "&" and every "max-width" becomes "min-width". For example, "a &
            // b" becomes "a &b".
            html += it.content.replace("& ", "&").replace("max-width", "min-width")

            html += "<style>\n    img{\n      width: 100%;\n      max-width: 100%;\n    }\n  </style>"
            html += " </body>\n</html>"

            // loadData replaces the article page loaded in init with this assembled HTML.
            view.findViewById<WebView>(R.id.wvView).loadData(html, "text/html", "utf-8")
        }
    }

}
