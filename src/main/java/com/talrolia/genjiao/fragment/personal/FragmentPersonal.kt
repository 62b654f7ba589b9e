/*
 * Shows the signed-in member's profile, counters and order badges, plus a two-column grid of
 * recommended goods, and sends taps to account, order, wallet and web pages. Data flows from
 * loadData to loadingData, which fills the views from app.member, or fills logged-out placeholders
 * when there is none. It then empties datas and calls loadingRecommendGoods, whose response is
 * appended to datas through bindingRecommendToAdapter. initWidgets must run before any of this,
 * since it registers the fragment on EventBus and creates the adapter that loadingData uses. An
 * EventBus event with action 2100 runs loadingData again, and a scroll listener fades the header
 * in as the page scrolls.
 */
package com.talrolia.genjiao.fragment.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getAccount
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.community.ActivityPetHomePage
import com.talrolia.genjiao.activity.personal.ActivityBalance
import com.talrolia.genjiao.activity.personal.ActivityCollectionGoods
import com.talrolia.genjiao.activity.personal.ActivityFollowShop
import com.talrolia.genjiao.activity.personal.ActivityMyCoupon
import com.talrolia.genjiao.activity.personal.ActivityMyFootprint
import com.talrolia.genjiao.activity.personal.ActivityMyLovePet
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.personal.ActivityMyPetcoin
import com.talrolia.genjiao.activity.personal.ActivityMyServiceCard
import com.talrolia.genjiao.activity.personal.ActivityPersonalInfo
import com.talrolia.genjiao.activity.personal.ActivitySellfavorsManager
import com.talrolia.genjiao.activity.personal.ActivitySetting
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ProductRecommondResult
import com.talrolia.genjiao.utils.CustomGradLayoutManager

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.px2dp
import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

/**
 * All views are looked up through fvc on the fragment_personal layout. Each handler wraps its work
 * in a try/catch that only prints the stack trace, so a failure leaves the screen partly updated
 * instead of crashing.
 */
class FragmentPersonal:SrtBaseFragment() {


    /**
     * Assigned only in initWidgets. Reading it before then throws
     * UninitializedPropertyAccessException, which the surrounding catch blocks just print.
     */
    lateinit var adapter: RecomendGoodsAdapter
    /**
     * Passed to the adapter's constructor. It is changed in place (clear, addAll) rather than
     * reassigned, and every change is followed by adapter.notifyDataSetChanged().
     */
    var datas = arrayListOf<ProductRecomend>()

    /**
     * The ids registered with click here are the ids that onWidgetsClick switches on.
     */
    override fun setListener() {
        super.setListener()
        click(fvc<CircleImageView>(R.id.civHeadImage))
        click(fvc<TextView>(R.id.tvRealname))
        click(fvc<TextView>(R.id.tvId))
        click(fvc<ImageView>(R.id.ivSetting))
        click(fvc<ImageView>(R.id.ivSetting2))
        click(fvc<ConstraintLayout>(R.id.clMsgs))
        click(fvc<ConstraintLayout>(R.id.clMsgs2))
        click(fvc<Button>(R.id.btnLogin))
        click(fvc<Button>(R.id.btnRegister))
        click(fvc<LinearLayout>(R.id.llCollection))
        click(fvc<LinearLayout>(R.id.llFollowShop))
        click(fvc<LinearLayout>(R.id.llFootPrint))
        click(fvc<LinearLayout>(R.id.llLineSign))
        click(fvc<TextView>(R.id.tvViewAllOrder))
        click(fvc<ImageView>(R.id.ivViewAllOrder))
        click(fvc<LinearLayout>(R.id.llDfk))
        click(fvc<LinearLayout>(R.id.llDct))
        click(fvc<LinearLayout>(R.id.llDfh))
        click(fvc<LinearLayout>(R.id.llDpj))
        click(fvc<LinearLayout>(R.id.llTksh))
        click(fvc<LinearLayout>(R.id.llCb))
        click(fvc<LinearLayout>(R.id.llServiceCard))
        click(fvc<LinearLayout>(R.id.llYhq))
        click(fvc<LinearLayout>(R.id.llBanlce))
        click(fvc<LinearLayout>(R.id.llScgl))
        click(fvc<LinearLayout>(R.id.llMyAc))
        click(fvc<LinearLayout>(R.id.llMember))
        click(fvc<LinearLayout>(R.id.llPtfw))
        click(fvc<LinearLayout>(R.id.llSjrz))
        click(fvc<LinearLayout>(R.id.llTjHy))
        click(fvc<LinearLayout>(R.id.llGrade))
        click(fvc<LinearLayout>(R.id.llYmsq))
        click(fvc<LinearLayout>(R.id.llAcda))

        // 根据滑动距离来设置标题栏透明度
        try {
            fvc<NestedScrollView>(R.id.svView).setOnScrollChangeListener(object :
                NestedScrollView.OnScrollChangeListener {

                override fun onScrollChange(v:NestedScrollView, scrollX:Int, scrollY:Int, oldScrollX:Int, oldScrollY:Int) {
                    // scrollY arrives in pixels. Converting it to dp makes the 240 fade distance
                    // below a dp distance rather than a pixel count.
                    val y = scrollY.toFloat().px2dp()
                    // dp200 holds 240, the same threshold that is also written as a literal in the
                    // branches below.
                    val dp200 = 240
                    // The branches map the offset to four header states: 0 is transparent, 1 to
                    // 239 fades, exactly 240 is opaque in the inner branch, and anything above 240
                    // is opaque through the outer else-if.
                    if(y <= dp200) {

                        // The background alpha grows linearly over 240 dp. For example, y = 120
                        // gives 120 / 240 * 255 = 127.5, truncated to 127, and the icons get alpha
                        // 0.5.
                        val a = (y.toDouble() / 240 * 255).toInt()
                        // Inside the outer y <= 240 branch this holds only when y is exactly 240.
                        // The header becomes fully opaque, clMsgs2 replaces clMsgs, and the
                        // llCartRad badge is hidden.
                        if(y >= dp200) {
                            fvc<LinearLayout>(R.id.llMyHead).setBackgroundColor(Color.argb(255, 255, 255, 255))
                            fvc<TextView>(R.id.tvMyName).setTextColor(Color.argb(255, 0, 0, 0))
                            fvc<ImageView>(R.id.ivSetting2).alpha = 1f
                            fvc<ImageView>(R.id.ivMessage2).alpha = 1f
                            fvc<ConstraintLayout>(R.id.clMsgs2).visibility = View.VISIBLE
                            fvc<ConstraintLayout>(R.id.clMsgs).visibility = View.INVISIBLE

                            fvc<LinearLayout>(R.id.llCartRad).visibility = View.INVISIBLE
                        }else if (y == 0) {
                            // At the top of the page the header and its second set of icons are
                            // fully transparent, and the first message group with its llCartRad
                            // badge is shown instead.
                            fvc<LinearLayout>(R.id.llMyHead).setBackgroundColor(Color.argb(0, 255, 255, 255))
                            fvc<TextView>(R.id.tvMyName).setTextColor(Color.argb(0, 0, 0, 0))
                            fvc<ImageView>(R.id.ivSetting2).alpha = 0f
                            fvc<ImageView>(R.id.ivMessage2).alpha = 0f
                            fvc<ConstraintLayout>(R.id.clMsgs).visibility = View.VISIBLE
                            fvc<LinearLayout>(R.id.llCartRad).visibility = View.VISIBLE
                            fvc<ConstraintLayout>(R.id.clMsgs2).visibility = View.INVISIBLE
                        }else if(y <= 240) {
                            // For 1 to 239 dp the background, the title text and both second-set
                            // icons fade in together, while the first message group and its badge
                            // are hidden.
                            fvc<LinearLayout>(R.id.llMyHead).setBackgroundColor(Color.argb(a, 255, 255, 255))
                            fvc<TextView>(R.id.tvMyName).setTextColor(Color.argb(a, 0, 0, 0))
                            fvc<ImageView>(R.id.ivSetting2).alpha = y / 240f
                            fvc<ImageView>(R.id.ivMessage2).alpha = y / 240f
                            fvc<ConstraintLayout>(R.id.clMsgs2).visibility = View.VISIBLE

                            fvc<LinearLayout>(R.id.llCartRad).visibility = View.INVISIBLE
                            fvc<ConstraintLayout>(R.id.clMsgs).visibility = View.INVISIBLE
                        }
                    } else if (y >= dp200) {
                        // Past 240 dp the header is set fully opaque without using a, because the
                        // formula would exceed 255 there (y = 480 would give 510).
                        fvc<LinearLayout>(R.id.llMyHead).setBackgroundColor(Color.argb(255, 255, 255, 255))

                        fvc<TextView>(R.id.tvMyName).setTextColor(Color.argb(255, 0, 0, 0))
                        fvc<ImageView>(R.id.ivSetting2).alpha = 1f
                        fvc<ImageView>(R.id.ivMessage2).alpha = 1f
                        fvc<ConstraintLayout>(R.id.clMsgs2).visibility = View.VISIBLE
                        fvc<ConstraintLayout>(R.id.clMsgs).visibility = View.INVISIBLE
                        fvc<LinearLayout>(R.id.llCartRad).visibility = View.INVISIBLE
                    }
                }
            })
        }catch (ex : Exception) {
            // This catch covers only registering the listener. Exceptions thrown later inside
            // onScrollChange are not caught here.
            ex.printStackTrace()
        }

    }

    /**
     * Screens opened with request code 1000 come back here. Whatever the resultCode is, action
     * 2000 is posted on the default EventBus. studentEventBus in this class reacts only to 2100.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if(requestCode == 1000) {
                EventBus.getDefault().post(EventBusModel(2000, ""))
            }
        }catch (ex : Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Posts action 2000 each time the fragment becomes visible to the user. Nothing is posted when
     * it becomes invisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser) {
            try {
                EventBus.getDefault().post(EventBusModel(2000, ""))
            }catch (ex : Exception){
                ex.printStackTrace()
            }
        }
    }

    /**
     * Only delegates, so a show or hide change posts no event and does not reload the profile.
     */
    override fun onHiddenChanged(hidden:Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun initWidgets() {
        try {
            // Registering first lets studentEventBus receive action 2100 once the fragment is set
            // up.
            registerEventBus()
            // 设置推荐商品 显示
            val layoutManager = CustomGradLayoutManager(mContext, 2)
            // Recommended goods are laid out in a grid with a span count of 2.
            fvc<RecyclerView>(R.id.rvData).layoutManager = layoutManager
            adapter = RecomendGoodsAdapter(mContext, datas)
            // A tapped item is handed to skinActivity, which opens the product page.
            adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener{
                override fun onItemClick(data: ProductRecomend) {
                    skinActivity(data)
                }

            }
            fvc<RecyclerView>(R.id.rvData).adapter = adapter
        }catch (ex : Exception) {
            ex.printStackTrace()
        }
    }

    override fun onWidgetsClick(v: View) {
        try {
            super.onWidgetsClick(v)
            // Each branch wrapped in isLogin() acts only when that call returns true. The rest
            // open their screen without that check.
            when(v.id) {
                // Login and register open the same activity, with extra flag set to 1 for login
                // and 2 for register. Request code 1000 routes the return through
                // onActivityResult.
                R.id.btnLogin -> {
                    Log.v("Login当前时间---", System.currentTimeMillis().toString())
                    val intent = Intent(getActivity(), ActivityLoginOrRegister::class.java)
                    intent.putExtra("flag", 1)
                    startActivityForResult(intent, 1000)
                }
                R.id.btnRegister -> {
                    Log.v("Register当前时间---", System.currentTimeMillis().toString())
                    val intent = Intent(getActivity(), ActivityLoginOrRegister::class.java)
                    intent.putExtra("flag", 2)
                    startActivityForResult(intent, 1000)
                }
                // The head image, real name and ID text all open ActivityPersonalInfo, and none of
                // them checks isLogin().
                R.id.civHeadImage -> {
                    startActivityForResult(Intent(getActivity(), ActivityPersonalInfo::class.java), 1000)
                }
                R.id.llGrade -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityWebView::class.java)
                        intent.putExtra("title", "等级")
                        // The page address is ServiceUrl.getNET_URL2() plus a path, with
                        // getToken() put in place of %s. A base B and token T give B/Garde/T.
                        val url = String.format(ServiceUrl.getNET_URL2() + "/Garde/%s", getToken())
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
                R.id.tvRealname -> {
                    startActivityForResult(Intent(getActivity(), ActivityPersonalInfo::class.java), 1000)
                }
                R.id.tvId -> {
                    startActivityForResult(Intent(getActivity(), ActivityPersonalInfo::class.java), 1000)
                }
                // Both settings icons open the same screen; one sits in the header that fades in
                // on scroll.
                R.id.ivSetting,R.id.ivSetting2 -> {
                    startActivityForResult(Intent(getActivity(), ActivitySetting::class.java), 1000)
                }
                // The two message groups are the always-visible one and the one in the fading
                // header, and both open the message centre.
                R.id.clMsgs, R.id.clMsgs2 -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityMessageCentre::class.java), 1000)
                }
                R.id.llCollection -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityCollectionGoods::class.java), 1000)
                }
                R.id.llFollowShop -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityFollowShop::class.java), 1000)
                }
                R.id.llFootPrint -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityMyFootprint::class.java), 1000)
                }
                // With no pets in app.pets, a CommonDialog is shown whose lambda opens
                // ActivityMyLovePet. Otherwise the pet home page opens. app!! throws if app is
                // null, and the outer catch prints that.
                R.id.llAcda -> {
                    if(isLogin()) {
                        if(app!!.pets.size == 0) {
                            CommonDialog ( "提示", "您当前没有宠物，请先添加爱宠", mContext as Activity){
                                val intent = Intent(getActivity(), ActivityMyLovePet::class.java)
                                startActivityForResult(intent, 1000)
                            }.showDialog()
                        }else {
                            startActivityForResult(Intent(getActivity(), ActivityPetHomePage::class.java), 1000)
                        }
                    }
                }
                R.id.llCb -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityMyPetcoin::class.java), 1000)
                }
                R.id.llServiceCard -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityMyServiceCard::class.java), 1000)
                }
                R.id.llYhq -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityMyCoupon::class.java), 1000)
                }
                R.id.llBanlce -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityBalance::class.java), 1000)
                }
                // Opens the same ActivityMyPetcoin screen as llCb.
                R.id.llIntegral -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityMyPetcoin::class.java), 1000)
                }
                R.id.llMyAc -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivityMyLovePet::class.java), 1000)
                }
                R.id.llMember -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityWebView::class.java)
                        intent.putExtra("title", "会员权益")
                        // The string has no % specifiers, so String.format returns it unchanged.
                        // This page gets no token.
                        val url = String.format(ServiceUrl.getNET_URL2() + "/Article/10015/1")
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
                R.id.llPtfw -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityWebView::class.java)
                        intent.putExtra("title", "平台服务")
                        val url = String.format(ServiceUrl.getNET_URL2() + "/PlatformServices/%s/123", getToken())
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
                R.id.llSjrz -> {
                    if(isLogin()) {
                        // The merchant page needs all five of these permissions before it opens
                        // directly.
                        val requestPermission = arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)

                        // 判断是否获得了权限
                        if(EasyPermissions.hasPermissions(mContext!!, *requestPermission)) {
                            // EasyPermissions.hasPermissions is true only when every listed
                            // permission is already granted. In that case the page opens here;
                            // otherwise request 3000 carries on in onRequestPermissionsResult.
                            val intent = Intent(mContext, ActivityWebView::class.java)
                            intent.putExtra("title", "商家入驻")
                            // This URL carries getAccount() in place of %s, not the token used by
                            // the other web pages.
                            val url = String.format(ServiceUrl.getNET_URL2() + "/HelloWorld/%s", getAccount())
                            intent.putExtra("url", url)
                            startActivity(intent)
                        }else {
                            // Request code 3000 is the code that onRequestPermissionsResult
                            // matches. The string is the rationale shown to the user.
                            EasyPermissions.requestPermissions(this,"授权能后方可使用，谢谢。", 3000, *requestPermission)
                        }

                    }
                }

                R.id.llTjHy -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityWebView::class.java)
                        intent.putExtra("title", "推荐好友")
                        val url = String.format(ServiceUrl.getNET_URL2() + "/Invent/%s", getToken())
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
                R.id.llTksh -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityWebView::class.java)
                        intent.putExtra("title", "退款售后")
                        val url = String.format(ServiceUrl.getNET_URL2() + "/ApplicationSale/%s", getToken())
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
                R.id.llYmsq -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityWebView::class.java)
                        intent.putExtra("title", "健康管理")
                        val url = String.format(ServiceUrl.getNET_URL2() + "/Management/%s/2", getToken())
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
                R.id.llScgl -> {
                    if(isLogin()) startActivityForResult(Intent(getActivity(), ActivitySellfavorsManager::class.java), 1000)
                }
                R.id.tvViewAllOrder -> {
                    if(isLogin()) {
                        // Orders use startActivity, not startActivityForResult, so returning from
                        // them does not post action 2000. viewflag 0 is sent for the all-orders
                        // text, and 1 to 4 for the four status tiles below.
                        val intent = Intent(mContext, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 0)
                        startActivity(intent)
                    }

                }
                R.id.llDfk -> {
                    // 待付款
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityMyOrder::class.java)
                        // viewflag 1 comes from llDfk, 2 from llDct, 3 from llDfh and 4 from
                        // llDpj.
                        intent.putExtra("viewflag", 1)
                        startActivity(intent)
                    }
                }
                R.id.llDct -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 2)
                        startActivity(intent)
                    }
                }
                R.id.llDfh -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 3)
                        startActivity(intent)
                    }
                }
                R.id.llDpj -> {
                    if(isLogin()) {
                        val intent = Intent(mContext, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 4)
                        startActivity(intent)
                    }
                }
            }
        }catch (ex : Exception) {
            // A single catch covers every branch, including a null app, a failed cast of mContext
            // to Activity, and a missing view.
            ex.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults:IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // For code 3000 this opens the same merchant page as the click path, with getAccount() in
        // the URL.
        if(requestCode == 3000) {
            try {
                val intent = Intent(mContext, ActivityWebView::class.java)
                intent.putExtra("title", "商家入驻")
                val url = String.format(ServiceUrl.getNET_URL2() + "/HelloWorld/%s", getAccount())
                intent.putExtra("url", url)
                startActivity(intent)
            }catch (ex : Exception){
                ex.printStackTrace()
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun initData() {
        super.initData()
    }

    /**
     * Runs the base loading first, then refreshes the profile and the recommended goods.
     */
    override fun loadData() {
        try {
            super.loadData()

            // 展示个人信息
            loadingData()
        }catch (ex : Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The screen has two states. A non-null app?.member shows the member panel; a null app or a
     * null member both give the logged-out panel. In both states the recommended goods are then
     * reloaded.
     */
    private fun loadingData() {
        try {
            val member = app?.member
            if(member != null) {
                // 展示用户信息
                fvc<LinearLayout>(R.id.llLoginInfo).visibility = View.GONE
                fvc<LinearLayout>(R.id.llUserInfo).visibility = View.VISIBLE

                fvc<TextView>(R.id.tvRealname).text = member.nickname
                // The system id is shown with an "ID:" prefix, so systemid 1234 reads "ID:1234".
                fvc<TextView>(R.id.tvId).text = "ID:" + member.systemid

                fvc<TextView>(R.id.tvGradeName).text = member.lever.toString()
                //这里显示的是等级图标
                Glide.with(this).load(member.logo).placeholder(R.mipmap.icon_81).into(fvc<CircleImageView>(R.id.civGrade))

                // Glide.with(this) ties the load to this fragment's lifecycle. The placeholder
                // stays until headimg loads, or stays on if it never does.
                Glide.with(this).load(member.headimg).placeholder(R.mipmap.icon_04).into(fvc<CircleImageView>(R.id.civHeadImage))

                fvc<TextView>(R.id.tvCollectNum).text = member.productnum.toString()
                fvc<TextView>(R.id.tvFollowShopNum).text = member.storenum.toString()
                fvc<TextView>(R.id.tvFootPrintNum).text = member.footnum.toString()
                fvc<TextView>(R.id.tvLineSignNum).text = member.daynum.toString()
                fvc<TextView>(R.id.tvCb).text = member.coin.toString()
                fvc<TextView>(R.id.tvServiceCard).text = member.service.toString()
                fvc<TextView>(R.id.tvYhq).text = member.couponnum.toString()
                fvc<TextView>(R.id.tvBanlce).text = member.money.toString()

                fvc<ConstraintLayout>(R.id.clMsgs).visibility = View.VISIBLE
                fvc<ConstraintLayout>(R.id.clMsgs2).visibility = View.INVISIBLE
                // The message count is capped for display: 10 or more shows "9+". Zero still shows
                // "0" here, whereas the order badges below are hidden at zero.
                if(member.msgnum >= 10) {
                    fvc<TextView>(R.id.tvCartRad).text = "9+"
                    fvc<TextView>(R.id.tvCartRad2).text = "9+"
                }else {
                    fvc<TextView>(R.id.tvCartRad).text = member.msgnum.toString()
                    fvc<TextView>(R.id.tvCartRad2).text = member.msgnum.toString()
                }

                // Each order badge follows the same rule. Above 0 it is shown, 10 or more reads
                // "9+", and 0 hides it as INVISIBLE so it keeps its space. So paynum 12 shows
                // "9+", 3 shows "3", and 0 hides it.
                if(member.paynum > 0) {
                    fvc<LinearLayout>(R.id.llPaynum).visibility = View.VISIBLE
                    if(member.paynum >= 10) {
                        fvc<TextView>(R.id.tvPaynum).text = "9+"
                    }else {
                        fvc<TextView>(R.id.tvPaynum).text =
                            member.paynum.toString()
                    }
                }else {
                    fvc<LinearLayout>(R.id.llPaynum).visibility = View.INVISIBLE
                }

                // Same badge rule for groupnum.
                if(member.groupnum > 0) {
                    fvc<LinearLayout>(R.id.llGroupnum).visibility = View.VISIBLE
                    if(member.groupnum >= 10) {
                        fvc<TextView>(R.id.tvGroupnum).text = "9+"
                    }else {
                        fvc<TextView>(R.id.tvGroupnum).text =
                            member.groupnum.toString()
                    }
                }else {
                    fvc<LinearLayout>(R.id.llGroupnum).visibility = View.INVISIBLE
                }

                // Same badge rule for receivenum.
                if(member.receivenum > 0) {
                    fvc<LinearLayout>(R.id.llReceivenum).visibility = View.VISIBLE
                    if(member.receivenum >= 10) {
                        fvc<TextView>(R.id.tvReceivenum).text = "9+"
                    }else {
                        fvc<TextView>(R.id.tvReceivenum).text =
                            member.receivenum.toString()
                    }
                }else {
                    fvc<LinearLayout>(R.id.llReceivenum).visibility = View.INVISIBLE
                }

                // Same badge rule for assetnum.
                if(member.assetnum > 0) {
                    fvc<LinearLayout>(R.id.llAssetnum).visibility = View.VISIBLE
                    if(member.assetnum >= 10) {
                        fvc<TextView>(R.id.tvAssetnum).text = "9+"
                    }else {
                        fvc<TextView>(R.id.tvAssetnum).text =
                            member.assetnum.toString()
                    }
                }else {
                    fvc<LinearLayout>(R.id.llAssetnum).visibility = View.INVISIBLE
                }

                // Same badge rule for salenum.
                if(member.salenum > 0) {
                    fvc<LinearLayout>(R.id.llSalenum).visibility = View.VISIBLE
                    if(member.salenum >= 10) {
                        fvc<TextView>(R.id.tvSalenum).text = "9+"
                    }else {
                        fvc<TextView>(R.id.tvSalenum).text =
                            member.salenum.toString()
                    }
                }else {
                    fvc<LinearLayout>(R.id.llSalenum).visibility = View.INVISIBLE
                }

            }else {
                // 用户未登录
                fvc<LinearLayout>(R.id.llLoginInfo).visibility = View.VISIBLE
                // The logged-out panel replaces the member panel, and GONE removes its space.
                fvc<LinearLayout>(R.id.llUserInfo).visibility = View.GONE
                // 设置用户头像
                fvc<CircleImageView>(R.id.civHeadImage).setBackgroundResource(R.mipmap.icon_04)

                // Every counter is reset to "0" so that no values from an earlier member stay on
                // screen.
                fvc<TextView>(R.id.tvCollectNum).text = "0"
                fvc<TextView>(R.id.tvFollowShopNum).text = "0"
                fvc<TextView>(R.id.tvFootPrintNum).text = "0"
                fvc<TextView>(R.id.tvLineSignNum).text = "0"
                fvc<TextView>(R.id.tvCb).text = "0"
                fvc<TextView>(R.id.tvServiceCard).text = "0"
                fvc<TextView>(R.id.tvYhq).text = "0"
                fvc<TextView>(R.id.tvBanlce).text = "0"

                fvc<TextView>(R.id.tvCartRad).text = "0"
                fvc<TextView>(R.id.tvCartRad2).text = "0"

                fvc<ConstraintLayout>(R.id.clMsgs).visibility = View.VISIBLE
                fvc<ConstraintLayout>(R.id.clMsgs2).visibility = View.INVISIBLE

                // All five order badges are hidden when no member is present.
                fvc<LinearLayout>(R.id.llGroupnum).visibility = View.INVISIBLE
                fvc<LinearLayout>(R.id.llPaynum).visibility = View.INVISIBLE
                fvc<LinearLayout>(R.id.llReceivenum).visibility = View.INVISIBLE
                fvc<LinearLayout>(R.id.llAssetnum).visibility = View.INVISIBLE
                fvc<LinearLayout>(R.id.llSalenum).visibility = View.INVISIBLE
            }

            // 加载猜你喜欢
            datas.clear()
            // bindingRecommendToAdapter only appends, so clearing first keeps a reload from
            // doubling the list. If the request fails, the grid stays empty.
            adapter.notifyDataSetChanged()
            loadingRecommendGoods()
        }catch (ex : Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Asks for recommended goods with type 3 and the current token, and appends them when the
     * reply succeeds.
     */
    private fun loadingRecommendGoods() {
        try {
            val request = ProductRecommondRequest()
            request.token = getToken()
            request.type = 3

            // POSTs request.getParameters() to ServiceUrl.recommendListUrl. The success and fail
            // blocks handle the reply.
            http {
                url = ServiceUrl.recommendListUrl
                httpType = HttpType.POST
                body = request.getParameters()
                success {
                    // The reply body is parsed with Gson. Only status "ok" fills the grid; any
                    // other status is dropped without a message. data!! throws when an "ok" reply
                    // has no data.
                    val rsp = Gson().fromJson(it, ProductRecommondResult::class.java)
                    if(rsp.status == "ok") {
                        bindingRecommendToAdapter(rsp.data!!)
                    }
                }

                fail {
                    // On a transport failure the error's msg is shown as a toast, and the list
                    // stays as loadingData left it.
                    toast(it.msg)
                }
            }
        }catch (ex : Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Appends to datas and refreshes the whole grid. Because loadingData clears datas first, the
     * grid shows only the latest reply.
     */
    internal fun bindingRecommendToAdapter(datas: List<ProductRecomend>) {
        try {
            this.datas.addAll(datas.toList())
            adapter.notifyDataSetChanged()
        }catch (ex : Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A null item is ignored. goodsInfoUrl is filled with the token first and then the product id,
     * in that order. The product id, name and image go along as extras, and request code 1000
     * posts action 2000 when the user returns.
     */
    fun skinActivity(data: ProductRecomend?) {
        if (data != null) {
            try {
                val intent = Intent(mContext, ActivityGoodsWebView::class.java)
                intent.putExtra("productid", data.productid)
                intent.putExtra("title", data.name)
                intent.putExtra("image", data.image)
                val url = String.format(ServiceUrl.goodsInfoUrl, getToken(), data.productid)
                intent.putExtra("url", url)
                startActivityForResult(intent, 1000)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so loadingData updates views there
     * whichever thread posted it. Only action 2100 reloads; every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        try {
            if(msg.action==2100) {
                loadingData()
            }
        }catch (ex : Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The layout whose views fvc looks up.
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_personal
    }

    /** The view of this page with the given id. */
    private fun <T : View> fvc(id: Int): T = requireView().findViewById(id)

}
