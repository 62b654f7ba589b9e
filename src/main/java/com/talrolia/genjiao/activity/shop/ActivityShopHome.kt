/*
 * Shows one store's home page: a header filled from a store-info request, four content fragments
 * switched by tab rows, a follow toggle, and scroll-driven header effects. initWidgets gives the
 * store id to every fragment and attaches them, setListener wires the scroll listener and click
 * targets, and initData fires the first store load. Clicks then go to onWidgetsClick. Two fields
 * are shared state: storeData is the last bound store, which the follow toggle reads and changes,
 * and viewFlag records the visible tab so the scroll listener and sort buttons know which fragment
 * to address.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.shop.FragmentShopActivity
import com.talrolia.genjiao.fragment.shop.FragmentShopBews
import com.talrolia.genjiao.fragment.shop.FragmentShopGoods
import com.talrolia.genjiao.fragment.shop.FragmentShopRecommend
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.StoreEntity
import com.talrolia.genjiao.http.business.StoreInfoRequest
import com.talrolia.genjiao.http.business.StoreInfoResult
import com.talrolia.genjiao.http.member.MemberStoreAddRequest
import com.talrolia.genjiao.http.member.MemberStoreAddResult
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.talrolia.shop.pop.ShopMoePopWindow

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.addFragments
import pers.victor.ext.hideFragment
import pers.victor.ext.px2dp
import pers.victor.ext.showFragment
import pers.victor.ext.toast
import pers.victor.ext.yes

class ActivityShopHome:SrtBaseActivity() {

    /**
     * Read from the launching intent in initWidgets, then sent in every request and passed to each
     * fragment and to the info and search screens.
     */
    var storeid = ""
    /**
     * Set by bindingStoreToView and null until a store has been bound; while it is null the follow
     * button sends nothing.
     */
    var storeData:StoreEntity? = null
    /**
     * Current tab, 1 to 4, always one more than the index of the visible fragment. Sort buttons
     * act only on tabs 1 and 2, and the filter bar appears only on those tabs.
     */
    var viewFlag = 1

    /**
     * Order is fixed, because the rest of the class casts by index: 0 FragmentShopRecommend, 1
     * FragmentShopGoods, 2 FragmentShopBews, 3 FragmentShopActivity. Reordering the list would
     * make those casts throw ClassCastException.
     */
    private val fragments: ArrayList<SrtBaseFragment> by lazy {
        arrayListOf(
            FragmentShopRecommend(),
            FragmentShopGoods(),
            FragmentShopBews(),
            FragmentShopActivity()
        )
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("店铺首页")
        // The key read here is "storeId" with a capital I, while the extras this class sends to
        // child screens use "storeid".
        storeid = getStringExtra("storeId")
        (fragments[0] as FragmentShopRecommend).storeid = storeid
        (fragments[1] as FragmentShopGoods).storeid = storeid
        (fragments[2] as FragmentShopBews).storeid = storeid
        (fragments[3] as FragmentShopActivity).storeid = storeid
        // Each fragment has its storeid set before it is added, so the id is already present when
        // the fragment first loads.
        addFragments(this, fragments, R.id.flContent)
        // show every fragment once in turn, then keep only the first one visible
        fragments.forEachIndexed { index, shopRecommendFragment ->
            fragments.forEachIndexed { index2, shopRecommendFragment2->
                yes(index2 == index) {
                    showFragment(this@ActivityShopHome, shopRecommendFragment2)
                } otherwise {
                    hideFragment(this@ActivityShopHome, shopRecommendFragment2)
                }
            }
        }
        // This final pass leaves only the recommend fragment visible, which matches viewFlag 1 and
        // the tab indicators set in setListener.
        fragments.forEachIndexed { index, shopRecommendFragment ->
            yes(index == 0) {
                showFragment(this@ActivityShopHome, shopRecommendFragment)
            } otherwise {
                hideFragment(this@ActivityShopHome, shopRecommendFragment)
            }
        }

    }

    override fun setListener() {
        super.setListener()
        // Converts the scroll offset to dp and checks three thresholds: the header darkens up to
        // 84 dp, the second tab row appears at 84 dp, and the filter bar appears at 143 dp.
        findViewById<NestedScrollView>(R.id.nsvData).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val dp = px2dp(scrollY.toFloat())

                if (dp <= 84) {
                    // Alpha rises linearly from 0 to 255 over the first 84 dp. For example, 42 dp
                    // gives (42/84)*255 = 127.5, which truncates to 127 and makes the header
                    // half-transparent black.
                    var alpha = ((dp.toDouble() / 84) * 255).toInt()
                    // Inside this branch only exactly 84 dp takes the opaque path, and the formula
                    // would also give 255 at that value.
                    if (dp >= 84){
                        findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 0, 0, 0))
                    }else{
                        findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(alpha, 0, 0, 0))
                    }
                }else{
                    // Beyond 84 dp the header stays fully opaque black.
                    if (dp >= 84){
                        findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 0, 0, 0))

                    }else{
                        if (dp == 0){
                            findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(0, 0, 0, 0))
                        }
                    }
                }

                // The second tab row (llTj2, llFw2, llHc2, llHd2) appears exactly when the header
                // becomes opaque, so tab switching stays reachable after the first row scrolls
                // off.
                if (dp >= 84){
                    findViewById<LinearLayout>(R.id.llNav2).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.llNav2).visibility = View.GONE
                }

                // Shown only past 143 dp and only on tabs 1 or 2, the tabs whose fragments accept
                // setCondition. For example, at 150 dp on tab 3 the bar stays hidden.
                if (dp >= 143 && viewFlag<=2){
                    findViewById<LinearLayout>(R.id.llTiaoJian).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.llTiaoJian).visibility = View.GONE
                }
            })
        // Every view registered below with click has a matching branch in onWidgetsClick, keyed by
        // its id.
        click(findViewById<View>(R.id.ivBack))
        click(findViewById<View>(R.id.llSearch))
        click(findViewById<View>(R.id.ivShare))
        click(findViewById<View>(R.id.ivMore))
        click(findViewById<View>(R.id.btnStatus))
        click(findViewById<View>(R.id.llShopName))
        click(findViewById<View>(R.id.llCoupon))
        click(findViewById<View>(R.id.llTj))
        click(findViewById<View>(R.id.llFw))
        click(findViewById<View>(R.id.llHc))
        click(findViewById<View>(R.id.llHd))
        click(findViewById<View>(R.id.llTj2))
        click(findViewById<View>(R.id.llFw2))
        click(findViewById<View>(R.id.llHc2))
        click(findViewById<View>(R.id.llHd2))
        // Both indicator sets start on the recommend tab. Each tab row has its own underline
        // views, and every tab switch updates both sets so the two rows always agree.
        findViewById<View>(R.id.vTj).visibility = View.VISIBLE
        findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
        findViewById<View>(R.id.vTj2).visibility = View.VISIBLE
        findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
        click(findViewById<View>(R.id.llZh))
        click(findViewById<View>(R.id.llXl))
        click(findViewById<View>(R.id.llXp))
        click(findViewById<View>(R.id.llJg))

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.ivBack->{
                finish()
            }
            R.id.btnStatus->{
                // Without a login, the toggle sends nothing.
                if (!isLogin()){
                    return
                }
                if (storeData != null){
                    // The request type is 2 when the store is currently followed (fouseflag 1) and
                    // 1 otherwise. For example, fouseflag 0 sends 1.
                    val status = if (storeData!!.fouseflag == 1) {
                        2
                    } else {
                        1
                    }
                    val request = MemberStoreAddRequest().apply {
                        this.token = com.talrolia.common.utils.token
                        this.merchantid = this@ActivityShopHome.storeid
                        this.type = status
                        this.flag = 1
                    }
                    http {
                        url = ServiceUrl.memberStoreAddUrl
                        httpType = HttpType.POST
                        body = request.parameters
                        success {
                            val result = Gson().fromJson(it, MemberStoreAddResult::class.java)
                            // The server message is shown whatever the status.
                            toast(result.msg)
                            // Local state changes only after the server answers "ok". For example,
                            // fouseflag 0 with fousenum 10 becomes 1 and 11, and the rebind then
                            // updates the follower count and the button text. A fouseflag other
                            // than 0 or 1 is left unchanged.
                            if (result.status == "ok"){
                                if (storeData!!.fouseflag == 0){
                                    storeData!!.fouseflag = 1
                                    storeData!!.fousenum = storeData!!.fousenum+1
                                }else if (storeData!!.fouseflag == 1){
                                    storeData!!.fouseflag = 0
                                    storeData!!.fousenum = storeData!!.fousenum-1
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
            R.id.llShopName->{
                // Request code 1000 pairs with onActivityResult, which reloads the store when this
                // child returns 2000. The search screen uses the same pair.
                startActivityForResult(Intent(this, ActivityShopInfo::class.java).apply {
                    putExtra("storeid", this@ActivityShopHome.storeid)
                }, 1000)
            }
            R.id.ivMore->{
                // The popup callback receives choice 1, 2 or 3, and each choice is handled below.
                val popWindow= ShopMoePopWindow(this) {
                    when (it) {
                        1 -> {
                            // Posts event code 3001 with a string to EventBus subscribers, then
                            // closes this screen.
                            EventBus.getDefault().post(EventBusModel(3001, "首页"))
                            finish()
                        }
                        2 -> {
                            startActivity(
                                Intent(this, ActivityWebView::class.java).apply {
                                putExtra("title","联系客服")
                                var url = "https://im.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID"
                                // The visitor id is added only when the token is neither empty nor
                                // "login". Every appended value is percent-encoded, so characters
                                // such as & or spaces do not split the query string.
                                if (token != "" && token != "login"){
                                    url += "&visitorid=${Uri.encode(token)}"
                                }
                                // app!! throws if app is null. The name and avatar are appended
                                // only when a member is present.
                                if (app!!.member != null){
                                    url +="&visitorname=${Uri.encode(app!!.member!!.nickname)}"
                                }
                                if (app!!.member != null){
                                    url +="&avatar=${Uri.encode(app!!.member!!.headimg)}"
                                }
                                putExtra("url", url)
                            })
                        }
                        3 -> {
                            startActivity(Intent(this, ActivityMessageCentre::class.java))
                        }
                    }
                }
                popWindow.showAsDropDown(findViewById<ImageView>(R.id.ivMore))
            }
            R.id.llSearch->{
                startActivityForResult(Intent(this, ActivitySearch::class.java).apply {
                    putExtra("storeid", this@ActivityShopHome.storeid)
                }, 1000)
            }
            R.id.ivShare->{
                val dialog = ShareDialog(this) {
                    share(it)
                }

                dialog.show()
            }
            // Each tab handler follows one pattern: set both indicator sets, set viewFlag, and
            // show only the fragment at the matching index. Only the recommend and goods tabs then
            // call setViewModel, which restores the sort highlight and scrolls to the top.
            R.id.llTj ,R.id.llTj2->{
                /**推荐*/
                findViewById<View>(R.id.vTj).visibility = View.VISIBLE
                findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.VISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
                viewFlag = 1
                fragments.forEachIndexed { index, shopRecommendFragment ->
                    yes(index == 0) {
                        showFragment(this@ActivityShopHome, shopRecommendFragment)
                    } otherwise {
                        hideFragment(this@ActivityShopHome, shopRecommendFragment)
                    }
                }
                setViewModel(1)
            }
            R.id.llFw, R.id.llFw2->{
                findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw).visibility = View.VISIBLE
                findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.VISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
                viewFlag = 2
                fragments.forEachIndexed { index, shopRecommendFragment ->
                    yes(index == 1) {
                        showFragment(this@ActivityShopHome, shopRecommendFragment)
                    } otherwise {
                        hideFragment(this@ActivityShopHome, shopRecommendFragment)
                    }
                }
                setViewModel(2)
            }
            // Third tab: setViewModel is not called, so the sort highlight and scroll position
            // stay as they were.
            R.id.llHc ,R.id.llHc2->{
                findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc).visibility = View.VISIBLE
                findViewById<View>(R.id.vHd).visibility = View.INVISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.VISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.INVISIBLE
                viewFlag = 3
                fragments.forEachIndexed { index, shopRecommendFragment ->
                    yes(index == 2) {
                        showFragment(this@ActivityShopHome, shopRecommendFragment)
                    } otherwise {
                        hideFragment(this@ActivityShopHome, shopRecommendFragment)
                    }
                }
            }
            // The coupon entry opens the same fourth tab as llHd.
            R.id.llCoupon, R.id.llHd ,R.id.llHd2->{
                findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd).visibility = View.VISIBLE
                findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vHd2).visibility = View.VISIBLE
                viewFlag = 4
                fragments.forEachIndexed { index, shopRecommendFragment ->
                    yes(index == 3) {
                        showFragment(this@ActivityShopHome, shopRecommendFragment)
                    } otherwise {
                        hideFragment(this@ActivityShopHome, shopRecommendFragment)
                    }
                }
            }
            // Sort buttons send a condition from 1 to 4 to the visible fragment. On tabs 3 and 4
            // nothing happens. This button sends condition 1.
            R.id.llZh->{
                if (viewFlag == 1){
                    (fragments[0] as FragmentShopRecommend).setCondition(1)
                }else if (viewFlag == 2){
                    (fragments[1] as FragmentShopGoods).setCondition(1)
                }
            }
            R.id.llXl->{
                if (viewFlag == 1){
                    (fragments[0] as FragmentShopRecommend).setCondition(2)
                }else if (viewFlag == 2){
                    (fragments[1] as FragmentShopGoods).setCondition(2)
                }
            }
            R.id.llXp->{
                if (viewFlag == 1){
                    (fragments[0] as FragmentShopRecommend).setCondition(3)
                }else if (viewFlag == 2){
                    (fragments[1] as FragmentShopGoods).setCondition(3)
                }
            }
            R.id.llJg->{
                if (viewFlag == 1){
                    (fragments[0] as FragmentShopRecommend).setCondition(4)
                }else if (viewFlag == 2){
                    (fragments[1] as FragmentShopGoods).setCondition(4)
                }
            }
        }
    }

    /**
     * Switches to the fourth tab the same way the llHd click does. It is public, so other callers
     * can jump straight to that tab.
     */
    fun setViewPage(action:Int){
        findViewById<View>(R.id.vTj).visibility = View.INVISIBLE
        findViewById<View>(R.id.vFw).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHc).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHd).visibility = View.VISIBLE
        findViewById<View>(R.id.vTj2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vFw2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHc2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vHd2).visibility = View.VISIBLE
        viewFlag = 4
        fragments.forEachIndexed { index, shopRecommendFragment ->
            yes(index == 3) {
                showFragment(this@ActivityShopHome, shopRecommendFragment)
            } otherwise {
                hideFragment(this@ActivityShopHome, shopRecommendFragment)
            }
        }
    }


    /**
     * Takes the condition from the fragment's own viewFlag, so the highlight matches the last sort
     * that fragment used. An action other than 1 or 2 leaves the condition at 1.
     */
    fun setViewModel(action:Int){
        var condition = 1
        when(action){
            1->{
                condition = (fragments[0] as FragmentShopRecommend).viewFlag
            }
            2->{
                condition = (fragments[1] as FragmentShopGoods).viewFlag
            }
        }
        // Scrolling back to 0 also falls below the 84 and 143 dp thresholds, so the scroll
        // listener fades the header and hides the second tab row and filter bar.
        findViewById<NestedScrollView>(R.id.nsvData).fling(0)
        findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0);
        // Conditions 1 to 4 highlight one of four labels. Condition 5 also highlights tvJg but
        // shows icon_115 instead of icon_116, so the two price states differ only in ivIcon3.
        // Conditions 1 to 3 reset the icon to icon_117. Any other value changes nothing.
        when(condition){
            1->{
                findViewById<TextView>(R.id.tvZh).isSelected=true
                findViewById<TextView>(R.id.tvXl).isSelected=false
                findViewById<TextView>(R.id.tvXp).isSelected=false
                findViewById<TextView>(R.id.tvJg).isSelected=false
                findViewById<ImageView>(R.id.ivIcon3).setImageResource(R.mipmap.icon_117)

            }
            2->{
                findViewById<TextView>(R.id.tvZh).isSelected=false
                findViewById<TextView>(R.id.tvXl).isSelected=true
                findViewById<TextView>(R.id.tvXp).isSelected=false
                findViewById<TextView>(R.id.tvJg).isSelected=false
                findViewById<ImageView>(R.id.ivIcon3).setImageResource(R.mipmap.icon_117)
            }
            3->{
                findViewById<TextView>(R.id.tvZh).isSelected=false
                findViewById<TextView>(R.id.tvXl).isSelected=false
                findViewById<TextView>(R.id.tvXp).isSelected=true
                findViewById<TextView>(R.id.tvJg).isSelected=false
                findViewById<ImageView>(R.id.ivIcon3).setImageResource(R.mipmap.icon_117)
            }
            4->{
                findViewById<TextView>(R.id.tvZh).isSelected=false
                findViewById<TextView>(R.id.tvXl).isSelected=false
                findViewById<TextView>(R.id.tvXp).isSelected=false
                findViewById<TextView>(R.id.tvJg).isSelected=true
                findViewById<ImageView>(R.id.ivIcon3).setImageResource(R.mipmap.icon_116)
            }
            5->{
                findViewById<TextView>(R.id.tvZh).isSelected=false
                findViewById<TextView>(R.id.tvXl).isSelected=false
                findViewById<TextView>(R.id.tvXp).isSelected=false
                findViewById<TextView>(R.id.tvJg).isSelected=true
                findViewById<ImageView>(R.id.ivIcon3).setImageResource(R.mipmap.icon_115)
            }
        }
        // Handler() binds to the current thread's Looper, which is the main thread here. The same
        // stop-and-scroll runs once more 500 ms later.
        Handler().postDelayed({
            findViewById<NestedScrollView>(R.id.nsvData).fling(0)
            findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0);
        }, 500)
    }

    override fun initData() {
        super.initData()
        // The first store load runs after the widgets and listeners are set up.
        loadingData()
    }

    /**
     * Posts the token and storeid. A reply whose status is not "ok" is dropped without any
     * message, while a request failure shows its error text.
     */
    private fun loadingData(){
        val request = StoreInfoRequest().apply {
            this.token = com.talrolia.common.utils.token
            this.storeid = this@ActivityShopHome.storeid
        }
        http {
            url = ServiceUrl.storeInfoUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, StoreInfoResult::class.java)
                if (result.status == "ok"){
                    bindingStoreToView(result.data)
                }
            }
            fail { toast(it.msg) }
        }
    }

    fun bindingStoreToView(data:StoreEntity?){
        // storeData is replaced before the null check. A null argument therefore clears it and
        // disables the follow toggle, while the views keep what they last showed.
        storeData = data
        data?.run {
            // The same image goes into both the avatar and the background views.
            Glide.with(this@ActivityShopHome).load(image).into(findViewById<ImageView>(R.id.ivImg))
            Glide.with(this@ActivityShopHome).load(image).into(findViewById<ImageView>(R.id.ivBackgroud))
            findViewById<TextView>(R.id.tvName).text = name
            // lever drives both the star rating and the number shown next to it.
            findViewById<RatingBar>(R.id.rbFen).rating = this.lever.toFloat()
            findViewById<TextView>(R.id.tvFen).text = "${this.lever}"
            findViewById<TextView>(R.id.tvGzn).text = "${this.fousenum}人关注"
            findViewById<TextView>(R.id.tvSpNum).text = "${this.productscore}"
            findViewById<TextView>(R.id.tvWlNum).text = "${this.logisticscore}"
            findViewById<TextView>(R.id.tvShNum).text = "${this.salescore}"
            // Only fouseflag 0 and 1 set the button text; any other value keeps the previous text.
            // storeflag below works the same way for llGjhd.
            when(this.fouseflag){
                0->{
                    findViewById<Button>(R.id.btnStatus).text = "关注"

                }
                1->{
                    findViewById<Button>(R.id.btnStatus).text = "已关注"
                }
            }

            when(this.storeflag){
                0-> {
                    findViewById<LinearLayout>(R.id.llGjhd).visibility = View.GONE
                }
                1->{
                    findViewById<LinearLayout>(R.id.llGjhd).visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Opens another instance of this screen with request code 1000 and no extras. A 2000 result
     * from it reloads this store.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this@ActivityShopHome,ActivityShopHome::class.java)

        startActivityForResult(intent,1000)
    }

    /**
     * Only the pair of request 1000 and result 2000 triggers a reload; all other results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000){
            this.loadingData()
        }
    }
    /**
     * Layout inflated for this screen; it holds every view id looked up above.
     */
    override fun bindLayout(): Int = R.layout.activity_shop_home
    override fun invasionStatusBar(): Boolean {
        return false
    }



}
