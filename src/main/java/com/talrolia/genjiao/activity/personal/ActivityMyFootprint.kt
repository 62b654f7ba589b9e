/*
 * Shows the user's footprint records as a paged RecyclerView list grouped under header rows, with
 * a management mode for selecting and deleting entries. loadingData posts the token and current
 * page. bindingDataToView appends one header row (viewflag 2) per group, followed by that group's
 * items, and advances page. Pull-to-refresh, a successful delete and result code 2000 from the web
 * view each reset page to 1, clear datas and reload. viewModel switches between browsing, where a
 * tap opens a web view, and managing, where a tap toggles selection. loadingComplete ends the
 * refresh spinner and sets the adapter's load-more state through mHandler.
 */
package com.talrolia.genjiao.activity.personal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.CustomerListFootAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.DelFootRequest
import com.talrolia.genjiao.http.member.DelFootResult
import com.talrolia.genjiao.http.platform.CustomerFoot
import com.talrolia.genjiao.http.platform.CustomerListFoot
import com.talrolia.genjiao.http.platform.FootListRequest
import com.talrolia.genjiao.http.platform.FootListResult

import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_my_footprint.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class ActivityMyFootprint : HeadBaseActivity() {
    /**
     * Assigned in initWidgets; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: CustomerListFootAdapter
    var isAllSelected = false
    /**
     * Next page to request. It starts at 1, each successful bind increments it, and every reset
     * sets it back to 1.
     */
    var page = 1
    var viewFlag = 1
    /**
     * True means browse mode. False means management mode, where taps toggle selection and the
     * remove/select-all footer is shown.
     */
    var viewModel = true
    /**
     * The adapter receives this same list instance in initWidgets, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    var datas = arrayListOf<CustomerFoot>()
    override fun bindLayout(): Int {
        return R.layout.activity_my_footprint
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("我的足迹")
        setFunctionVisibility(true)
        setFunctionTitle("管理")
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager
        adapter = CustomerListFootAdapter(this, datas)
        adapter.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }

        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(tvRemove, ivSelected, tvSelected, btnCheck)
        //设置下拉监听
        srlData.setOnRefreshListener {
            // Clearing before the reload keeps the new page 1 from being appended after stale
            // rows.
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more requests the page value that the previous bindingDataToView already advanced.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.tvRemove -> {
                // Builds a comma-separated id string from selected rows and skips header rows,
                // which bindingDataToView builds locally. For example, selected rows with ids 5
                // and 9 give "5,9".
                var ids = ""
                for (data in datas) {
                    if (data.isSelected && data.viewflag != 2) {
                        if (ids != "") {
                            ids += ","
                        }
                        ids += data.id
                    }
                }
                if (ids == "") {
                    toast("请先选择要删除的足迹")
                    return
                }
                CommonDialog("删除足迹", "您确定要删除收藏足迹吗？", this) {
                    //确定后的执行方法
                    removeCollection(ids)
                }.show()
            }
            R.id.ivSelected, R.id.tvSelected -> {
                // Select-all also marks header rows; the viewflag check in the remove branch drops
                // them.
                isAllSelected = !isAllSelected
                ivSelected.setImageResource(if (isAllSelected) R.mipmap.icon_39 else R.mipmap.icon_40)
                for (data in datas) {
                    data.isSelected = isAllSelected
                }
                adapter.notifyDataSetChanged()
            }
            R.id.vLeft -> {
                EventBus.getDefault().post(EventBusModel(3001, ""))
                finish()
            }
            R.id.vFunction -> {
                // Browse mode hides the footer and sets the adapter's manager flag to false;
                // management mode does the reverse.
                viewModel = !viewModel
                llFoot.visibility = if (viewModel) View.GONE else View.VISIBLE
                vFunction.text = if (viewModel) "管理" else "完成"
                adapter.isManager = !viewModel
                adapter.notifyDataSetChanged()
            }
        }
    }

    //删除收藏
    private fun removeCollection(collid: String) {
        // The server message is toasted whether or not the delete succeeds; only status "ok"
        // triggers a reload from page 1.
        val request = DelFootRequest()
        request.token = token
        request.footids = collid
        http {
            url = ServiceUrl.delFootUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result =
                    Gson().fromJson<DelFootResult>(it, DelFootResult::class.java)
                toast(result.msg)
                if (result.status == "ok") {
                    page = 1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {
        val request = FootListRequest()
        request.token = token
        request.page = page
        http {
            url = ServiceUrl.footListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result =
                    Gson().fromJson<FootListResult>(it, FootListResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // The size counts groups, not rows. For example, 3 groups give type 1 and stop
                // load-more, while 10 or more give type 2. Null data, including on a non-ok
                // status, gives type 2.
                if (result.data != null && result.data!!.size < 10) {
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                toast(it.msg)
                // A failed request marks load-more as failed after stopping any refresh.
                loadingComplete(0)
            }
        }
    }

    /**
     * 0 means failure, 1 means no more pages and 2 means more may follow. Types 0 and 2 run after
     * 1000 ms, type 1 runs at once, and any other value does nothing.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> {
                mHandler.postDelayed({ //结束下拉刷新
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
                mHandler.postDelayed({ //结束下拉刷新
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    fun skinActivity(position: Int) {
        // position indexes datas directly, so header rows are counted too.
        val item = datas[position]
        if (viewModel) {
            val intent = Intent(this, ActivityWebView::class.java)
            intent.putExtra("title", item.name)
            val id = item.id
            // The type picks a URL template, formatted with the token and id. Any other type
            // starts the web view with no url extra.
            when (item.type) {
                1 -> //客户关注商品足迹信息
                    intent.putExtra("url", String.format(ServiceUrl.goodsInfoUrl, token, id))
                2 -> //客户关注上门服务足迹信息
                    intent.putExtra("url", String.format(ServiceUrl.locserviceInfoUrl, token, id))
                3 -> //客户关注拍宠足迹信息
                    intent.putExtra("url", String.format(ServiceUrl.pePetInfoUrl, token, id))
                4 -> //客户关注到店宠物足迹信息
                    intent.putExtra("url", String.format(ServiceUrl.locpetInfoUrl, token, id))
            }
            // Request code 1000 is the one onActivityResult checks.
            startActivityForResult(intent, 1000)
        } else {
            if (!viewModel) {
                item.isSelected = !item.isSelected
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2000 from the web view clears the list and reloads from page 1.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    private fun bindingDataToView(datas: List<CustomerListFoot>?) {
        // Called only on status "ok", so for example the first load moves page from 1 to 2 even
        // when no groups come back.
        page += 1
        if (datas != null) {
            // Each group becomes one header row carrying its title, followed by its foots. For
            // example, groups with 2 and 3 foots add 7 rows.
            for (data in datas) {
                val groupData = CustomerFoot()
                groupData.name = data.title
                groupData.viewflag = 2
                this.datas.add(groupData)
                this.datas.addAll(data.foots.orEmpty())
            }
        }
        //显示或隐藏数据
        if (this.datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
}
