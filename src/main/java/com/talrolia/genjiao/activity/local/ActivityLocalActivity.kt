/*
 * Shows a paged, vertical list of store activities fetched by POST, with pull-to-refresh and
 * load-more both going through loadingData. Each ok response appends to the shared datas list and
 * advances page, and the size of the returned page decides whether load-more ends or stays open.
 * Swipe refresh and a qualifying return from the store screen both reset page to 1 and clear datas
 * before reloading. Tapping a row opens the store home screen for a result, and a drop-down menu
 * offers home, phone and message actions.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.adapter.local.StoreActivitysAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.ServiceActivityListRequest
import com.talrolia.genjiao.http.localService.ServiceActivityListResult
import com.talrolia.genjiao.http.localService.StoreActivitys
import com.talrolia.shop.pop.ShopMoePopWindow

import kotlinx.android.synthetic.main.activity_local_activity.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class ActivityLocalActivity:SrtBaseActivity() {

    lateinit var adapter:StoreActivitysAdapter
    /**
     * Next page number to request; starts at 1 and is incremented in bindingDataToView after each
     * ok response.
     */
    var page = 1
    var viewFlag = 1
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    var datas:ArrayList<StoreActivitys> = ArrayList()
    /**
     * Only used to schedule loadingComplete's UI updates; handleMessage adds no behaviour.
     */
    var mHandler : Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun bindLayout(): Int = R.layout.activity_local_activity

    override fun initWidgets() {
        super.initWidgets()
        setTitle("优惠活动")
        rvData.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        adapter = StoreActivitysAdapter(this,datas)
        // The position indexes datas directly in skinActivity.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position: Int ->
            skinActivity(position)
        }
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(ivBack,vFunction)

        // The reset must come before loadingData so the request asks for page 1 and new rows are
        // not appended to old ones.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }

        if (adapter.isLoading) adapter.closeLoadAnimation()
        adapter.setOnLoadMoreListener({loadingData()},rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.ivBack->finish()
            R.id.vFunction-> ShopMoePopWindow(this,{ flag ->
                when(flag){
                    1->{
                        // Posts event code 3001 before closing this screen.
                        EventBus.getDefault().post(EventBusModel(3001,"首页"))
                        finish()
                    }
                    2->{//客服
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:00000000000"))
                        startActivity(intent)
                    }
                    3->{//消息
                        val intent = Intent(this,ActivityMessageCentre::class.java)
                        startActivity(intent)
                    }
                }
            }).showAsDropDown(vFunction)
        }
    }

    override fun invasionStatusBar(): Boolean = true

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData(){
        val request = ServiceActivityListRequest().apply {
            token =com.talrolia.common.utils.token
            page = this@ActivityLocalActivity.page
            amount = 10
        }

        http{
            url = ServiceUrl.serviceActivityListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {json ->
                val result = Gson().fromJson(json,ServiceActivityListResult::class.java)
                // Only status "ok" binds rows and advances page; the completion step below runs
                // whatever the status.
                if (result.status=="ok"){
                    bindingDataToView(result.data)
                }
                if (result.data != null){
                    // Example: 7 rows give loadingComplete(1), ending load-more; exactly 10 rows,
                    // or null data, give 2, leaving another page loadable.
                    if (result.data!!.size<10){
                        loadingComplete(1)
                    }else{
                        loadingComplete(2)
                    }
                }else{
                    loadingComplete(2)
                }
            }
            fail {
                toast(it.msg)
                loadingComplete(0)
            }
        }
    }

    /**
     * 0 means failure, 1 no more pages and 2 more may follow. Cases 0 and 2 run after 1000 ms,
     * while case 1 is posted without delay. Each stops the refresh spinner first, and other values
     * do nothing.
     */
    fun loadingComplete(showType:Int){
        when(showType){
            0 -> mHandler.postDelayed({
                if (srlData.isRefreshing) srlData.isRefreshing = false
                adapter.loadMoreFail()
            },1000)
            1 -> mHandler.post {
                if (srlData.isRefreshing) srlData.isRefreshing = false
                adapter.loadMoreEnd()
            }
            2 -> mHandler.postDelayed({
                if (srlData.isRefreshing) srlData.isRefreshing = false
                adapter.loadMoreComplete()
            },1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code in skinActivity; a 2000 result reloads from page 1 like a
        // swipe refresh.
        if (requestCode==1000&&resultCode==2000){
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }

    }

    internal fun bindingDataToView(data:List<StoreActivitys>?){
        // The page advances even when data is null or empty.
        page++
        data?.let { datas.addAll(it.toList()) }
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int){
        val data = datas[position]
        val intent = Intent(this,ActivityLocalShopHome::class.java)
        intent.putExtra("storeId",data.id)
        // The answer arrives in onActivityResult under request code 1000.
        startActivityForResult(intent,1000)
    }
}
