/*
 * Shows a paged list of stores that can be pulled to refresh or scrolled for more. initData reads
 * the "flag" extra and starts the first load. loadingData posts a page request and parses the
 * reply. bindingDataToView appends the rows and moves `page` on, and loadingComplete settles the
 * refresh and load-more indicators. Pull-to-refresh, the category tabs and a return from a store
 * page with result 2000 all reset `page` to 1, clear `datas` and reload.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.local.StoreListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.http.localService.StoreListRequest
import com.talrolia.genjiao.http.localService.StoreListResult

import kotlinx.android.synthetic.main.activity_local_shop.*

import pers.victor.ext.toast

class ActivityLocalShop : HeadBaseActivity() {

    /**
     * Assigned in initWidgets; setListener reads it, so reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: StoreListAdapter

    override fun bindLayout(): Int = R.layout.activity_local_shop

    override fun invasionStatusBar(): Boolean = true

    /**
     * Number of the next page to request; starts at 1, goes up once per successful reply and goes
     * back to 1 on every reset path.
     */
    var page = 1
    /**
     * Sent as the request type; initData overwrites it with the "flag" extra, or 0 if the extra is
     * absent.
     */
    var viewFlag = 1
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and then announced with notifyDataSetChanged, never replaced.
     */
    var datas = ArrayList<StoreListEntity>()
    /**
     * Built during construction, so its posts run on the thread that created the activity;
     * loadingComplete uses it to delay indicator updates.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("商家列表")

        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        adapter = StoreListAdapter(this, datas)
        // The click position indexes straight into datas in skinActivity.
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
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
        // Each load-more request uses the current page, which bindingDataToView has already
        // advanced past the last loaded page.
        adapter.setOnLoadMoreListener({ loadingData() }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            // Each of the four category tabs runs the same reset-and-reload sequence.
            R.id.sllGoodFood -> {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.sllSeafood -> {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.sllSnacks -> {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.sllManor -> {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.vTabBack -> {
                finish()
            }
            R.id.ivClear -> {
                finish()
            }
        }
    }

    override fun initData() {
        super.initData()
        viewFlag = intent.getIntExtra("flag", 0)
        loadingData()
    }


    private fun loadingData() {

        val request = StoreListRequest()
        request.token = getToken()
        request.dimension = ""
        request.page = page
        // Page size; the size check on the reply compares against this same 10.
        request.amount = 10
        request.type = viewFlag

        http {
            url = ServiceUrl.storefListUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success {
                val storeListResult = Gson().fromJson(it, StoreListResult::class.java)
                // Rows are bound only when status is "ok", but loadingComplete below runs whatever
                // the status.
                if (storeListResult.status == "ok") {
                    bindingDataToView(storeListResult.data)
                }
                // For example, 7 rows give type 1 (no more pages), while 10 rows, or a null data
                // field, give type 2, which leaves load-more enabled.
                if (storeListResult.data != null && storeListResult.data!!.size < 10) {
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                toast(it.msg)
                // Type 0 marks the load-more footer as failed so the user can retry.
                loadingComplete(0)
            }
        }

    }

    private fun bindingDataToView(data: List<StoreListEntity>?) {
        // Runs before the null check, so a reply with status "ok" but no rows still moves to the
        // next page.
        page++
        data?.let {
            datas.addAll(it)
        }
        adapter.notifyDataSetChanged()
    }


    fun skinActivity(position: Int) {
        val entity = datas[position]
        val intent = Intent(this, ActivityLocalShopHome::class.java).apply {
            putExtra("storeId", entity.id)
        }
        // Request code 1000 is matched in onActivityResult to refresh the list on return.
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            //刷新列表
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    // showType: 0 = load failed, 1 = no more data, 2 = page loaded
    fun loadingComplete(showType: Int) {
        // Types 0 and 2 wait 1000 ms before updating and type 1 updates at once; every branch
        // stops a running refresh spinner first.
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
        }
    }

}
