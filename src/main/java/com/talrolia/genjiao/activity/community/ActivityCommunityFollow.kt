/*
 * Shows two lists: the user's follow list from myFouseListUrl in rvData inside a pull-to-refresh
 * layout, and a topic list from topicListUrl in rvData3. initData starts both requests. A
 * pull-to-refresh, or a return from a topic's web view with result 2000, sets page back to 1,
 * clears the follow list and reloads it. Follow-list responses go through bindingDataToView, which
 * appends rows and switches between the hint and the list, and then through loadingComplete, which
 * updates the spinner and load-more state on mHandler. Tapping a topic opens a web view on a
 * formatted detail URL.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ScrollView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.community.MyFousesAdapter
import com.talrolia.genjiao.adapter.community.TopicListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.MyFouseListRequest
import com.talrolia.genjiao.http.platform.MyFouseListResult
import com.talrolia.genjiao.http.platform.MyFouses
import com.talrolia.genjiao.http.platform.TopicList
import com.talrolia.genjiao.http.platform.TopicListRequest
import com.talrolia.genjiao.http.platform.TopicListResult

import kotlinx.android.synthetic.main.activity_community_follow.*

import pers.victor.ext.toast

class ActivityCommunityFollow : HeadBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_community_follow
    }


    override fun initWidgets() {
        super.initWidgets()
        setTitle("社区关注")
        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter shares the datas list, so every change to datas must be followed by
        // notifyDataSetChanged. Tapping a follow row does nothing.
        adapter = MyFousesAdapter(this, datas)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->
        }
        rvData.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rvData.adapter = adapter

        rvData3.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        tadapter = TopicListAdapter(this, tdatas)
        // The click position indexes tdatas directly in skintActivity, so tdatas must hold the
        // same rows that tadapter shows.
        tadapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            skintActivity( position)
        }
        rvData3.adapter = tadapter
    }

    override fun setListener() {
        super.setListener()
        click(btnFollow)
        // bindingDataToView appends to datas, so the list is cleared before reloading. Without the
        // clear, each refresh would duplicate the rows.
        srlData.setOnRefreshListener {
            page=1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack, R.id.btnFollow -> {
                // Result code 4000 is set before finishing so the calling screen can tell the user
                // left through the back button or the follow button.
                setResult(4000)
                finish()
            }
        }
    }


    lateinit var adapter: MyFousesAdapter
    var datas= arrayListOf<MyFouses>()

    /**
     * Starts at 1, goes up by one on each successful follow-list response, and is sent as the page
     * of the topic request.
     */
    var page: Int = 1

    var viewFlag = 1

    /**
     * handleMessage only calls the base method. The handler is used only for post and postDelayed
     * in loadingComplete, which run the UI updates on the thread that created this activity.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    lateinit var tadapter: TopicListAdapter
    var tdatas= arrayListOf<TopicList>()

    override fun initData() {
        super.initData()
        loadingData()
        loadingTjDAta()
    }

    private fun loadingTjDAta() {
        val param = TopicListRequest()
        param.token = getToken()
        param.flag = 5
        param.page = page

        param.amount = 30

        // The request sends the current page value. Any page change comes from follow-list
        // responses, not from this method.
        http {
            url = ServiceUrl.topicListUrl
            httpType = HttpType.POST
            body = param.parameters
            success {
                val res = Gson().fromJson(it, TopicListResult::class.java)
                // An "ok" status appends its topics. Any other status empties the topic list: for
                // example, a status of "error" clears every topic already shown.
                if (res.status == "ok") {
                    bindingtDataToView(res.data)

                } else
                    bindingtDataToView(null)
            }
            fail {
                it.msg.toast()
            }

        }
    }

    /**
     * The method appends and does not replace, so repeated successful calls add to the topics
     * already listed. Null clears tdatas.
     */
    private fun bindingtDataToView(data: List<TopicList>?) {
        if (data != null) {
            tdatas.addAll(data)
            tadapter.notifyDataSetChanged()
        } else {
            tdatas.clear()
            tadapter.notifyDataSetChanged()
        }
    }

    /**
     * position must be a valid index into tdatas. topicInfoUrl is a format string filled with the
     * token and then the topic id. Request code 1000 is matched in onActivityResult.
     */
    fun skintActivity(position: Int) {
        val mData = tdatas[position]
        val intent = Intent(this, ActivityWebView::class.java)
        intent.putExtra("title", "话题详情")
        val url = ServiceUrl.topicInfoUrl
        val uirl = String.format(url, getToken(), mData.id)
        intent.putExtra("url", uirl)
        startActivityForResult(intent, 1000)
    }

    private fun loadingData() {
        val param = MyFouseListRequest()
        param.token = getToken()
        http {
            url = ServiceUrl.myFouseListUrl
            httpType = HttpType.POST
            body = param.parameters
            success {
                val res = Gson().fromJson(it, MyFouseListResult::class.java)
                // Rows are bound only when the status is "ok". The load-more state below is still
                // chosen from res.data whatever the status.
                if (res.status == "ok") {
                    bindingDataToView(res.data)

                }
                val data = res.data
                if (data != null) {
                    // Example: 7 rows gives 1, which ends load-more. 10 or more rows, or null
                    // data, gives 2, which allows another load.
                    if (data.size < 10) {
                        loadingComplete(1)
                    } else {
                        loadingComplete(2)
                    }
                }
                else {
                    loadingComplete(2)
                }
            }
            fail {
                it.msg.toast()
                // A failed request shows the error message and then reports failure, so the
                // spinner stops and load-more shows its failure state.
                loadingComplete(0)
            }

        }
    }

    // 0: load failed, 1: no more data, 2: load finished
    fun loadingComplete(showType: Int) {
        // Case 1 runs at once, while cases 2 and 0 wait 1000 ms. Each case stops the spinner only
        // if it is running before it sets the adapter's load-more state.
        when (showType) {
            1 -> {
                mHandler.post {
                    val srl = findViewById<SwipeRefreshLayout>(R.id.srlData)
                    if (srl.isRefreshing) srl.isRefreshing = false
                    adapter.loadMoreEnd()
                }
            }

            2 -> {
                mHandler.postDelayed({
                    val srl = findViewById<SwipeRefreshLayout>(R.id.srlData)
                    if (srl.isRefreshing) srl.isRefreshing = false
                    adapter.loadMoreComplete()
                }, 1000)
            }

            0 -> {
                mHandler.postDelayed({
                    val srl = findViewById<SwipeRefreshLayout>(R.id.srlData)
                    if (srl.isRefreshing) srl.isRefreshing = false
                    adapter.loadMoreFail()
                }, 1000)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the topic web view, started with 1000, with result 2000 reloads the
        // follow list from page 1.
        if (requestCode == 1000 && resultCode == 2000) {
            page =1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }

    }

    private fun bindingDataToView(data: List<MyFouses>?) {
        // page goes up on every "ok" response, even when data is null.
        page++
        if (data != null) {
            datas.addAll(data)
        }
        // Visibility follows the total rows collected so far, not just this response. An empty
        // list shows svHint and hides srlData.
        if (datas.size > 0) {
            findViewById<ScrollView>(R.id.svHint).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.VISIBLE
        } else {
            findViewById<ScrollView>(R.id.svHint).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }
}
