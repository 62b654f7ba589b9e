/*
 * Shows the member's bank cards in a pull-to-refresh list fetched by a POST request carrying the
 * stored token. It also lets the user add a card or, when opened with viewFlag 2, pick one and
 * hand it back to the caller. initWidgets builds the adapter over the shared datas list,
 * setListener wires the refresh, load-more and click handlers, and initData reads viewFlag and
 * starts the first load. Each response replaces datas and switches between the list and the empty
 * hint. loadingComplete then stops the spinner and sets the adapter's load-more state through
 * mHandler.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.BankAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.BankEntity
import com.talrolia.genjiao.http.member.MemberBankListRequest
import com.talrolia.genjiao.http.member.MemberBankListResult

import kotlinx.android.synthetic.main.activity_bank.*

import pers.victor.ext.toast

class ActivityBank : HeadBaseActivity() {

    /**
     * Created in initWidgets; setListener, initData and every reload path call into it, so it has
     * to exist before they run.
     */
    lateinit var adapter : BankAdapter

    /**
     * Reset to 1 before each full reload and incremented once per successful bind.
     */
    var page = 1
    /**
     * Defaults to 1; only the value 2 makes a tapped card get returned to the caller.
     */
    var viewFlag = 1

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged instead of being reassigned.
     */
    var datas = arrayListOf<BankEntity>()

    /**
     * Used only to post the delayed or immediate completion runnables; handleMessage adds no
     * behaviour.
     */
    var mHandler: Handler = object: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_bank
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }


    override fun initWidgets() {
        super.initWidgets()
        setTitle("银行卡")
        setFunctionVisibility(true)
        setFunctionTitle("添加")

        val manager = LinearLayoutManager(this@ActivityBank)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager

        adapter =
            BankAdapter(this@ActivityBank, datas)

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                skinActivity(position)
            }

        })

        rvData.addItemDecoration(DividerItemDecoration(this@ActivityBank,
            DividerItemDecoration.VERTICAL))

        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()

        click(btnAddBank)

        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }

        })

        if(adapter.isLoading){
            adapter.closeLoadAnimation()
        }

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadingData()
            }

        },rvData)

        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.btnAddBank, R.id.vFunction ->{
                // The request code 1000 is what onActivityResult checks before reloading.
                startActivityForResult(Intent(this, ActivityBankcardCertification::class.java), 1000)
            }
        }
    }

    override fun initData() {
        super.initData()

        viewFlag = intent.getIntExtra("viewFlag",1)

        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
    }

    fun loadingData() {

        var postData = MemberBankListRequest()
        postData.token = getToken()

        //网络请求
        http {
            url = ServiceUrl.memberBankListUrl
            httpType = HttpType.POST
            body = postData.getParameters()

            success { response ->
                val memberBankListResult = Gson().fromJson(response, MemberBankListResult::class.java)
                if (memberBankListResult.status == "ok" ){
                    bindingDataToView(memberBankListResult.data)
                }
                // This runs whether or not status was ok; for example 7 cards gives type 1 (no
                // more pages), while null data or 10 or more cards gives type 2.
                if(memberBankListResult.data != null && memberBankListResult.data!!.size < 10){
                    loadingComplete(1)
                }else{
                    loadingComplete(2)
                }
            }

            fail { exception ->
                toast(exception.msg)
                // Type 0 marks the load-more as failed after the same one-second delay used for
                // success.
                loadingComplete(0)
            }
        }//http结束
    }

    //停止刷新
    fun loadingComplete(showType: Int) {
        // Each branch clears the refresh spinner if it is showing; 0 fails and 2 completes the
        // load-more after 1000 ms, while 1 ends it at once.
        when (showType) {
            0 -> mHandler.postDelayed(Runnable {
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                adapter.loadMoreFail()
            }, 1000)
            1 -> mHandler.post(Runnable {
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                adapter.loadMoreEnd() })
            2 -> mHandler.postDelayed(Runnable {
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                adapter.loadMoreComplete()
            }, 1000)
        }//when语句结束
    }//停止刷新

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when{
            // Only a result of 2000 coming back from the add screen clears the list and fetches it
            // again.
            requestCode == 1000 && resultCode == 2000 ->{
                //添加成功时，刷新
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    internal fun bindingDataToView(data: List<BankEntity>?){
        // Because datas is cleared here, each response replaces the list instead of appending a
        // page to it.
        page++
        datas.clear()

        if (data != null){
            datas.addAll(data.toList())
        }

        // An empty or null response hides the list and shows the hint layout instead.
        if(datas.size > 0){
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        }else{
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }

        adapter.notifyDataSetChanged()
    }//供HTTP请求调用的回调函数

    fun skinActivity(position: Int){
        // Only in viewFlag 2 is the tapped card sent back with result code 2000 under the key
        // "data"; in any other mode a tap does nothing.
        if(viewFlag == 2){
            var intent = Intent()
            intent.putExtra("data", datas[position])
            setResult(2000,intent)
            finish()
        }
    }
}
