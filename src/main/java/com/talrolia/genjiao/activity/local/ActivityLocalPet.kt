/*
 * Shows a searchable, sortable and filterable list of pets fetched page by page from the pet-shop
 * list service. Every reset path (pull-to-refresh, keyword search, cancel, sort tabs, the filter
 * pop-up and a returning detail screen) does the same thing. It sets page to 1, clears datas,
 * notifies the adapter and calls loadingData. loadingData builds one request from the current
 * page, sort flag, keyword and filter fields, then on an "ok" reply hands the rows to
 * bindingDataToView. That method appends them to datas and advances page. loadingComplete then
 * ends the refresh spinner and load-more state through mHandler, choosing by how many rows came
 * back.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.pet.LocalPetListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.PetShopListRequest
import com.talrolia.genjiao.http.business.PetShopListResult
import com.talrolia.genjiao.http.localService.LocalPetListEntity
import com.talrolia.shop.pop.ChooseTypePopWindow
import com.talrolia.shop.pop.ScreenPetPopWindow
import pers.victor.ext.toast

class ActivityLocalPet:SrtBaseActivity() {

    lateinit var adapter: LocalPetListAdapter

    lateinit var screenPop: ScreenPetPopWindow

    /**
     * Filter values set only by the screenPop callback and sent unchanged with every request; 0 is
     * their starting value.
     */
    var birthflag=0
    var insect=0
    var lever=0
    var vaccin=0

    /**
     * Next page to request; reset to 1 before each fresh load and incremented once per successful
     * "ok" reply in bindingDataToView.
     */
    var page = 1
    var viewFlag=1
    var viewType=1
    /**
     * Sort flag sent as the request's flag; set by the three sort tabs and not always equal to
     * zhType (zhType 3 maps to searchtype 4).
     */
    var searchtype=1
    var zhType=1
    var showModel=1

    var typeid="0"
    var minPrice="0"
    var maxPrice="0"


    /**
     * Backing list shared with the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    var datas=ArrayList<LocalPetListEntity>()
    override fun bindLayout(): Int {
        return R.layout.activity_local_pet
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()

        setTitle("跟脚宝贝")
        // The adapter gets this same datas instance, so clearing or appending to datas changes
        // what it shows.
        adapter= LocalPetListAdapter(this,datas)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                skinActivity(position)
            }
        }


        findViewById<RecyclerView>(R.id.rvData).adapter=adapter


        // The pop-up hands back price range and four filter values; they replace the current ones
        // and restart from page 1.
        screenPop= ScreenPetPopWindow(findViewById<LinearLayout>(R.id.llSx)){minprice,maxprice,mlever,mvaccin,minsect,mbirthflag->
            run {
                lever=mlever
                vaccin=mvaccin
                birthflag=mbirthflag
                insect=minsect
                minPrice=minprice
                maxPrice=maxprice
                page=1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    override fun setListener() {
        super.setListener()
        click(findViewById<ImageView>(R.id.ivBack))
        click(findViewById<TextView>(R.id.tvCancle))

        click(findViewById<LinearLayout>(R.id.llZh))
        click(findViewById<LinearLayout>(R.id.llXl))
        click(findViewById<LinearLayout>(R.id.llJg))
        click(findViewById<LinearLayout>(R.id.llSx))

        findViewById<TextView>(R.id.tvZh).isSelected = true
        // Pulling to refresh restarts from page 1; the spinner is turned off later in
        // loadingComplete, not here.
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page=1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        })

        if (adapter.isLoading){
            adapter.closeLoadAnimation()
        }

        // Load-more calls loadingData with the current page, which bindingDataToView has already
        // advanced past the last loaded page.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadingData()
            }
        },findViewById<RecyclerView>(R.id.rvData))
        adapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rvData))

        findViewById<EditText>(R.id.etKeyword).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action triggers a reload; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideKeyboard(findViewById<EditText>(R.id.etKeyword))
                    page=1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                    return true
                }
                return false
            }
        })
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.ivBack->{
                finish()
            }
            R.id.tvCancle->{
                page=1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llZh->{
                // The pop-up opens with the current zhType and returns the chosen entry as it.
                // Choices 1 and 2 are copied to searchtype as they are, and choice 3 becomes
                // searchtype 4.
                ChooseTypePopWindow(findViewById<LinearLayout>(R.id.llZh),zhType,{
                    zhType=it
                    when(zhType){
                        1->{
                            findViewById<TextView>(R.id.tvZh).text="综合"
                            searchtype=it

                        }
                        2->{
                            findViewById<TextView>(R.id.tvZh).text="新品"
                            searchtype=it
                        }
                        3->{
                            findViewById<TextView>(R.id.tvZh).text="评论"
                            searchtype=4
                        }
                    }
                    findViewById<TextView>(R.id.tvZh).isSelected=true
                    findViewById<TextView>(R.id.tvXl).isSelected=false
                    findViewById<TextView>(R.id.tvJg).isSelected=false
                    findViewById<ImageView>(R.id.ivJg).setImageResource(R.mipmap.icon_117)
                   // Like the other resets, this path and the sales and price tabs clear the
                   // list and notify the adapter before reloading.
                   page=1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()

                }).showAsDropDown(findViewById<LinearLayout>(R.id.llZh),0,0)
            }
            R.id.llXl->{
                findViewById<TextView>(R.id.tvZh).isSelected=false
                findViewById<TextView>(R.id.tvXl).isSelected=true
                findViewById<TextView>(R.id.tvJg).isSelected=false
                findViewById<ImageView>(R.id.ivJg).setImageResource(R.mipmap.icon_117)
                searchtype=3
                page=1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llJg->{
                findViewById<TextView>(R.id.tvZh).isSelected=false
                findViewById<TextView>(R.id.tvXl).isSelected=false
                findViewById<TextView>(R.id.tvJg).isSelected=true
                // Price sorting toggles. Any flag up to 4 (from the other tabs) starts at 5, then
                // each tap swaps between 5 and 6 with a matching icon. For example, 3 goes to 5,
                // then 6, then 5.
                when(searchtype){
                    in Int.MIN_VALUE..4->{
                        searchtype=5
                        findViewById<ImageView>(R.id.ivJg).setImageResource(R.mipmap.icon_115)
                    }
                    5->{
                        searchtype=6
                        findViewById<ImageView>(R.id.ivJg).setImageResource(R.mipmap.icon_116)
                    }
                    6->{
                        searchtype=5
                        findViewById<ImageView>(R.id.ivJg).setImageResource(R.mipmap.icon_115)
                    }
                }
                page=1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llSx->{
                screenPop.showAsDropDown(findViewById<LinearLayout>(R.id.llSx),0,0)
            }
        }
    }


    override fun initData() {
        super.initData()
        // typeid keeps "0" when the extra is absent; viewType later becomes the request's type,
        // and showModel decides whether location fields are blanked.
        if (intent.getStringExtra("typeid")!=null){
            typeid=intent.getStringExtra("typeid")
        }
        viewFlag=intent.getIntExtra("viewFlag",1)
        viewType=intent.getIntExtra("viewType",1)

        showModel=intent.getIntExtra("showModel",1)

        // No notifyDataSetChanged here: datas is still empty on first load, so there is nothing to
        // clear on screen.
        page=1
        datas.clear()
        loadingData()
    }

    /**
     * The keyword is read from the EditText on every call, so a later page keeps using whatever
     * text is in the box at that moment.
     */
    private fun loadingData(){
        val model=PetShopListRequest()
        model.token=getToken()
        model.page=page
        // Page size 10; loadingComplete compares the returned row count against this same 10 to
        // decide whether more pages exist.
        model.amount=10
        model.type=viewType

        model.flag=searchtype

        model.searchcontent=findViewById<EditText>(R.id.etKeyword).text.toString()

        model.minprice=minPrice
        model.maxprice=maxPrice
        model.lever=lever
        model.vaccin=vaccin
        model.birthflag=birthflag
        model.insect=insect

        // When showModel is 1, province, city and coordinates are sent as empty strings.
        if (showModel==1){
            model.province=""
            model.city=""
            model.longitude=""
            model.latitude=""
        }
        http {
            url=ServiceUrl.petShopListUrl
            httpType=HttpType.POST
            body=model.getParameters()
            success {
                val result = Gson().fromJson(it, PetShopListResult::class.java)
                // Rows are bound only when status is "ok", but the load state below is settled
                // either way.
                if(result.status=="ok"){
                    bindingDataToView(result.data)
                }
                // A null data list counts as 10 and is treated as a full page (mode 2). For
                // example, 7 rows end paging (mode 1), while exactly 10 rows allow another
                // load-more.
                if ((result.data?.size ?: 10) < 10){
                    loadingComplete(1)
                }else{
                    loadingComplete(2)
                }
            }
            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the activity; the posted runnables touch views.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    fun getMHandler() : Handler{
        return mHandler
    }

    fun setMHandler(mHandler: Handler){
        this.mHandler=mHandler
    }
    /**
     * 加载完成
     */
    fun loadingComplete(showType: Int) {
        // Mode 0 (failure) and mode 2 (more pages) run after 1000 ms, while mode 1 (last page)
        // runs at once. Each stops the spinner and then reports fail, complete or end to the
        // adapter.
        when (showType) {
            0 -> mHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing()) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    }
                    adapter.loadMoreFail()
                }
            }, 1000)
            1 -> mHandler.post(object : Runnable {
                override fun run() {
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing()) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    }
                    adapter.loadMoreEnd()
                }
            })
            2 -> mHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing()) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    }
                    adapter.loadMoreComplete()
                }
            }, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code paired with result 2000 triggers a full reload from page 1; other
        // results leave the list as it is.
        if (requestCode==1000&&resultCode==2000){
            page=1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    /**
     * 处理数据
     */
    internal fun bindingDataToView(data: List<LocalPetListEntity>?) {
        // page advances even when data is null or empty, so the next load-more asks for the
        // following page.
        page++
        data?.let {
            datas.addAll(it)
        }
        // The whole refresh layout is hidden when no rows have been loaded, and shown again once
        // any arrive.
        if (datas.size > 0) {
            findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.VISIBLE
        } else {
            findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int){
        val model=datas.get(position)
        val intent=Intent(this@ActivityLocalPet,ActivityGoodsWebView::class.java)
        intent.putExtra("title",model.title)
        intent.putExtra("image",model.image)
        // pettype picks between two detail URL templates filled with the token and item id; any
        // other pettype starts the screen without a "url" extra.
        when(model.pettype){
            1->{
                intent.putExtra("url",String.format(ServiceUrl.pePetInfoUrl,getToken(),model.id))
            }
            2->{
                intent.putExtra("url",String.format(ServiceUrl.locpetInfoUrl,getToken(),model.id))
            }
        }
        // Started with request code 1000 so that onActivityResult can reload the list when the
        // detail screen returns 2000.
        startActivityForResult(intent,1000)
    }

}
