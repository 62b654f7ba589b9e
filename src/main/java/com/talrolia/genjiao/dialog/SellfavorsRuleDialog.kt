/*
 * Shows a centered rule dialog whose text has two tappable titles, each opening ActivityWebView on
 * an article page. It also has an embedded web view that loads the first article directly. The
 * cancel and ok buttons report 0 or 1 to the optional callback and then close through the guarded
 * dismiss. loadingData can instead fetch content by action and hand a successful result to
 * bindingDataToView, which wraps it in a minimal HTML page for the same web view.
 */
package com.talrolia.genjiao.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.ContentInfoModel
import com.talrolia.genjiao.http.common.ContentInfoRequest
import com.talrolia.genjiao.http.common.ContentInfoResult
import com.google.gson.Gson
import com.tencent.smtt.sdk.WebSettings
import pers.victor.ext.click
import pers.victor.ext.inflate
import pers.victor.ext.toast

class SellfavorsRuleDialog(aty: Activity, callback: ((Int) -> Unit)?) : AlertDialog(aty, R.style.MyDialog) {

    var onOkClick: View.OnClickListener? = null
    private val view by lazy { inflate(R.layout.dialog_sellfavors_rule) }

    init {
        setView(view)
        view.findViewById<Button>(R.id.btnCancle).click {
            callback?.invoke(0)
            this@SellfavorsRuleDialog.dismiss()
        }
        view.findViewById<Button>(R.id.btnOk).click {
            callback?.invoke(1)
            this@SellfavorsRuleDialog.dismiss()
        }
        val style = SpannableStringBuilder()
        val str =
            "点击同意即表示已阅读并同意  《跟脚网售宠协议》  与   《跟脚网活宠认证规则》  等相关规则。"
       style.append(str)
        // Index of the first bracket. The span runs nine characters from it, exactly covering the
        // first bracketed title including both brackets.
        val positionOne = str.indexOf("《", 0)
       // 设置字体点击

        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@SellfavorsRuleDialog.context, ActivityWebView::class.java)
                intent.putExtra("title", "跟脚网售宠协议")
                // The article id is formatted into articleUrl; the web view below loads the same
                // page.
                intent.putExtra("url", java.lang.String.format(ServiceUrl.articleUrl, "10005"))
                this@SellfavorsRuleDialog.context.startActivity(intent)
            }
            // 去除字体下划线
            override fun updateDrawState(ds: TextPaint) {
                // Default link styling is applied first, then the color is overridden and the
                // underline removed.
                super.updateDrawState(ds)

                ds.color = Color.argb(255, 0, 85, 255)

                ds.isUnderlineText = false
            }
        }, positionOne, positionOne + 9, 0)

        // The text has only two opening brackets, so the last one starts the second title, which
        // is eleven characters long with its brackets.
        val positionTwo = str.lastIndexOf("《")
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@SellfavorsRuleDialog.context, ActivityWebView::class.java)
                intent.putExtra("title", "跟脚网活宠认证规则")

                intent.putExtra("url", java.lang.String.format(ServiceUrl.articleUrl, "10010"))
                this@SellfavorsRuleDialog.context.startActivity(intent)
            }
            // 去除字体下划线
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)

                ds.color = Color.argb(255, 0, 85, 255)

                ds.isUnderlineText = false
            }
        }, positionTwo, positionTwo + 11, 0)
        // Without LinkMovementMethod, the ClickableSpan callbacks would never receive taps.
        view.findViewById<TextView>(R.id.tvRule).setMovementMethod(LinkMovementMethod.getInstance())


        view.findViewById<TextView>(R.id.tvRule).setText(style, TextView.BufferType.SPANNABLE)




        val mWebSettings = view.findViewById<com.tencent.smtt.sdk.WebView>(R.id.wvView).getSettings()
        // Scripts and geolocation are enabled, while all file-URL access is turned off.
        mWebSettings.setJavaScriptEnabled(true)
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        mWebSettings.setAllowUniversalAccessFromFileURLs(false)
        mWebSettings.setAllowFileAccessFromFileURLs(false)
        mWebSettings.setGeolocationEnabled(true)
        mWebSettings.setAllowFileAccess(false)
        view.findViewById<com.tencent.smtt.sdk.WebView>(R.id.wvView).loadUrl(String.format(ServiceUrl.articleUrl, "10005"))

        window.setGravity(Gravity.CENTER)
        // The 20-pixel side padding keeps the MATCH_PARENT width slightly inside the screen edges.
        window.decorView.setPadding(20, 0, 20, 0)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        // dismiss below acts only when this owner is set and alive.
        ownerActivity = aty
    }

    private fun loadingData(action: String) {
        val mRequest = ContentInfoRequest()
        mRequest.token = token
        mRequest.action = action
        // Posts the token and action to contentInfoUrl. Only a parsed status of "ok" binds data;
        // other statuses are dropped silently, and a failure toasts its message.
        http {
            url = ServiceUrl.contentInfoUrl
            httpType = HttpType.POST
            body = mRequest.parameters
            success {
                val resultBean: ContentInfoResult =
                    Gson().fromJson(it, ContentInfoResult::class.java)
                when (resultBean.status) {
                    "ok" -> {
                        bindingDataToView(resultBean.data)
                    }
                }
            }

            fail {
                toast(it.msg)
            }

        }
    }
    fun bindingDataToView(data: ContentInfoModel?){
        // A null model leaves the web view as it is.
        if (data != null) {
            var style = "<head>\n" +
                    "  <meta charset=\"utf-8\">\n" +
                    "  <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\">" + "</head>\n"

            style += "<style>\n" +
                    "    img{\n" +
                    "      width: 100%;\n" +
                    "      max-width: 100%;\n" +
                    "    }\n" +
                    "  </style>"
            // "& " is joined back to "&" so that split entities such as "& lt;" decode.
            // fromHtml(...).toString() then decodes entities and drops real tags, so escaped
            // markup like "&lt;img&gt;" becomes literal "<img>". After that, max-width is
            // rewritten to min-width, and the image rule is repeated at the end of the body.
            val htmlContent =
                style + "  <body>" + Html.fromHtml(data.content.replace("& ", "&"))
                    .toString().replace("max-width","min-width") + "<style>\n" +
                        "    img{\n" +
                        "      width: 100%;\n" +
                        "      max-width: 100%;\n" +
                        "    }\n" +
                        "  </style>" +
                    " </body>\n" +
                    "</html>"

            // loadData takes the assembled page as text/html in UTF-8, replacing whatever the web
            // view had loaded.
            view.findViewById<com.tencent.smtt.sdk.WebView>(R.id.wvView).loadData(htmlContent,"text/html","utf-8")



        }
    }

}
