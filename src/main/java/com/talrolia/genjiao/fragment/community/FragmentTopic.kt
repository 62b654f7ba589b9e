/*
 * Shows a paged list of topics in a swipe-refresh list, filtered by one of four tabs. A tab click,
 * a pull-to-refresh or a 2000 result from the detail screen resets `page` to 1, clears `datas` and
 * calls `loadingData`. A load-more request calls `loadingData` with the current `page`. Each
 * response appends its rows through `bindingDataToView`, then `loadingComplete` stops the refresh
 * spinner and sets the load-more state. A row click opens the topic in `ActivityWebView`.
 */
package com.talrolia.genjiao.fragment.community

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.TopicListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.TopicList
import com.talrolia.genjiao.http.platform.TopicListRequest
import com.talrolia.genjiao.http.platform.TopicListResult

import kotlinx.android.synthetic.main.fragment_topic.*

import pers.victor.ext.toast

class FragmentTopic : SrtBaseFragment() {

    /**
     * One-based page number sent with each request. It advances only after a response with a
     * non-null list, and the resets set it back to 1.
     */
    var page = 1

    /**
     * 1-推荐话题，2-最热话题，3-最新话题，4-关注话题
     */
    var viewFlag = 1

    /**
     * Assigned in `initWidgets`. `setListener` reads it, so `initWidgets` must run first.
     */
    lateinit var adapter: TopicListAdapter

    var datas = ArrayList<TopicList>()

    override fun bindLayout() = R.layout.fragment_topic

    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun setListener() {
        click(tvTj)
        click(tvRm)
        click(tvZx)
        click(tvGz)

        tvTj.isSelected = true
        tvRm.isSelected = false
        tvZx.isSelected = false
        tvGz.isSelected = false

        // The old rows are cleared before the reload so that page 1 does not get appended after
        // stale rows.
        srlData.setOnRefreshListener {
            page = 1

            datas.clear()
            adapter.notifyDataSetChanged()

            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more asks for `page`, which the last successful bind already advanced.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun initWidgets() {
        rvData.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = TopicListAdapter(mContext, datas)
        adapter.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
    }

    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onWidgetsClick(v: View) {
        // Any other id keeps the current flag, but the code below still resets and reloads.
        viewFlag = when (v.id) {
            R.id.tvTj -> {//推荐
                tvTj.isSelected = true
                tvRm.isSelected = false
                tvZx.isSelected = false
                tvGz.isSelected = false
                1
            }
            R.id.tvRm -> {//热门
                tvTj.isSelected = false
                tvRm.isSelected = true
                tvZx.isSelected = false
                tvGz.isSelected = false
                2
            }
            R.id.tvZx -> {//最新
                tvTj.isSelected = false
                tvRm.isSelected = false
                tvZx.isSelected = true
                tvGz.isSelected = false
                3
            }

            R.id.tvGz -> {//关注
                tvTj.isSelected = false
                tvRm.isSelected = false
                tvZx.isSelected = false
                tvGz.isSelected = true
                4
            }
            else -> viewFlag
        }

        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
        val request = TopicListRequest()
        request.token = token
        request.flag = viewFlag
        request.page = page
        // This page size of 10 is also the threshold for the end-of-list check below.
        request.amount = 10
        http {
            url = ServiceUrl.topicListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, TopicListResult::class.java)
                // If `status` is not "ok", nothing is bound, but loading still completes based on
                // the data size. For example, 7 rows gives 7 < 10, so showType 1 (end of list);
                // exactly 10 rows gives showType 2, so more can load.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // missing data counts as a full page, not as the end of the list
                loadingComplete(if ((result.data?.size ?: 10) < 10) {
                    1
                } else {
                    2
                })
            }
            fail {
                toast(it.msg)
                // A failed request shows the error message and reports showType 0, so the adapter
                // shows a load-more failure.
                loadingComplete(0)
            }
        }
    }

    /**
     * showType:
     * 0：加载失败
     * 1:加载完所有数据
     * 2:加载完成
     */
    fun loadingComplete(showType: Int) {
        // Every branch stops the refresh spinner if it is running. Failure and normal completion
        // wait 1000 ms, while end-of-list is posted at once.
        when (showType) {
            0 -> {
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            }
            1 -> {
                mHandler.post {
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
            }
            2 -> {
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
            }
            else -> {
                //do nothing
            }
        }
    }

    fun skinActivity(position: Int) {
        // `position` is used directly as an index into `datas`.
        val list = datas[position]
        val intent = Intent(mContext, ActivityWebView::class.java)
        intent.putExtra("title", "话题详情")
        // `topicInfoUrl` is a format string that takes the token first, then the topic id.
        intent.putExtra("url", String.format(ServiceUrl.topicInfoUrl, token, list.id))
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code used in `skinActivity`. Only result code 2000 triggers a
        // full reload from page 1.
        if (requestCode == 1000 && resultCode == 2000) {//更新列表数据
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    private fun bindingDataToView(data: List<TopicList>?) {
        // An empty but non-null list still advances `page`.
        if (data != null) {
            page++
            datas.addAll(data)
            adapter.notifyDataSetChanged()
        }
        // The hint shows and the list hides whenever `datas` is empty after the bind, including
        // after a failed first load.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
    }

}
