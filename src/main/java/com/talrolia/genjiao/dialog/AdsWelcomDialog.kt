/*
 * Shows one advertisement image in a dialog and, when the image area is tapped, opens a screen
 * chosen by the ad's numeric type. The caller must pass the ad to setAdsData before the dialog is
 * first shown, because initWidgets reads it only once, during BaseDialog.onCreate, to load the
 * image through Glide. Taps arrive through BaseDialog's debounced onClick and are routed in
 * onWidgetsClick: the close icon hides the dialog and the photo area starts an activity.
 * Exceptions in these steps are caught and printed, not passed on.
 */
package com.talrolia.genjiao.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.AdvertiseListEntity

class AdsWelcomDialog(content: Context): BaseDialog(content, R.style.AlertDialogStyle) {
    
    var tips: String = ""
    
    /**
     * When null, no image is loaded and taps on the photo area do nothing.
     */
    var ads: AdvertiseListEntity? = null
    fun setAdsData(ads: AdvertiseListEntity?) {
        try {
            this.ads = ads
        }catch (e: Exception){e.printStackTrace()}
    }

    override fun initWidgets() {
        try {
            setCanceledOnTouchOutside(true)

            // With a null ad, the ImageView keeps whatever the layout gives it.
            ads?.run {
                Glide.with(context).load(image).into(findViewById<ImageView>(R.id.ivImage))
            }

        }catch (e: Exception){e.printStackTrace()}
    }

    override fun setListener() {
        click(findViewById<ImageView>(R.id.ivColse))
        click(findViewById<LinearLayout>(R.id.llPhoto))
    }

    override fun onWidgetsClick(v: View) {
        try {
            if (v.id == R.id.ivColse) {
                // hide() keeps the dialog created, so a later show() skips onCreate and the loaded
                // image stays.
                hide()
            }else if (v.id == R.id.llPhoto){
                ads?.run {
                    // Types 1, 3, 4 and 6 open ActivityGoodsWebView with a formatted ServiceUrl
                    // template. Types 2 and 5 pass the ad's url as storeId to a shop home screen.
                    // Type 7 opens the ad's url as it is. Any other type does nothing.
                    when(type){
                        1 -> {
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", ads!!.title)
                            // The template gets the login token as its first argument and the ad's
                            // url as its second. For a type 1 ad with url "42", "42" fills the
                            // second placeholder of goodsInfoUrl.
                            var url = String.format(ServiceUrl.goodsInfoUrl, token, ads!!.url)
                            intent.putExtra("url", url)
                            context.startActivity(intent)
                        }
                        2 -> {
                            var intent = Intent(context, ActivityShopHome::class.java)
                            // Here the ad's url field carries a store id rather than a web
                            // address.
                            intent.putExtra("storeId", ads!!.url)
                            context.startActivity(intent)
                        }

                        3 -> {
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", ads!!.title)
                            var url = String.format(ServiceUrl.locserviceInfoUrl, token, ads!!.url)
                            intent.putExtra("url", url)
                            context.startActivity(intent)
                        }
                        4 -> {
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", ads!!.title)
                            var url = String.format(ServiceUrl.locpetInfoUrl, token, ads!!.url)
                            intent.putExtra("url", url)
                            context.startActivity(intent)
                        }
                        5 -> {
                            var intent = Intent(context, ActivityLocalShopHome::class.java)
                            intent.putExtra("storeId", ads!!.url)
                            context.startActivity(intent)
                        }
                        6 -> {
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", ads!!.title)
                            var url = String.format(ServiceUrl.pePetInfoUrl, token, ads!!.url)
                            intent.putExtra("url", url)
                            context.startActivity(intent)
                        }
                        7 -> {
                            var intent = Intent(context, ActivityWebView::class.java)
                            intent.putExtra("title", ads!!.title)
                            // Unlike the other types, no template is applied, so the ad's url must
                            // already be a complete address.
                            var url = ads!!.url
                            intent.putExtra("url", url)
                            context.startActivity(intent)
                        }
                    }
                }

            }
        }catch (e: Exception){e.printStackTrace()}
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_ads_welcom
    }
}
