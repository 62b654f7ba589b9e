/*
 * Shows two vertical lists on one screen: the user's fans, with swipe-to-refresh and load-more
 * states, and a list of topics. initData starts both requests. The fans response goes through
 * bindingDataToView, which appends the items, advances page and switches between the list and the
 * empty hint. loadingComplete then stops the refresh spinner and sets the load-more footer through
 * mHandler. Tapping a topic opens its detail in a web view; coming back with result 2000 resets
 * page and reloads the fans. The topic request reads the same page field that the fans loading
 * advances.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.community.MyFansAdapter
import com.talrolia.genjiao.adapter.community.TopicListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.MyFans
import com.talrolia.genjiao.http.platform.MyFansListRequest
import com.talrolia.genjiao.http.platform.MyFansListResult
import com.talrolia.genjiao.http.platform.TopicList
import com.talrolia.genjiao.http.platform.TopicListRequest
import com.talrolia.genjiao.http.platform.TopicListResult

import kotlinx.android.synthetic.main.activity_community_fans.*

import pers.victor.ext.toast

class ActivityCommunityFans:HeadBaseActivity(){
    override fun initWidgets() {
        super.initWidgets()
        setTitle("社区粉丝")
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = linearLayoutManager
        // The adapter is built over the datas list itself, so later changes to datas show up after
        // a notifyDataSetChanged call.
        adapter = MyFansAdapter(this,datas)
        adapter.setOnItemClickListener { adapter, view, i ->

        }
        rvData.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        rvData.adapter = adapter

        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        rvData3.layoutManager = linearLayoutManager2
        tadapter = TopicListAdapter(this,tdatas)
        // The click position i is used directly as an index into tdatas.
        tadapter.setOnItemClickListener { adapter, view, i ->

            skintActivity(i)
        }

        rvData3.adapter = tadapter

    }

    override fun setListener() {
        super.setListener()
        click(btnFollow)
        // Page is reset and the list cleared before reloading, because bindingDataToView only
        // appends; without the clear, a refresh would show every fan twice.
        srlData.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()

        })
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.btnFollow->{
                // The caller receives result code 4000 before this screen closes.
                setResult(4000)
                finish()
            }
        }
    }
    /**
     * Page starts at 1 and goes up by one on each fans response. A refresh or a return from the
     * topic detail sets it back to 1.
     */
    var page = 1
    var viewFlag = 1
    override fun initData() {
        super.initData()
        loadingData()
        loadingTjDAta()
    }

    private fun loadingTjDAta() {
        val request = TopicListRequest()
        request.token = token
        request.flag = 5
        request.page = page
        request.amount = 30
        http {
            url = ServiceUrl.topicListUrl
            httpType = HttpType.POST
            body = request.getParameters()

            success {
                val result = Gson().fromJson(it,TopicListResult::class.java)
                // Any status other than "ok" passes null, which empties the topic list instead of
                // leaving older topics on screen.
                if (result.status == "ok") {
                    bindingtDataToView(result.data)
                } else {
                    bindingtDataToView(null)
                }
            }

            fail{
                toast(it.msg)
            }
        }

    }

    var tdatas = ArrayList<TopicList>()
    /**
     * Non-null data is added to what tdatas already holds. Nothing is cleared first, so a second
     * successful load would add the same topics again.
     */
    fun bindingtDataToView(data: List<TopicList>?){
        if (data != null) {
            tdatas.addAll(data)
            tadapter.notifyDataSetChanged()
        }else{
            tdatas.clear()
            tadapter.notifyDataSetChanged()
        }
    }

    lateinit var tadapter:TopicListAdapter

    fun skintActivity(position: Int) {
        val list = tdatas.get(position)
        val intent = Intent(this, ActivityWebView::class.java)
        intent.putExtra("title", "话题详情")
        // The topic URL is a format string, filled with the token first and then the topic id, in
        // that order.
        val url = String.format(ServiceUrl.topicInfoUrl, token, list.id)
        intent.putExtra("url", url)
        // Request code 1000 is the one onActivityResult checks before it reloads the fans.
        startActivityForResult(intent, 1000)
    }



    private fun loadingData() {
        val request = MyFansListRequest()
        request.token = token
        http {
            url = ServiceUrl.myFansListUrl
            httpType = HttpType.POST
            body = request.getParameters()

            success {
                val result = Gson().fromJson(it,MyFansListResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // This size check runs whatever the status is. For example, 7 items gives
                // loadingComplete(1), meaning all loaded; 10 or more gives 2, meaning more may
                // follow; null data also gives 2.
                if(result.data!=null){
                    if (result.data!!.size < 10) {
                        loadingComplete(1)
                    } else {
                        loadingComplete(2)
                    }
                }else{
                    loadingComplete(2)
                }
            }
            fail{
                toast(it.msg)
                loadingComplete(0)
            }
        }
    }

    // 1: everything loaded, 0: request failed, 2: more may follow
    fun loadingComplete(showType: Int) {
        // Case 1 is posted right away, while cases 0 and 2 run after a 1000 ms delay. Each case
        // stops the spinner only if it is still turning, then sets the matching load-more footer
        // state.
        when (showType) {
            1 -> {
                mHandler.post(object:Runnable{
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreEnd()
                    }
                })



            }
            0 -> {
                mHandler.postDelayed(object:Runnable{
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreFail()
                    }
                },1000)


            }
            2 -> {
                mHandler.postDelayed(object:Runnable{
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreComplete()
                    }
                },1000)

            }
        }
    }

    /**
     * Created without a looper argument, so it posts to the thread that builds the activity. Its
     * handleMessage adds nothing and only forwards to the base class.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)
        }
    }

    lateinit var adapter: MyFansAdapter

    override fun invasionStatusBar(): Boolean {
        return true
    }

    var datas: ArrayList<MyFans> = ArrayList()

    override fun bindLayout(): Int {
        return R.layout.activity_community_fans
    }

    fun bindingDataToView(data: List<MyFans>?) {
        // Page goes up on every call, even when data is null.
        this.page ++
        if (data != null) {
            this.datas.addAll(data)
        }
        // The hint view takes the place of the list whenever datas is empty, counting items kept
        // from earlier pages.
        if (this@ActivityCommunityFans.datas.size > 0) {
            svHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            svHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the topic detail request (1000) ending with result 2000 triggers a full reload of
        // the fans from page 1.
        if(requestCode == 1000&&resultCode == 2000){
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }
}
