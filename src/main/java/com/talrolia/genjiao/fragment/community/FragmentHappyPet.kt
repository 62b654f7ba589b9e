/*
 * Shows a banner pager above a paged list of pets that can be viewed under one of four list types.
 * loadData fetches the banners and the first page. Each page request sends page, an amount of 10
 * and viewFlag as its type, and bindingDataToView appends the reply to datas, which the adapter
 * displays, then advances page. Tapping a type tab, pulling to refresh, or getting result 2000
 * back from the detail web view all reset page to 1, clear datas and reload. loadingComplete ends
 * the refresh and load-more states through mHandler, and onDestroy drops any of its pending posts.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.HappyPetAdapter
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult
import com.talrolia.genjiao.http.platform.HappyPet
import com.talrolia.genjiao.http.platform.HappyPetListRequest
import com.talrolia.genjiao.http.platform.HappyPetListResult

import kotlinx.android.synthetic.main.fragment_happy_pet.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class FragmentHappyPet:SrtBaseFragment() {

    /**
     * Assigned only in initWidgets, so setListener touches it safely only after initWidgets has
     * run; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: HappyPetAdapter
    /**
     * Next page to request; starts at 1 and is advanced by bindingDataToView only when a reply
     * carries data.
     */
    var page = 1
    //    列表类型：1-tvTj   2-tvRm  3-tvZx   4-tvGz
    var viewFlag = 1
    /**
     * Backing list shared with the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    var datas = ArrayList<HappyPet>()
    /**
     * 用于结束刷新/加载状态的handler
     */
    var mHandler: Handler = object :Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }
    override fun bindLayout()= R.layout.fragment_happy_pet

    override fun setListener() {
        click(tvHlphb)
        click(tvTj)
        click(tvRm)
        click(tvZx)
        click(tvGz)
        // Initial selection matches viewFlag = 1, keeping the highlighted tab consistent with the
        // first request's type.
        tvHlmc.isSelected = true
        tvHlphb.isSelected = false
        tvTj.isSelected = true
        tvRm.isSelected = false
        tvZx.isSelected = false
        tvGz.isSelected = false
        // Clears the list before the request so the reply's page 1 is not appended after stale
        // rows.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading()){
            adapter.closeLoadAnimation()
        }
        // The load-more callback requests the current page value, which the previous success has
        // already advanced.
        adapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadingData()
            }
        } , rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun initWidgets() {
        adapter = HappyPetAdapter(mContext,datas)
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int) {
                skinActivity(position)
            }
        })
        rvData.adapter = adapter
    }

    override fun onWidgetsClick(v: View) {
        // Each tab sets only its own view selected and records viewFlag from 1 to 4. A tvHlphb
        // click posts event 1002 but keeps the current viewFlag.
        when(v.id){
            R.id.tvHlphb->{
                EventBus.getDefault().post(EventBusModel(1002,""))
            }
            R.id.tvTj->{
                tvTj.isSelected = true
                tvRm.isSelected = false
                tvZx.isSelected = false
                tvGz.isSelected = false
                viewFlag = 1
            }
            R.id.tvRm->{
                tvTj.isSelected = false
                tvRm.isSelected = true
                tvZx.isSelected = false
                tvGz.isSelected = false
                viewFlag = 2
            }
            R.id.tvZx->{
                tvTj.isSelected = false
                tvRm.isSelected = false
                tvZx.isSelected = true
                tvGz.isSelected = false
                viewFlag = 3
            }
            R.id.tvGz->{
                tvTj.isSelected = false
                tvRm.isSelected = false
                tvZx.isSelected = false
                tvGz.isSelected = true
                viewFlag = 4
            }
        }
        // Runs after every handled click, tvHlphb included, so any click restarts the list from
        // page 1.
        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
    }

    override fun initData() {
        super.initData()

    }

    override fun loadData() {
        super.loadData()
        loadingBanner()
        loadingData()
    }

    /**
     * 获取banner数据
     */
    private fun loadingBanner(){
        val request = BannerListRequest()
        request.token = token
        // The banner request always asks for classfy 3.
        request.classfy = 3
        http {
            url = ServiceUrl.bannerListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, BannerListResult::class.java)
                if (result.status == "ok") {
                    // An "ok" reply without data leaves the banner unbound.
                    result.data?.let { bindingBannerToView(it) }
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    override fun onDestroy() {
        // Removes every pending loadingComplete runnable so none reaches srlData or adapter after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
        if (vpBanner != null && vpBanner.adapter != null && vpBanner.adapter is BannerIndexAdapter){
            (vpBanner.adapter as BannerIndexAdapter).startBnnder()
        }
        super.onDestroy()
    }
    /**
     * 绑定数据到view
     */
    private fun bindingBannerToView(datas : List<BannerListEntity>){
        // Calls startBnnder on a previous BannerIndexAdapter before it is replaced, since each
        // call builds a fresh adapter.
        if (vpBanner.adapter is BannerIndexAdapter){
            (vpBanner.adapter as BannerIndexAdapter).startBnnder()
        }
        val adapter = BannerIndexAdapter(vpBanner,mContext,llBannerPoints)
        adapter.setDatas(datas)
        vpBanner.adapter = adapter
    }
    /**
     * 获取爱宠列表数据
     */
    private fun loadingData(){
        val request = HappyPetListRequest()
        request.token = token
        request.page = page
        request.amount = 10
        request.type = viewFlag
        http {
            url = ServiceUrl.happyPetListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, HappyPetListResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // Chooses how loading ends from the page size. For example, 10 items map to 0 and
                // loadingComplete(2), leaving load-more enabled. 7 items map to 1 and
                // loadingComplete(1), which ends load-more.
                when(if (result.data==null) 0 else if (result.data!!.size>=10) 0 else 1){
                    0-> {
                        loadingComplete(2)
                    }
                    1-> {
                        loadingComplete(1)
                    }
                }
            }
            fail {
                toast(it.msg)
                // A failed request still ends the refresh spinner and marks load-more as failed so
                // the user can retry.
                loadingComplete(0)
            }
        }
    }
    /**
     * 0 失败
     * 1 完成，无更多
     * 2 完成，更多
     */
    fun loadingComplete(showType:Int){
        // Both the failure and "more" cases wait 1000 ms before ending, while "no more" is posted
        // at once. Each case first stops the refresh spinner if it is showing.
        when(showType){
            0-> mHandler.postDelayed({
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                adapter.loadMoreFail()
            } , 1000)
            1-> mHandler.post(Runnable {
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                adapter.loadMoreEnd()
            })
            2-> mHandler.postDelayed({
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                adapter.loadMoreComplete()
            },1000)
        }
    }

    fun skinActivity(position: Int){
        // position comes from the adapter click, so it indexes the same datas list the adapter
        // shows.
        val pet = datas[position]
        val intent = Intent(mContext , ActivityWebView::class.java)
        intent.putExtra("title" , "爱宠档案")
        var url = ServiceUrl.lovePetInfoUrl
        // lovePetInfoUrl is a format string filled with the token first and the pet id second.
        url = String.format(url , token , pet.id)
        intent.putExtra("url" ,url)
        // Request code 1000 is what onActivityResult matches to decide whether to reload.
        startActivityForResult(intent , 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1000->{
                when(resultCode){
                    // Result 2000 from the detail page reloads the list from page 1 with the
                    // current viewFlag.
                    2000->{//数据刷新
                        page = 1
                        datas.clear()
                        adapter.notifyDataSetChanged()
                        loadingData()
                    }
                }
            }
        }
    }

    private fun bindingDataToView(data: List<HappyPet>?){
        // A null list leaves page unchanged, so the next load-more asks for the same page again.
        // Otherwise page goes from n to n+1 and the new items are appended after the existing
        // ones.
        if (data != null){
            page++
            datas.addAll(data.toList())
            adapter.notifyDataSetChanged()
        }
    }
}
