/*
 * Shows the current user's topics in a vertical list, fetched page by page for the stored token
 * and pet id. loadingData posts the request, and a successful reply goes through
 * bindingDataToView. That method fills datas, the list the adapter shows, and advances page.
 * loadingComplete then sets the adapter's load-more footer. Reloads restart at page 1 when the
 * fragment becomes visible, on refreshData, and when the topic web view returns result 2000.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.http.HttpType
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.TopicListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.MyTopicListRequest
import com.talrolia.genjiao.http.platform.MyTopicListResult
import com.talrolia.genjiao.http.platform.TopicList

import kotlinx.android.synthetic.main.fragment_my_topic.*

import pers.victor.ext.toast

class FragmentMyTopic : SrtBaseFragment() {

    /**
     * Next page to request; bindingDataToView increments it after each successful reply, and every
     * reload resets it to 1.
     */
    var page = 1
    var viewFlag = 1
    /**
     * The adapter shows this same list, so changes appear after notifyDataSetChanged.
     */
    var datas = ArrayList<TopicList>()
    lateinit var adapter: TopicListAdapter

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            page = 1
            loadingData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            page = 1
            loadingData()
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun refreshData() {
        super.refreshData()
        this.page = 1
        this.datas.clear()
        this.adapter.notifyDataSetChanged()
        loadingData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_my_topic
    }

    private fun loadingData() {
        val request = MyTopicListRequest()
        request.token = token
        request.page = this.page
        request.amount = 100
        request.petid = petId

        http {
            url = ServiceUrl.myTopicListUrl
            httpType = HttpType.POST
            body = request.parameters

            success { it ->
                val result = Gson().fromJson(it, MyTopicListResult::class.java)

                // Rows are shown only when status is "ok", but the footer below is updated either
                // way.
                if (result.status == "ok" && result.data != null) {
                    bindingDataToView(result.data)
                }

                when {
                    // A missing data list counts as a loaded page, and fewer than 10 rows ends
                    // loading; e.g. 7 rows gives loadMoreEnd, while 10 or more keeps load-more
                    // active.
                    result.data == null -> loadingComplete(2)
                    result.data!!.size < 10 -> loadingComplete(1)
                    else -> loadingComplete(2)
                }
            }

            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; loadingComplete posts
     * adapter calls through it.
     */
    var mHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)
        }
    }

    // 0: load failed, 1: no more data, 2: page loaded
    fun loadingComplete(showType: Int) {
        // Fail and complete reach the adapter one second later, while end is posted without delay.
        when (showType) {
            0 -> {
                mHandler.postDelayed({
                    adapter.loadMoreFail()
                }, 1000)
            }
            1 ->
                mHandler.post{ adapter.loadMoreEnd() }
            2 -> {
                mHandler.postDelayed({
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    override fun setListener() {

        // adapter is lateinit, so initWidgets must have run before this.
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun initWidgets() {

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL

        rvData.layoutManager = manager

        adapter = TopicListAdapter(mContext, datas)

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }

        rvData.adapter = adapter
    }

    override fun onWidgetsClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // 1000 is the request code sent by skinActivity, and 2000 is the result that triggers
            // a full reload from page 1.
            resultCode == 2000 && requestCode == 1000 -> {
                //刷新数据
                this.page = 1
                this.datas.clear()
                this.adapter.notifyDataSetChanged()

                loadingData()    //刷新
            }
        }
    }

    private fun bindingDataToView(data: List<TopicList>?) {
        // A reply to the first page replaces the rows shown instead of adding to them.
        if (page == 1) {
            datas.clear()
        }
        // Advanced before the rows are added, so the next loadingData asks for the following page;
        // e.g. once page 1 is shown, page becomes 2.
        this.page++
        this.datas.addAll(data!!.toList())
        this.adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        val list = datas[position]
        val intent = Intent(mContext, ActivityWebView::class.java)
        intent.putExtra("title", "话题详情")
        // The detail url is filled with the token and the tapped row's id.
        val url = String.format(ServiceUrl.topicInfoUrl, token, list.id)
        intent.putExtra("url", url)
        startActivityForResult(intent, 1000)
    }
}
