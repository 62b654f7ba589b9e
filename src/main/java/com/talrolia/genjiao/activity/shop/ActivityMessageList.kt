/*
 * Shows a paged list of member messages in a RecyclerView with pull-to-refresh and load-more. Each
 * load posts a MemberMessageListRequest with the token, viewFlag as type, the current page and an
 * amount of 10. A response with status ok appends its data to datas and advances page, then
 * loadingComplete stops the refresh spinner and sets the adapter's load-more state. Refresh,
 * initData and a 1000/2000 activity result all reset page to 1 and clear datas before loading, so
 * pages are appended from the first one.
 */
package com.talrolia.genjiao.activity.shop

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
import com.talrolia.genjiao.adapter.personal.MessageListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberMessageListRequest
import com.talrolia.genjiao.http.member.MemberMessageListResult
import com.talrolia.genjiao.http.member.MessageEntity
import kotlinx.android.synthetic.main.activity_message_centre.*
import pers.victor.ext.toast

class ActivityMessageList : HeadBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_message_centre
    override fun invasionStatusBar(): Boolean =true

    /**
     * Set in initWidgets; setListener, initData and onActivityResult all use it, so calling them
     * before initWidgets fails with an uninitialized-property error.
     */
    lateinit var adapter: MessageListAdapter

    /**
     * Next page to request; only bindingDataToView increases it, so a failed or non-ok response
     * asks for the same page again.
     */
    var page = 1

    /**
     * Sent as the request type; taken from the viewFlag intent extra, and 1 when that extra is
     * absent.
     */
    var viewFlag = 1

    /**
     * The list passed to the adapter; each change to it in this class is followed by
     * notifyDataSetChanged.
     */
    var datas: ArrayList<MessageEntity> = ArrayList()

    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("消息列表")
        setFunctionVisibility(true)
        setFunctionTitle("")
        rvData.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        adapter = MessageListAdapter(this, datas)
        adapter.setOnItemClickListener { _, view, position ->
            skinActivity(position)
        }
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
        //当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {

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

    /**
     * description:加载数据
     */
    private fun loadingData() {
        val request = MemberMessageListRequest()
        request.token = token
        request.type = viewFlag
        request.page = page
        request.amount = 10
        http {
            url = ServiceUrl.memberMessageListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                //统一处理
                val result = Gson().fromJson<MemberMessageListResult>(it, MemberMessageListResult::class.java)
                if (result.status == "ok") { //请求成功
                    bindingDataToView(result.data)
                }
                // Picks the load-more state: a page with fewer than 10 items (e.g. 7) gives 1,
                // meaning no more data; a full page of 10, or null data, gives 2, meaning more may
                // follow.
                var type = 2
                var data = result.data
                if (data != null && data.size < 10) {
                    type = 1
                }
                loadingComplete(type)
            }
            //失败的返回
            fail {
                toast(it.msg)
                // 0 marks the load-more as failed.
                loadingComplete(0)
            }
        }
    }

    /**
     * Runs its work on mHandler: failure (0) and a full page (2) wait 1000 ms before clearing the
     * refresh spinner and updating load-more, while the last page (1) is handled at once.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 ->
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            1 ->
                mHandler.post {
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
            2 ->
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==1000&& resultCode==2000){
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }
    fun skinActivity(position: Int) {
    }

    /**
     * description:绑定数据到页面显示
     */
    private fun bindingDataToView(data: List<MessageEntity>?) {
        // Called only for an ok status; page moves on even when data is null, e.g. from 1 to 2.
        page += 1
        if (data != null) datas.addAll(data)
        adapter.notifyDataSetChanged()
    }
}
