/*
 * Shows one store's details and lets the user follow or unfollow it. initData reads the store id
 * from the launching intent, and loadingStoreInfo posts it with the user token. A successful reply
 * is parsed and passed to bindingStoreToView, which caches the entity in storeData and fills the
 * header, notice, hours and licence image. The follow button and the licence viewer both read that
 * cached storeData, so they rely on the load having finished first. Follow changes are applied to
 * the cached entity and re-bound rather than fetched again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.Common
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityViewImages
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.StoreEntity
import com.talrolia.genjiao.http.business.StoreInfoRequest
import com.talrolia.genjiao.http.business.StoreInfoResult
import com.talrolia.genjiao.http.member.MemberStoreAddRequest
import com.talrolia.genjiao.http.member.MemberStoreAddResult
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.talrolia.genjiao.model.ViewImagesEntity

import pers.victor.ext.toast

class ActivityShopInfo : SrtBaseActivity() {

    /**
     * Set once in initData and sent as the store id in both the info request and the follow
     * request.
     */
    var storeid: String = ""

    override fun initWidgets() {
        super.initWidgets()
        setTitle("店铺详情")
    }

    override fun setListener() {

        super.setListener()

        // Each view registered here is routed to onWidgetsClick below.
        click(findViewById<ImageView>(R.id.ivImg2))
        click(findViewById<Button>(R.id.btnStatus))
        click(findViewById<LinearLayout>(R.id.llBack))
        click(findViewById<ImageView>(R.id.ivBack6))
        click(findViewById<ImageView>(R.id.ivShare))


    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v?.id) {
            R.id.ivBack6,R.id.llBack -> {
                finish()
            }

            R.id.btnStatus -> {

                // When isLogin returns false the click ends here and nothing is sent.
                if (!isLogin()) {
                    return
                }

                if(this.storeData!=null) {
                    // A store already followed (flag 1) sends type 2, and any other flag sends
                    // type 1; for example, fouseflag 0 gives type 1.
                    val flag: Int
                    if (this.storeData!!.fouseflag == 1) {
                        flag = 2
                    } else {
                        flag = 1
                    }

                    val request = MemberStoreAddRequest()
                    request.token = token
                    request.merchantid = this.storeid
                    request.type = flag
                    request.flag = 1

                    http {
                        url = ServiceUrl.memberStoreAddUrl
                        httpType = HttpType.POST

                        body = request.getParameters()

                        success {

                            val result = Gson().fromJson(it, MemberStoreAddResult::class.java)
                            "${result.msg}".toast()

                            // The cached entity changes only on status "ok": 0 becomes 1 with the
                            // follower count up by one, and 1 becomes 0 with the count down by
                            // one. Other flag values are left as they are. The server message is
                            // toasted whatever the status.
                            if (result.status == "ok") {
                                // 这里我在本地改
                                when (this@ActivityShopInfo.storeData!!.fouseflag) {
                                    0 -> {
                                        this@ActivityShopInfo.storeData!!.fouseflag = 1
                                        this@ActivityShopInfo.storeData!!.fousenum++
                                    }
                                    1 -> {
                                        this@ActivityShopInfo.storeData!!.fouseflag = 0
                                        this@ActivityShopInfo.storeData!!.fousenum--
                                    }
                                }
                                // Re-binding redraws the follower count and button text from the
                                // changed cache without another request.
                                this@ActivityShopInfo.bindingStoreToView(this@ActivityShopInfo.storeData)
                            }
                        }

                        fail {
                            "${it.msg}".toast()
                        }
                    }
                }

            }

            R.id.ivShare -> {

                // The dialog hands the chosen share type back through the lambda, which forwards
                // it to share.
                ShareDialog(this,{  shareType->

                    share(shareType)

                }).show()
            }

            R.id.ivImg2->{

                // The licence image is wrapped as a one-item list and opened in the viewer at
                // index 0.
                val images = ArrayList<ViewImagesEntity>()
                images.add(ViewImagesEntity(storeData!!.license))
                val intent = Intent(Common.context, ActivityViewImages::class.java)
                intent.putExtra("datas", images)
                intent.putExtra("position", 0)
                startActivity(intent)
            }
        }
    }


    override fun invasionStatusBar(): Boolean {
        return true
    }



    override fun initData() {
        super.initData()

        this.storeid = intent.getStringExtra("storeid")

        loadingStoreInfo()

    }

    private fun loadingStoreInfo(){

        val request= StoreInfoRequest()
        request.token= token
        request.storeid=this.storeid

        http {

            url = ServiceUrl.storeInfoUrl
            httpType = HttpType.POST

            body = request.getParameters()

            success {

                val result = Gson().fromJson(it, StoreInfoResult::class.java)

                // A reply whose status is not "ok" leaves the screen and the cache unchanged.
                if (result.status == "ok") {

                    bindingStoreToView(result.data)
                }

            }

            fail {

                "${it.msg}".toast()

            }
        }

    }

    /**
     * Null until bindingStoreToView is first called; the follow toggle and the licence viewer read
     * it.
     */
    var storeData: StoreEntity? = null

    internal fun bindingStoreToView(data: StoreEntity?) {
        
        // The cache is overwritten even with null, and in that case the views keep their previous
        // content.
        this.storeData = data

        if (data != null) {

            Glide.with(this).load(data.image).into(findViewById<ImageView>(R.id.ivShopIcon))
            Glide.with(this).load(data.image).into(findViewById<ImageView>(R.id.ivBack))

            findViewById<TextView>(R.id.tvName).text = data.name
            findViewById<TextView>(R.id.tvGzn).text = "${data.fousenum}人关注"
            findViewById<TextView>(R.id.tvGg).text = data.storenotice
            findViewById<TextView>(R.id.tvAbable).text = data.brief
            findViewById<TextView>(R.id.tvOpenTime).text = data.worktime

            // Button text is set only for flags 0 and 1; any other value keeps whatever text the
            // button already had.
            when (data.fouseflag) {
                0 -> {
                    findViewById<Button>(R.id.btnStatus).text = "关注"
                }
                1 -> {
                    findViewById<Button>(R.id.btnStatus).text = "已关注"
                }
            }

            Glide.with(this).load(data.license).into(findViewById<ImageView>(R.id.ivImg2))

        }
    }


    override fun bindLayout(): Int {

        return R.layout.activity_shop_info

    }



    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityShopInfo::class.java)
        // Request code 1000 is the one onActivityResult checks for.
        this.startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this pair of codes, 1000 and 2000, reloads the store from the server.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingStoreInfo()
        }
    }
}
