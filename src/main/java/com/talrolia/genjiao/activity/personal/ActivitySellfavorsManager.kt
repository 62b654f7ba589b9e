/*
 * Lists the user's pets offered for sale in a paged, pull-to-refresh RecyclerView, and only lets
 * the user publish after phone and real-name checks pass. initData makes the first loadingData
 * call, which posts the page number and an amount of 10 to the sell-pet list URL. On success,
 * bindingDataToView appends rows to datas, advances page and switches between the list and the
 * hint view; loadingComplete then settles the refresh and load-more state. Refresh, load-more and
 * any request-1000 screen returning result 2000 all end in loadingData, and refresh and return
 * first reset page to 1 and clear datas.
 */
package com.talrolia.genjiao.activity.personal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.SellPetAdapter
import com.talrolia.genjiao.dialog.SellfavorsRuleDialog
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pet.SellPetListRequest
import com.talrolia.genjiao.http.pet.SellPetListResult
import com.talrolia.genjiao.http.pet.SellPetRequest

import kotlinx.android.synthetic.main.activity_sellfavors_manager.*

import pers.victor.ext.toast

/**
 * 出售专区管理界面
 */
class ActivitySellfavorsManager : HeadBaseActivity() {

    /**
     * Next page number to request; it starts at 1, advances only after a successful bind and is
     * reset to 1 by refresh or a 2000 result.
     */
    var page = 1

    var viewFlag = 1

    /**
     * The same list instance is handed to SellPetAdapter, so the rows change by clearing or
     * appending here and then calling notifyDataSetChanged.
     */
    var datas = arrayListOf<SellPetRequest>()

    lateinit var adapter : SellPetAdapter



    /**
     * Its handleMessage does nothing; it is only used to post the runnables in loadingComplete
     * onto the main thread.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : android.os.Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

        }
    }

    override fun bindLayout(): Int = R.layout.activity_sellfavors_manager

    override fun initWidgets() {
        super.initWidgets()
        setTitle("售宠管理")
        setFunctionVisibility(true)
        setFunctionTitle("发布")
        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = SellPetAdapter(this, datas)
        adapter.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        rvData.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(btnAdd)
        srlData.run {
            setOnRefreshListener {
                page = 1
                datas.clear()
                loadingData()
            }
        }
        // Refresh restarts from page 1 with an empty list and notifies the adapter before the
        // request, so stale rows disappear right away.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }

        if(adapter.isLoading)
            adapter.closeLoadAnimation()

        // Load-more just requests the current page, which bindingDataToView has already advanced
        // past the last page loaded.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.vFunction, R.id.btnAdd -> {
                // The checks run in order, phone first and then real-name status (any realflag
                // other than 2 fails); each failure toasts and opens account security with request
                // 1000 without showing the rule dialog.
                var member = app?.member!!
                if(member.phone == ""){
                    toast("请先认证手机号")
                    startActivityForResult(Intent(this, ActivityAccountSecurity::class.java), 1000)
                    return
                }
                member = this.app?.member!!
                if(member.realflag != 2){
                    toast("请先通过实名认证")
                    startActivityForResult(Intent(this, ActivityAccountSecurity::class.java), 1000)
                    return
                }
                // Only a dialog result of 1 goes on to the publish screen, again under request
                // 1000, so a 2000 result refreshes this list.
                SellfavorsRuleDialog(this){
                    if(it == 1){
                        var intent = Intent(this, ActivityPublishSellfavors::class.java)
                        startActivityForResult(intent, 1000)
                    }
                }.show()
            }
            else -> {

            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData(){

        val parameters = SellPetListRequest()
        parameters.token = token
        parameters.pettype = 0
        parameters.page = page
        parameters.amount = 10

        http {
            url = ServiceUrl.sellPetListUrl
            httpType = HttpType.POST
            body = parameters.parameters
            success {
                // Example: 10 rows returned gives 2 (more may follow), 7 rows gives 1 (end of
                // list), and null data stays at 2; this is computed whether or not status was ok.
                var loadingType = 0
                val result = Gson().fromJson(it, SellPetListResult::class.java)
                if(result.status == "ok"){
                    bindingDataToView(result.data)
                }
                loadingType = 2
                if (result.data != null) {
                    if(result.data!!.size < 10){
                        loadingType = 1
                    }
                }
                loadingComplete(loadingType)
            }
            fail {
                toast(it.msg)
                // 停止刷新
                loadingComplete(0)
            }
        }

    }
    // showType: 0 = load failed, 1 = no more data, 2 = page loaded
    fun loadingComplete(showType : Int) {
        when(showType){
            0 -> mHandler.postDelayed({
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                adapter?.loadMoreFail()
            }, 1000)
            1 -> mHandler.post {
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                adapter?.loadMoreEnd()
            }
            2 -> mHandler.postDelayed({
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                adapter?.loadMoreComplete()
            }, 1000)
        }
    }
    override fun invasionStatusBar(): Boolean = true


    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityPublishSellfavors::class.java)
        // Passes the tapped item under the extra key data, taken from datas by position, so
        // position must match the adapter's current rows.
        intent.putExtra("data", datas[position])
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The publish and account-security launches both use 1000; a 2000 result reloads from page
        // 1 with an empty list.
        if(requestCode == 1000){
            if(resultCode == 2000){
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }


    /**
     * Example: with page 1 and ten items returned, page becomes 2 and datas holds ten rows, so the
     * list is shown and the hint hidden; an empty first page shows the hint instead.
     */
    private fun  bindingDataToView(data : List<SellPetRequest>?){
        page += 1
        data?.let { datas.addAll(it) }
        if(datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        }else{
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }







}
