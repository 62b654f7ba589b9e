/*
 * Shows a paged list of activity entries fetched by POST ten at a time, with pull-to-refresh and
 * load-more. Every load goes through loadingData. A successful reply is appended by
 * bindingDataToView, which also advances page. loadingComplete then posts work on mHandler to stop
 * the refresh spinner and set the adapter's load-more footer. Pull-to-refresh and a return from
 * the detail WebView with result 2000 both reset page to 1 and clear datas before reloading.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.ActivityInfoAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.ActivityInfo
import com.talrolia.genjiao.http.platform.ActivityListRequest
import com.talrolia.genjiao.http.platform.ActivityListResult
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_activity.view.*
import pers.victor.ext.toast

class FragmentActivity : SrtBaseFragment() {

    lateinit var adapter: ActivityInfoAdapter
    /**
     * Next page number to request. It starts at 1, goes up after each bound "ok" reply and is
     * reset to 1 on every full reload.
     */
    var page = 1
    var viewFlag = 1
    /**
     * The same list instance is handed to the adapter, so each change here must be followed by
     * notifyDataSetChanged.
     */
    var datas = ArrayList<ActivityInfo>()
    /**
     * Used only to post the end-of-load UI updates. Its pending work is dropped in onDestroyView.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun setListener() {
        // The list is cleared before the request so that page 1 replaces the old rows rather than
        // being appended after them.
        view!!.srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }

        adapter.setOnLoadMoreListener({
            loadingData()
        }, view!!.rvData)

        adapter.disableLoadMoreIfNotFullPage(view!!.rvData)
    }

    override fun initWidgets() {
        view!!.rvData.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = ActivityInfoAdapter(mContext, datas)
        adapter.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        view!!.rvData.adapter = adapter
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_activity
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
        val request = ActivityListRequest().apply {
            this.token = getToken()
            this.page = this@FragmentActivity.page
            // Ten per page matches the threshold of 10 used in the success handler to decide
            // whether more pages remain.
            this.amount = 10
        }

        http {
            this.url = ServiceUrl.activityListUrl
            this.httpType = HttpType.POST
            this.body = request.parameters

            success { json ->
                val value = Gson().fromJson(json, ActivityListResult::class.java)

                // Only an "ok" status appends rows and advances page. Other statuses leave the
                // list as it is but still update the footer below.
                if (value.status == "ok")
                    bindingDataToView(value.data)

                // A short page marks the end. For example, 7 items gives showType 1, while exactly
                // 10 items or null data gives 2, which allows another load-more.
                if (value.data != null && value.data!!.size < 10)
                    loadingComplete(1)
                else
                    loadingComplete(2)
            }

            fail {
                toast(it.msg)
                // page is left unchanged, so the next load-more asks for the same page again.
                loadingComplete(0)
            }
        }
    }

    /**
     * @param showType: 0: 加载失败 1: 没有更多数据 2: 显示加载更多的图标
     */
    fun loadingComplete(showType: Int) {
        // Each branch stops the spinner if it is running, then sets the footer state. The fail and
        // more-data branches wait 1000 ms, and the end-of-data branch is posted without delay.
        when (showType) {
            0 -> {
                mHandler.postDelayed(Runnable {
                    if (view?.srlData?.isRefreshing == true)
                        view!!.srlData.isRefreshing = false
                    adapter.loadMoreFail()
                }, 1000)
            }

            1 -> {
                mHandler.post(Runnable {
                    if (view?.srlData?.isRefreshing == true)
                        view!!.srlData.isRefreshing = false
                    adapter.loadMoreEnd()
                })
            }

            2 -> {
                mHandler.postDelayed(Runnable {
                    if (view?.srlData?.isRefreshing == true)
                        view!!.srlData.isRefreshing = false
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    override fun onDestroyView() {
        // Clears queued runnables so none of them reach the view after it is torn down.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onWidgetsClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 1000 is the WebView started by skinActivity. Result 2000 reloads from page 1,
        // the same way pull-to-refresh does.
        when (requestCode) {
            1000 -> {
                when (resultCode) {
                    2000 -> {
                        page = 1
                        datas.clear()
                        adapter.notifyDataSetChanged()
                        loadingData()
                    }
                }
            }
        }
    }

    fun bindingDataToView(data: List<ActivityInfo>?) {
        // page is advanced before appending, so the next loadingData fetches the following page.
        page += 1
        datas.addAll(data.orEmpty())

        // When nothing is loaded at all, llHint is shown in place of srlData.
        if (datas.size > 0) {
            view!!.llHint.visibility = View.GONE
            view!!.srlData.visibility = View.VISIBLE

        } else {
            view!!.llHint.visibility = View.VISIBLE
            view!!.srlData.visibility = View.GONE
        }

        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        // position indexes datas directly, because it is the adapter's own list.
        val info = datas[position]
        val intent = Intent(mContext, ActivityWebView::class.java)
        intent.putExtra("title", "活动详情")
        intent.putExtra("url", info.url)
        startActivityForResult(intent, 1000)
    }
}
