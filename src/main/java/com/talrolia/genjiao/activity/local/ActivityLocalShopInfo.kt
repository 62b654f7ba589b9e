/*
 * Shows one local store's details. initData reads the store id from the launching intent and posts
 * it to the store-by-id service. A successful reply is bound to the views through
 * bindingStoreToView, which also keeps the entity in storeData. The click handlers read that
 * cached entity to open the license image, the photo gallery or a share dialog, and the status
 * button posts a follow or unfollow request. When that request succeeds, the cached follow flag
 * and count are flipped locally and the views are rebound instead of reloading from the server. A
 * result of 2000 for request 1000 triggers a full reload.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.Common
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityViewImages
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalStoreByIdRequest
import com.talrolia.genjiao.http.localService.LocalStoreByIdResult
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.http.member.MemberStoreAddRequest
import com.talrolia.genjiao.http.member.MemberStoreAddResult
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.talrolia.genjiao.model.ViewImagesEntity
import kotlinx.android.synthetic.main.activity_local_shop_info.*
import pers.victor.ext.toast

class ActivityLocalShopInfo : SrtBaseActivity() {

    /**
     * Last entity bound to the views, and null until the first successful load; the image and
     * follow handlers read it.
     */
    var storeData: StoreListEntity? = null
    /**
     * Store id from the launching intent, sent both to load the store and as merchantid when
     * following.
     */
    var storeid = ""

    override fun initWidgets() {
        super.initWidgets()
        setTitle("店铺详情")
    }

    override fun setListener() {
        super.setListener()
        // The views passed here are the ones onWidgetsClick switches on by id.
        click(ivImg2,llDpzp,btnStatus,llBack,ivBack6,ivShare)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack6,R.id.llBack -> finish()
            R.id.ivImg2 -> {
                val datas = ArrayList<ViewImagesEntity>()
                // The viewer gets a one-element list holding only the license image, opened at
                // position 0.
                datas.add(ViewImagesEntity(storeData!!.license))
                val intent = Intent(Common.context, ActivityViewImages::class.java)
                intent.putExtra("datas", datas)
                intent.putExtra("position", 0)
                startActivity(intent)
            }
            R.id.ivShare -> {
                ShareDialog(this){
                    share(it)
                }.show()
            }
            R.id.llDpzp -> {
                val datas = ArrayList<ViewImagesEntity>()
                // photos is a comma-separated string, so for example "a.jpg,b.jpg" gives two
                // entries in the gallery.
                for(k in storeData!!.photos.split(",")){
                    datas.add(ViewImagesEntity(k))
                }
                val intent = Intent(Common.context, ActivityShopImages::class.java)
                intent.putExtra("datas", datas)
                startActivity(intent)
            }
            R.id.btnStatus -> {
                if(!isLogin()){
                    return
                }
                if(storeData != null){
                    // type 2 is sent when the store is currently followed (fouseflag 1) and 1
                    // otherwise, so the request asks for the opposite of the current state.
                    val type = if(storeData!!.fouseflag == 1){
                        2
                    }else{
                        1
                    }
                    val r = MemberStoreAddRequest()
                    r.token = token
                    r.merchantid = storeid
                    r.type = type
                    r.flag = 2
                    http {
                        url = ServiceUrl.memberStoreAddUrl
                        httpType = HttpType.POST
                        body = r.parameters
                        success {
                            val res = Gson().fromJson(it, MemberStoreAddResult::class.java)
                            toast(res.msg)
                            if(res.status == "ok"){
                                // The local state is toggled from the pre-request flag: 0 becomes
                                // 1 with the count up by one, and 1 becomes 0 with the count down
                                // by one. Any other flag value is left unchanged and only rebound.
                                when(storeData!!.fouseflag){
                                    0 -> {
                                        storeData!!.fouseflag = 1
                                        storeData!!.fousenum ++
                                    }
                                    1 -> {
                                        storeData!!.fouseflag = 0
                                        storeData!!.fousenum--
                                    }
                                }
                                bindingStoreToView(storeData)
                            }
                        }
                        fail {
                            toast(it.msg)
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // storeid must be set before loadingStoreInfo, which reads it for the request.
        storeid = intent.getStringExtra("storeid")
        loadingStoreInfo()
    }

    private fun loadingStoreInfo(){
        val r = LocalStoreByIdRequest()
        r.token = token
        r.storeid = storeid
        http {
            url = ServiceUrl.localStoreByIdUrl
            httpType = HttpType.POST
            body = r.parameters
            success {
                val res = Gson().fromJson(it, LocalStoreByIdResult::class.java)
                // Only an "ok" status updates the views; other statuses leave the screen unchanged
                // and show no message.
                if(res.status == "ok"){
                    bindingStoreToView(res.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    fun bindingStoreToView(data:StoreListEntity?){
        // storeData is replaced even with null, so the click handlers see the latest reply.
        storeData = data

        if(data!=null){
            Glide.with(this).load(data.image).into(ivShopIcon)
            Glide.with(this).load(data.image).into(ivBack)

            tvName.text = data.name
            tvGzn.text = "${data.fousenum}人关注"
            tvGg.text = data.storenotice
            tvAbable.text = data.brief
            tvOpenTime.text = data.worktime

            Glide.with(this).load(data.license).into(ivImg2)

            // Splitting an empty photos string still yields one empty entry, so the first
            // thumbnail becomes visible with an empty path.
            val photos = data.photos.split(",")

            // All three thumbnails are hidden first so a rebind with fewer photos does not leave
            // earlier images showing; INVISIBLE keeps their layout space.
            ivShopImg1.visibility = View.INVISIBLE
            ivShopImg2.visibility = View.INVISIBLE
            ivShopImg3.visibility = View.INVISIBLE

            // Only the first three photos are shown here; for example, five photos fill thumbnails
            // 1 to 3, and all five are reachable through the gallery opened from llDpzp.
            if(photos.size >= 1){
                ivShopImg1.visibility = View.VISIBLE
                Glide.with(this).load(photos[0]).into(ivShopImg1)
            }
            if(photos.size >= 2){
                ivShopImg2.visibility = View.VISIBLE
                Glide.with(this).load(photos[1]).into(ivShopImg2)
            }
            if(photos.size >= 3){
                ivShopImg3.visibility = View.VISIBLE
                Glide.with(this).load(photos[2]).into(ivShopImg3)
            }

            // The button text follows fouseflag; values other than 0 or 1 leave the previous text.
            when(data.fouseflag){
                0 -> {
                    btnStatus.text = "关注"
                }
                1 -> {
                    btnStatus.text = "已关注"
                }
            }

        }
    }

    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityLocalShopInfo::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the store from the server only when request 1000 returns result code 2000.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                loadingStoreInfo()
            }
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    private fun bindingDataToView(data: DataResult?){
    }

    /**
     * Layout whose synthetic view references are used throughout this class.
     */
    override fun bindLayout() = R.layout.activity_local_shop_info
}
