/*
 * Shows a pull-to-refresh, paged list of science items for one tid and opens the chosen item in a
 * web page. loadingingData posts a request for the current page of 10 items, and bindingDataToView
 * appends a successful result to datas and advances page. loadingComplete then settles the refresh
 * spinner and the adapter's load-more footer on the main Handler. A refresh resets page to 1 and
 * empties the list before loading again. The adapter must be created in initWidgets before
 * setListener uses it.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebContent
import com.talrolia.genjiao.adapter.community.ScienceInfoAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.ScienceInfoEntity
import com.talrolia.genjiao.http.platform.ScienceListRequest
import com.talrolia.genjiao.http.platform.ScienceListResult

import kotlinx.android.synthetic.main.fragment_polular_science_item.*

import pers.victor.ext.toast

/**
 * @Description 科普知识
 * */

class FragmentPolularScienceItem(tid:String) : SrtBaseFragment() {

    lateinit var adapter: ScienceInfoAdapter

    /**
     * Next page to request, starting at 1; it only advances when a result with status "ok" is
     * bound.
     */
    var page = 1

    var viewFlag = 1

    var tid = ""

    /**
     * Backing list shared with the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    var datas = ArrayList<ScienceInfoEntity>()

    init {
        this.tid = tid
    }

    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun onDestroyView() {
        // Drops pending delayed runnables so they cannot touch srlData or the adapter after the
        // views are gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun setListener() {
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clears the list before reloading so page 1 replaces the old rows rather than
                // being appended to them.
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        })

        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadingData()
            }

        }, rvData)

        // Turns off load-more while the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_polular_science_item
    }

    override fun initWidgets() {

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayout.VERTICAL
        rvData.layoutManager = manager

        adapter = ScienceInfoAdapter(mContext, datas)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // position indexes datas directly, so datas must stay in the same order as the
                // adapter's rows.
                skinActivity(position)
            }

        })
        rvData.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        rvData.adapter = adapter
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
        // Builds the request from the current page and tid; amount must stay equal to the 10 used
        // below to detect the last page.
        val listRequest = ScienceListRequest().apply {
            token           = com.talrolia.common.utils.token
            page            = this@FragmentPolularScienceItem.page
            amount          = 10
            tid = this@FragmentPolularScienceItem.tid
        }

        http {
            url         = ServiceUrl.scienceListUrl
            httpType    = HttpType.POST
            body        = listRequest.parameters

            success {
                val result = Gson().fromJson(it, ScienceListResult::class.java)
                if(result.status == "ok")
                    bindingDataToView(result.data)

                // A short page means the list is finished. For example, 7 items call
                // loadingComplete(1), while 10 items fall through to loadingComplete(2). A null
                // data list skips this check and is treated as a full page.
                result.data?.let { data->
                    if (data.size < 10) {
                        loadingComplete(1)
                        return@success
                    }
                }

                loadingComplete(2)

            }

            fail {
                toast(it.msg)
                loadingComplete(0)
            }
        }
    }

    // showType: 0 = load failed, 1 = no more data, 2 = page loaded
    fun loadingComplete(showType : Int){
        when(showType){
            0 ->{
                // Failure and success wait 1000 ms before clearing the spinner, while the
                // end-of-data case at 167 runs at once.
                mHandler.postDelayed(Runnable {
                    if (srlData.isRefreshing)
                        srlData.isRefreshing = false
                    adapter.loadMoreFail()
                }, 1000)
            }
            1 ->{
                mHandler.post {
                    if (srlData.isRefreshing)
                        srlData.isRefreshing = false
                    adapter.loadMoreEnd()
                }
            }
            2 ->{
                mHandler.postDelayed(Runnable {
                    if (srlData.isRefreshing)
                        srlData.isRefreshing = false
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    fun skinActivity(position: Int){
        val entity = datas.get(position)

        val intent = Intent(mContext, ActivityWebContent::class.java)
        intent.putExtra("title", entity.title)
        intent.putExtra("url", entity.url)
        // The title and url extras are passed to ActivityWebContent, with 1000 as the request
        // code.
        startActivityForResult(intent, 1000)
    }

    internal fun bindingDataToView(data: List<ScienceInfoEntity>?){
        // page advances even when data is null or empty.
        page++
        datas.addAll(data.orEmpty())

        // The empty-state hint replaces the list only when nothing at all has been loaded, not
        // when a later page comes back empty.
        if(datas.size > 0){
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        }
        else{
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }

        adapter.notifyDataSetChanged()
    }




}
