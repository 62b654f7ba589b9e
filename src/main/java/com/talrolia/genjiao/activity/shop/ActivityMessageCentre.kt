/*
 * Shows the member's messages in a RecyclerView, fetched by POST ten at a time, with
 * pull-to-refresh and load-more. initData, the refresh listener and a matching activity result
 * each reset page to 1, clear datas and call loadingData. On success, bindingDataToView gives each
 * message a title from its type, refills datas and advances page, and loadingComplete then settles
 * the refresh and load-more indicators through mHandler. Tapping an item opens ActivityMessageList
 * for a result, passing the item's type.
 */
package com.talrolia.genjiao.activity.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.MessageAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberMessageListRequest
import com.talrolia.genjiao.http.member.MemberMessageListResult
import com.talrolia.genjiao.http.member.MessageEntity

import kotlinx.android.synthetic.main.activity_message_centre.*

import pers.victor.ext.toast

class ActivityMessageCentre : HeadBaseActivity() {

    lateinit var adapter: MessageAdapter

    /**
     * Sent as the page number with each request. Every reset sets it back to 1, and
     * bindingDataToView adds 1 after each "ok" response, so the next load-more asks for the
     * following page.
     */
    var page = 1 //页码

    var viewFlag = 1

    /**
     * The list handed to MessageAdapter; every reload clears and refills this same instance and
     * then notifies the adapter.
     */
    var datas = ArrayList<MessageEntity>()

    override fun bindLayout(): Int {
        return R.layout.activity_message_centre
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("消息中心")
        setFunctionVisibility(true)
        setFunctionTitle("")

        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = MessageAdapter(this, datas)
        // The click position indexes datas inside skinActivity.
        adapter.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }

        rvData.addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                this,
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
            )

        )
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()

        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadingData()
            }
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {

        }
    }

    override fun initData() {
        super.initData()
        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
    }

    private fun loadingData() {

        val request = MemberMessageListRequest()
        request.token = token
        request.type = 0
        request.page = page
        // The page size of 10 must match the "< 10" check in the success callback, which treats a
        // short page as the last one.
        request.amount = 10

        http {
            url = ServiceUrl.memberMessageListUrl
            httpType = HttpType.POST
            body = request.parameters
            success { json ->
                val result = Gson().fromJson(json, MemberMessageListResult::class.java)
                // Only an "ok" status changes the list, but loadingComplete runs for any status,
                // so the indicators always stop.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                when {
                    // Example: 7 items give loadingComplete(1) and load-more ends; 10 items give 2
                    // and more can load; null data also gives 2.
                    result.data != null && result.data?.size!! < 10 -> loadingComplete(1)
                    else -> loadingComplete(2)
                }
            }
            fail { failure ->
                toast(failure.msg)
                // A failure shows its message, then after one second marks load-more as failed so
                // the user can retry.
                loadingComplete(0)
            }
        }
    }

    /**
     * 刷新完成
     * @flag   0 失败
     * @flag   1 执行完成
     * @flag   2 本页加载完成，可继续加载
     */
    fun loadingComplete(showType: Int) {
        // Each branch first stops the refresh spinner; cases 0 and 2 run after 1000 ms, case 1
        // runs at once.
        when (showType) {
            0 -> {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreFail()
                    }
                }, 1000)
            }
            1 -> {
                mHandler.post(object : Runnable {
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreEnd()
                    }
                })
            }
            2 -> {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreComplete()
                    }
                }, 1000)
            }
        }
    }

    var mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from ActivityMessageList (request 1000) with result code 2000 reloads from
        // page 1.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }


    private fun bindingDataToView(data: List<MessageEntity>?) {
        // Incremented for every response passed here, even when data is null.
        page++
        datas.clear()
        if (data != null) {
            for (entity in data) {
                // Types 1 to 5 get fixed titles; any other type keeps the title from the response.
                when (entity.type) {
                    1 -> {
                        entity.title = "账户通知"
                    }
                    2 -> {
                        entity.title = "服务通知"
                    }
                    3 -> {
                        entity.title = "交易订单"
                    }
                    4 -> {
                        entity.title = "宠币助手"
                    }
                    5 -> {
                        entity.title = "店铺消息"
                    }
                }
            }
            datas.addAll(data.toList())
        }
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        val entity = datas[position]
        val intent = Intent(this, ActivityMessageList::class.java)
        // The message type goes to ActivityMessageList under the "viewFlag" key; its result comes
        // back to onActivityResult under request code 1000.
        intent.putExtra("viewFlag", entity.type)
        startActivityForResult(intent, 1000)
    }

}
