/*
 * Shows the home page of one store, whose id arrives in the "storeId" intent extra. Four tab
 * fragments share the flContent container, and only one of them is shown at a time. Two POST
 * requests run independently: one fetches the store details for the header and the follow button,
 * the other fetches coupons for a horizontal strip. A scroll listener fades the header and reveals
 * a second tab bar, llNav2, and both tab bars drive the same fragment switch. Every screen started
 * with request code 1000 causes both requests to run again when it returns.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.local.FragmentLocalShopActivity
import com.talrolia.genjiao.fragment.local.FragmentLocalShopPet
import com.talrolia.genjiao.fragment.local.FragmentLocalShopRecommend
import com.talrolia.genjiao.fragment.local.FragmentLocalShopService
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalCouponEntity
import com.talrolia.genjiao.http.localService.LocalStoreByIdRequest
import com.talrolia.genjiao.http.localService.LocalStoreByIdResult
import com.talrolia.genjiao.http.localService.LocalStoreProductEntity
import com.talrolia.genjiao.http.localService.LocalStoreProductRequest
import com.talrolia.genjiao.http.localService.LocalStoreProductResult
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.http.member.MemberStoreAddRequest
import com.talrolia.genjiao.http.member.MemberStoreAddResult
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.talrolia.shop.pop.ShopMoePopWindow

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.addFragments
import pers.victor.ext.hideFragment
import pers.victor.ext.otherwise
import pers.victor.ext.px2dp
import pers.victor.ext.showFragment
import pers.victor.ext.toast
import pers.victor.ext.yes

/**
 * 门店：店铺首页
 */
class ActivityLocalShopHome: SrtBaseActivity() {

    override fun bindLayout() = R.layout.activity_local_shop_home

    override fun invasionStatusBar() = false

    /**
     * The list order fixes the tab indexes used throughout: 0 is recommend, 1 is service, 2 is
     * pet, and 3 is activity. The click handlers and initWidgets select fragments by these
     * positions, so reordering the list changes which tab shows which fragment.
     */
    private val fragments: ArrayList<SrtBaseFragment> by lazy {
        arrayListOf(FragmentLocalShopRecommend(),FragmentLocalShopService(), FragmentLocalShopPet(),FragmentLocalShopActivity())
    }

    /**
     * Holds the id of the store on this page. It is read from the intent and then sent with every
     * request and passed to the search page and the fragments.
     */
    var storeid = ""
    /**
     * Stays null until the store-info request succeeds. The follow, shop-name and phone handlers
     * check it before use, so those controls do nothing until data arrives.
     */
    var storeData: StoreListEntity? = null
    /**
     * Gets one entry for every coupon view added by bindingDataToView. Entries are never removed,
     * so each reload appends another set.
     */
    var couponDatas = ArrayList<LocalCouponHeader>()

    /**
     * Builds one coupon view and keeps references to its text views and to the coupon it shows.
     */
    class LocalCouponHeader{
        lateinit var tvPrice1:TextView
        lateinit var tvPrice2:TextView
        lateinit var tvName:TextView
        lateinit var data: LocalCouponEntity
        // Inflates item_shop_nav_coupon with no parent, fills the price and threshold texts, and
        // returns the view for the caller to add. For example, money 100 produces "满100可用". tvName
        // is looked up but not filled here.
        fun createView(data: LocalCouponEntity,contact:ActivityLocalShopHome):View{
            this.data = data
            val view = LayoutInflater.from(contact).inflate(R.layout.item_shop_nav_coupon,null)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvName = view.findViewById(R.id.tvName)
            tvPrice1.text = data.discount
            tvPrice2.text = String.format("满%s可用",data.money.toString())
            return view
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("店铺首页")
        try {
            // The !! throws when the extra is missing; the catch below then prints the trace, and
            // no fragment is added.
            storeid = intent.getStringExtra("storeId")!!
            (fragments[0] as FragmentLocalShopRecommend).storeid = storeid
            (fragments[1] as FragmentLocalShopService).storeid = storeid
            (fragments[2] as FragmentLocalShopPet).storeid = storeid
            (fragments[3] as FragmentLocalShopActivity).storeid = storeid
            // Every fragment must receive its storeid before addFragments, because the ids are set
            // on the instances that this call adds.
            addFragments(fragments, R.id.flContent)
            // For each index, this shows that fragment and hides all the others. The final state
            // is decided by the next loop.
            fragments.forEachIndexed{ index,fragment ->
                fragments.forEachIndexed{ i,fragment2 ->
                    (i == index).yes { showFragment(fragment2) }
                        .otherwise { hideFragment(fragment2) }
                }
            }
            // Leaves fragment 0 (recommend) as the only visible one, which matches the indicators
            // set up in setListener.
            fragments.forEachIndexed{ index,fragment ->
                (index == 0).yes { showFragment(fragment) }
                    .otherwise { hideFragment(fragment) }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Registers the header-fade scroll listener and the click targets, then sets the initial tab
     * indicators to the recommend tab on both bars.
     */
    override fun setListener() {
        super.setListener()
        // scrollY arrives in pixels and is converted to dp, so the 114 threshold is measured in
        // dp.
        findViewById<NestedScrollView>(R.id.nsvData).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val top = px2dp(scrollY.toFloat())
            // Up to 114 dp, the header's black background alpha grows in proportion to the scroll.
            // For example, 57 dp gives 57/114.0*255 = 127.5, which truncates to 127. At exactly
            // 114 the alpha is fully opaque.
            if (top <= 114){
                val alpha = (top / 114.0 * 255).toInt()
                if (top >= 114){
                    //被顶部有碰撞，不透明
                    findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 0, 0, 0))
                }else{
                    //没有被顶部有碰撞，透明
                    findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(alpha, 0, 0, 0))
                }
            }else{
                // Past 114 dp this branch always takes the opaque case, because top is greater
                // than or equal to 114 here.
                if (top >= 114){
                    //被顶部有碰撞，不透明
                    findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 0, 0, 0))
                }else{
                    if (top == 0){
                        //没有被顶部有碰撞，透明
                        findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(0, 0, 0, 0))
                    }
                }
            }
            // The second tab bar (llNav2) appears only from 114 dp onward, which is the same point
            // where the header becomes opaque.
            if (top >= 114){
                findViewById<LinearLayout>(R.id.llNav2).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.llNav2).visibility = View.GONE
            }
        })
        // Each view passed to click is routed to onWidgetsClick. Both tab bars, suffixed and
        // unsuffixed by 2, are registered.
        click(findViewById<ImageView>(R.id.ivBack))
        click(findViewById<LinearLayout>(R.id.llSearch))
        click(findViewById<ImageView>(R.id.ivShare))
        click(findViewById<ImageView>(R.id.ivMoe))
        click(findViewById<Button>(R.id.btnStatus))
        click(findViewById<LinearLayout>(R.id.llShopName))
        click(findViewById<LinearLayout>(R.id.llShopLocation))
        click(findViewById<ImageView>(R.id.ivTel))
        click(findViewById<LinearLayout>(R.id.llCoupon))
        click(findViewById<LinearLayout>(R.id.llTj))
        click(findViewById<LinearLayout>(R.id.llFw))
        click(findViewById<LinearLayout>(R.id.llHc))
        click(findViewById<LinearLayout>(R.id.llHd))
        click(findViewById<LinearLayout>(R.id.llTj2))
        click(findViewById<LinearLayout>(R.id.llFw2))
        click(findViewById<LinearLayout>(R.id.llHc2))
        click(findViewById<LinearLayout>(R.id.llHd2))

        // Both indicator sets start on the recommend tab to match fragment 0, which initWidgets
        // leaves visible.
        findViewById<View>(R.id.vTj).visibility = View.VISIBLE
        findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
        findViewById<View>(R.id.vTj2).visibility = View.VISIBLE
        findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
    }

    /**
     * Dispatches clicks by view id. The navigation, follow, contact and tab-switch actions all use
     * storeid or storeData from this activity.
     */
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.ivBack -> { finish() }
            R.id.llSearch -> {
                //打开搜索页面
                val intent = Intent(this@ActivityLocalShopHome,ActivityLocalSearch::class.java)
                intent.putExtra("storeid",storeid)
                // Request code 1000 makes onActivityResult reload the store and coupon data when
                // the search page returns.
                startActivityForResult(intent,1000)
            }
            R.id.ivShare -> {
                // The dialog passes the selected share type to share.
                val dialog = ShareDialog(this@ActivityLocalShopHome){
                    type -> share(type)
                }
                dialog.show()
            }
            R.id.ivMoe -> {
                // The pop window reports a numeric choice: 1 returns home, 2 opens the
                // customer-service chat, and 3 opens the message centre. Any other value does
                // nothing.
                val pop = ShopMoePopWindow(this@ActivityLocalShopHome, object: (Int)->Unit{
                    override fun invoke(type: Int) {
                        when(type){
                            1 -> {//首页
                                // Posts EventBusModel(3001, "首页") to subscribers and then closes
                                // this page.
                                EventBus.getDefault().post(EventBusModel(3001,"首页"))
                                finish()
                            }
                            2 -> {//联系客服
                                val intent = Intent(this@ActivityLocalShopHome, ActivityWebView::class.java)
                                intent.putExtra("title", "联系客服")
                                var url = "http://chat.example/Web/im.aspx?_=t&accountid=CHAT_ACCOUNT_ID"
                                // A usable token is any value other than "" and "login". When the
                                // token is usable, the https address with visitorid=token is
                                // chosen; otherwise the plain http address without a visitor id is
                                // used.
                                url = if (token != "" && token != "login"){
                                    "https://chat.example/Web/im.aspx?_=t&accountid=CHAT_ACCOUNT_ID&visitorid="+token
                                }else{
                                    "http://chat.example/Web/im.aspx?_=t&accountid=CHAT_ACCOUNT_ID"
                                }
                                // When a member is present, the nickname and avatar are appended
                                // as visitorname and avatar. Both values are added as they stand.
                                if (app!!.member != null){
                                    url += "&visitorname="+app!!.member!!.nickname
                                }
                                if (app!!.member != null){
                                    url += "&avatar="+app!!.member!!.headimg
                                }
                                intent.putExtra("url", url)
                                startActivity(intent)
                            }
                            3 -> {//消息中心
                                val intent = Intent(this@ActivityLocalShopHome, ActivityMessageCentre::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                })
                pop.showAsDropDown(findViewById<ImageView>(R.id.ivMoe))
            }
            R.id.btnStatus -> {
                // Stops here when isLogin() returns false.
                if (!isLogin()){
                    return
                }
                if (storeData != null){
                    // The request type comes from the current follow flag: flag 1 sends type 2,
                    // and flag 0 sends type 1. Any other flag keeps the default of 1.
                    var type = 1
                    if(storeData!!.fouseflag == 1){
                        type = 2
                    }else if(storeData!!.fouseflag == 0){
                        type = 1
                    }
                    val request = MemberStoreAddRequest()
                    request.token = token
                    request.merchantid = storeid
                    request.type = type
                    request.flag = 2
                    http {
                        url = ServiceUrl.memberStoreAddUrl
                        httpType = HttpType.POST
                        body = request.parameters
                        success {
                            val storeInfo = Gson().fromJson(it, MemberStoreAddResult::class.java)
                            toast(storeInfo.msg)
                            // The server's msg is shown whatever the status. Only on "ok" are the
                            // local flag and follower count flipped and the header rebound, with
                            // no re-fetch. For example, flag 0 with 12 followers becomes flag 1
                            // with 13.
                            if (storeInfo.status == "ok"){
                                when(storeData!!.fouseflag){
                                    0 -> {//关注
                                        storeData!!.fouseflag = 1
                                        storeData!!.fousenum = storeData!!.fousenum+1
                                    }
                                    1 -> {//取消关注
                                        storeData!!.fouseflag = 0
                                        storeData!!.fousenum = storeData!!.fousenum-1
                                    }
                                }
                                bindingStoreToView(storeData)
                            }
                        }
                        fail { toast(it.msg) }
                    }
                }
            }
            R.id.llShopName -> {
                if (storeData != null){
                    val intent = Intent(this@ActivityLocalShopHome,ActivityLocalShopInfo::class.java)
                    // Passes the store id from the loaded data under the "storeid" key. The 1000
                    // code reloads this page on return.
                    intent.putExtra("storeid",storeData!!.id)
                    startActivityForResult(intent,1000)
                }
            }
            R.id.llShopLocation -> {
                val intent = Intent(this@ActivityLocalShopHome,ActivityLocalShopLocation::class.java)
                // The cast lets a null storeData through, so the location page can receive a null
                // "data" extra if it is opened before the info request finishes.
                intent.putExtra("data",storeData as Serializable?)
                startActivityForResult(intent,1000)
            }
            R.id.ivTel -> {
                if (storeData != null){
                    // ACTION_VIEW with a tel: URI hands the number to a dialer. It does not place
                    // the call directly.
                    val uri: Uri = Uri.parse("tel:" + storeData!!.phone)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }else{
                    toast("店家没有留下联系电话")
                }
            }
            //推荐
            R.id.llTj,R.id.llTj2 -> {
                // fling(0) stops any ongoing fling before scrolling to the top, so that momentum
                // does not override smoothScrollTo.
                findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                // Both indicator rows are updated together, so the fixed bar and the in-page bar
                // always mark the same tab.
                findViewById<View>(R.id.vTj).visibility = View.VISIBLE
                findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.VISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
                // Shows the recommend fragment (index 0) and hides the rest.
                fragments.forEachIndexed{ i,fragment2 ->
                    (i == 0).yes {  showFragment(fragment2) }
                        .otherwise { hideFragment(fragment2) }
                }
                // The scroll to the top is repeated after 500 ms so that it lands at the top again
                // once the newly shown fragment has changed the content height.
                Handler().postDelayed({
                    findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                    findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                }, 500)
            }
            //服务
            R.id.llFw,R.id.llFw2 -> {
                findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw).visibility = View.VISIBLE
                findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.VISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
                // Shows the service fragment (index 1) and hides the rest.
                fragments.forEachIndexed{ i,fragment2 ->
                    (i == 1).yes {  showFragment(fragment2) }
                        .otherwise { hideFragment(fragment2) }
                }
                Handler().postDelayed({
                    findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                    findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                }, 500)
            }
            //会场
            R.id.llHc,R.id.llHc2 -> {
                findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc).visibility = View.VISIBLE
                findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.VISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
                // Shows the pet fragment (index 2) and hides the rest.
                fragments.forEachIndexed{ i,fragment2 ->
                    (i == 2).yes {  showFragment(fragment2) }
                        .otherwise { hideFragment(fragment2) }
                }
                Handler().postDelayed({
                    findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                    findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                }, 500)
            }
            //活动
            R.id.llHd,R.id.llHd2 -> {
                findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd).visibility = View.VISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.VISIBLE
                // Shows the activity fragment (index 3) and hides the rest.
                fragments.forEachIndexed{ i,fragment2 ->
                    (i == 3).yes {  showFragment(fragment2) }
                        .otherwise { hideFragment(fragment2) }
                }
                Handler().postDelayed({
                    findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                    findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                }, 500)
            }
            // 优惠券区域点击后切换到活动页
            R.id.llCoupon -> {
                findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd).visibility = View.VISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.VISIBLE
                fragments.forEachIndexed{ i,fragment2 ->
                    (i == 3).yes {  showFragment(fragment2) }
                        .otherwise { hideFragment(fragment2) }
                }
                Handler().postDelayed({
                    findViewById<NestedScrollView>(R.id.nsvData).fling(0)
                    findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0)
                }, 500)
            }
        }
    }

    fun skinActivity(position: Int) {
        // Opens another instance of this activity for the same store with code 1000. When it
        // returns, this page reloads; position is not read.
        startActivityForResult(Intent(this@ActivityLocalShopHome, ActivityLocalShopHome::class.java).putExtra("storeId", storeid), 1000)
    }

    override fun initData() {
        super.initData()
        // Reads the store id again because data loading starts from here. The !! requires the
        // caller to have supplied "storeId".
        storeid = intent.getStringExtra("storeId")!!
        loadingData()
    }

    /**
     * The two requests run independently, so their results may arrive in either order. Each result
     * binds only its own views.
     */
    private fun loadingData(){
        loadingStoreInfo()
        loadingStoreData()
    }

    /**
     * Fetches the store details. Only status "ok" binds them. A non-ok status changes nothing, and
     * a failure only shows a toast.
     */
    private fun loadingStoreInfo(){
        val request = LocalStoreByIdRequest()
        request.token = token
        request.storeid = storeid
        http {
            url = ServiceUrl.localStoreByIdUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val storeByIdResult = Gson().fromJson(it, LocalStoreByIdResult::class.java)
                if (storeByIdResult.status == "ok"){
                    bindingStoreToView(storeByIdResult.data)
                }
            }
            fail { toast(it.msg) }
        }
    }

    /**
     * Stores data even when it is null, which turns off the storeData-dependent click handlers. A
     * non-null value fills the header, rating, follower count, address, follow text and the llGjhd
     * section.
     */
    fun bindingStoreToView(data: StoreListEntity?){
        this.storeData = data
        if (data != null ){
            val activity: FragmentActivity = this
            // The same image fills both the small store picture and the background.
            Glide.with(activity).load(data.image).into(findViewById<ImageView>(R.id.ivImg))
            Glide.with(activity).load(data.image).into(findViewById<ImageView>(R.id.ivBackgroud))
            findViewById<TextView>(R.id.tvName).setText(data.name)
            findViewById<RatingBar>(R.id.rbFen).setRating(data.lever.toFloat())
            findViewById<TextView>(R.id.tvFen).setText(data.lever.toString())

            // Shows fousenum followed by "人关注". For example, 13 becomes "13人关注". The follow
            // handler calls this method again after changing the count.
            findViewById<TextView>(R.id.tvGzn).setText(data.fousenum.toString()+"人关注")
            // Concatenates province, city, area and address with no separators.
            findViewById<TextView>(R.id.tvAddress).setText(data.province+data.city+data.area+data.address)

            // The phone is also kept as the tag of ivTel; the dial handler reads storeData.phone
            // instead.
            findViewById<ImageView>(R.id.ivTel).tag = data.phone
            // Only flags 0 and 1 change the button text. Any other value leaves the previous text.
            when(data.fouseflag){
                0 -> {  findViewById<Button>(R.id.btnStatus).setText("关注")}
                1 -> {  findViewById<Button>(R.id.btnStatus).setText("已关注")}
            }

            // storeflag 1 shows llGjhd and 0 hides it. Any other value leaves its visibility
            // unchanged.
            when(data.storeflag){
                0 -> {  findViewById<LinearLayout>(R.id.llGjhd).visibility = View.GONE}
                1 -> {  findViewById<LinearLayout>(R.id.llGjhd).visibility = View.VISIBLE}
            }
        }
    }

    /**
     * Requests page 1 with amount 1000 and type 0, then uses only the coupons from the result.
     * Non-ok statuses are ignored, and failures show a toast.
     */
    private fun loadingStoreData(){
        val request = LocalStoreProductRequest()
        request.token = token
        request.storeid = storeid
        request.page = 1
        request.amount = 1000
        request.type = 0
        http {
            url = ServiceUrl.localStoreProductUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val storeProductResult = Gson().fromJson(it, LocalStoreProductResult::class.java)
                if (storeProductResult.status == "ok"){
                    bindingDataToView(storeProductResult.data)
                }
            }
            fail { toast(it.msg) }
        }
    }

    /**
     * A null entity leaves the coupon strip as it was. Otherwise the coupon list goes to the
     * overload below.
     */
    private fun bindingDataToView(data: LocalStoreProductEntity?){
        if (data != null){
            bindingDataToView(data.coupons)
        }
    }

    private fun bindingDataToView(coupons: List<LocalCouponEntity>?){
        // Clearing first keeps a reload from doubling the coupon views. couponDatas is not cleared
        // here.
        findViewById<LinearLayout>(R.id.llCoupon).removeAllViews()
        // The strip (hsvData) is shown only when there is at least one coupon. A null or empty
        // list hides it.
        if (coupons != null && coupons!!.size > 0){
            for ((index,model) in coupons!!.withIndex()){
                val couponHeader = LocalCouponHeader()
                findViewById<LinearLayout>(R.id.llCoupon).addView(couponHeader.createView(model,this@ActivityLocalShopHome))
                couponDatas.add(couponHeader)
            }
            findViewById<HorizontalScrollView>(R.id.hsvData).visibility = View.VISIBLE
        }else{
            findViewById<HorizontalScrollView>(R.id.hsvData).visibility = View.GONE
        }
    }

    /**
     * Every screen started from here uses code 1000, so returning from any of them reloads both
     * the store info and the coupons, whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000){
            loadingData()
        }
    }

}
