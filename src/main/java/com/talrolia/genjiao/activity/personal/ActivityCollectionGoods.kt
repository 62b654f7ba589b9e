/*
 * Shows the user's collected items in three tabs, sent to the server as `viewFlag`, a page of 10
 * at a time. Tapping an item opens a web view in browse mode, or toggles its selection in manage
 * mode, where selected rows can be deleted. Each reload path resets `page` to 1, clears `datas`,
 * notifies the adapter and calls `loadingData`: tab switch, pull-to-refresh, a successful delete,
 * and a return from the detail screen with result 2000. A successful response goes to
 * `bindingDataToView`, which appends rows and advances `page`; `loadingComplete` then stops the
 * refresh spinner and sets the adapter's load-more state.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.CollectProductAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.DelCollectRequest
import com.talrolia.genjiao.http.member.DelCollectResult
import com.talrolia.genjiao.http.platform.CollectPetListRequest
import com.talrolia.genjiao.http.platform.CollectPetListResult
import com.talrolia.genjiao.http.platform.CollectProduct
import kotlinx.android.synthetic.main.activity_collection_goods.*
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast

class ActivityCollectionGoods : HeadBaseActivity() {

    lateinit var adapter: CollectProductAdapter
    var isAllSelected = false
    var page = 1
    /**
     * Incremented for each request in `loadingData`. A response whose captured number no longer
     * matches is dropped, so a page still in flight from the previous tab is never appended to the
     * new tab's list.
     */
    private var loadSeq = 0
    /**
     * Sent as the request's `type`; the tab handlers set it together with the `isSelected` state
     * of the three tab views.
     */
    var viewFlag = 1      //1商品，2服务，3寄养
    /**
     * Also decides whether the footer is visible and what an item tap does in `skinActivity`.
     */
    var viewModel = true  //true浏览模式，false管理模式
    /**
     * The adapter receives this same list instance, so it is only cleared and filled in place and
     * never reassigned; every change is followed by `notifyDataSetChanged`.
     */
    var datas = ArrayList<CollectProduct>()
    /**
     * Its only use is `post`/`postDelayed` in `loadingComplete`, which queues work on the thread
     * that created the activity.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_collection_goods
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("收藏商品")
        setFunctionVisibility(true)
        setFunctionTitle("管理")
        tvGoods.isSelected = true
        tvService.isSelected = false
        tvPet.isSelected = false
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager
        // The adapter renders `datas` directly, so the selection and delete code below reads the
        // same objects the rows show.
        adapter = CollectProductAdapter(this, datas)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                skinActivity(position)
            }
        })
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(*arrayOf(tvRemove))    //删除商品
        click(*arrayOf(ivSelected))  //全选
        click(*arrayOf(tvSelected))
        click(*arrayOf(btnCheck))
        click(*arrayOf(tvGoods))     //商品
        click(*arrayOf(tvService))   //服务
        click(*arrayOf(tvPet))       //寄养
        // Pull-to-refresh discards all loaded pages and restarts from page 1 of the current tab.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading)
            adapter.closeLoadAnimation()
        // Load-more simply calls `loadingData` again, relying on `page` having been advanced by
        // the previous successful response.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.btnCheck -> {
                // Posts event code 3001 with an empty payload before closing this screen.
                EventBus.getDefault().post(EventBusModel(3001, ""))
                finish()
            }
            R.id.vFunction -> {
                viewModel = !viewModel
                // Manage mode (`viewModel` false) shows the delete footer and changes the function
                // button label.
                llFoot.visibility = if (viewModel) View.GONE else View.VISIBLE
                vFunction.text = if (viewModel) "管理" else "完成"
                adapter.isManager = !viewModel
                adapter.notifyDataSetChanged()
            }
            R.id.tvGoods -> {
                tvGoods.isSelected = true
                tvService.isSelected = false
                tvPet.isSelected = false
                // `viewFlag` must be set before `loadingData`, which reads it into the request.
                viewFlag = 1
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.tvService -> {
                tvGoods.isSelected = false
                tvService.isSelected = true
                tvPet.isSelected = false
                viewFlag = 2
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.tvPet -> {
                tvGoods.isSelected = false
                tvService.isSelected = false
                tvPet.isSelected = true
                viewFlag = 3
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.ivSelected, R.id.tvSelected -> {
                // Applies only to rows already loaded in `datas`; pages fetched later keep their
                // own `isSelected` values and the icon is not updated for them.
                isAllSelected = !isAllSelected
                when (isAllSelected) {
                    true -> {
                        ivSelected.setImageResource(R.mipmap.icon_39)
                    }
                    false -> {
                        ivSelected.setImageResource(R.mipmap.icon_40)
                    }
                }
                datas.forEach { item ->
                    item.isSelected = isAllSelected
                }
                adapter.notifyDataSetChanged()
            }
            R.id.tvRemove -> {
                // Builds a comma-separated id list; for example, selected ids 5 and 9 become
                // "5,9".
                var collids = ""
                datas.forEach { collection ->
                    if (collection.isSelected) {
                        if (collids != "")
                            collids += ","
                        collids += "" + collection.id
                    }
                }
                // With nothing selected the user only gets a toast and no dialog appears.
                if (collids == "") {
                    toast("请先选择要删除的商品")
                    return
                }
                // The delete request is sent only from the dialog's confirm callback.
                val dialog = CommonDialog("删除商品", "您确定要删除收藏商品吗？", this) {
                    removeCollection(collids)
                }
                dialog.show()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * On status "ok" the list reloads from page 1 so deleted rows disappear. Any other status, or
     * a failure, only shows the message.
     */
    private fun removeCollection(collid: String) {
        val model = DelCollectRequest()
        model.token = getToken()
        model.collectid = collid
        http {
            url = ServiceUrl.delCollectUrl
            httpType = HttpType.POST
            body = model.parameters
            success {
                val obj = Gson().fromJson(it, DelCollectResult::class.java)
                toast(obj.msg)
                if (obj.status == "ok") {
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

    fun loadingData() {
        val model = CollectPetListRequest()
        model.token = getToken()
        model.page = page
        model.amount = 10
        model.type = viewFlag
        // The sequence number is captured before the request so both callbacks can tell whether a
        // newer load has started since.
        val seq = ++loadSeq
        http {
            url = ServiceUrl.collectPetListUrl
            httpType = HttpType.POST
            body = model.parameters
            success {
                if (seq != loadSeq) return@success
                val obj = Gson().fromJson(it, CollectPetListResult::class.java)
                if (obj.status == "ok") {
                    bindingDataToView(obj.data)
                }
                // Fewer than 10 rows marks the last page; for example, 7 rows gives type 1.
                // Exactly 10 rows, or null data, gives type 2, which allows another load-more.
                if ((obj.data != null && obj.data!!.size < 10)) {
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                if (seq != loadSeq) return@fail
                toast(it.msg)
                // Type 0 stops the spinner and switches the adapter to its load-more failure state
                // after a delay.
                loadingComplete(0)
            }
        }

    }

    /**
     * @param showType 0表示失败，1表示加载全部，2表示继续加载
     */
    fun loadingComplete(showType: Int) {
        // Types 0 and 2 wait 1000 ms before acting, while type 1 runs at once. Each stops the
        // refresh indicator if it is spinning, then calls `loadMoreFail`, `loadMoreEnd` or
        // `loadMoreComplete` respectively.
        when (showType) {
            0 -> {
                mHandler.postDelayed(Runnable {
                    if (srlData.isRefreshing)
                        srlData.isRefreshing = false
                    adapter.loadMoreFail()
                }, 1000)
            }
            1 -> {
                mHandler.post {
                    if (srlData.isRefreshing)
                        srlData.isRefreshing = false
                    adapter.loadMoreEnd()
                }
            }
            2 -> {
                mHandler.postDelayed(Runnable {
                    if (srlData.isRefreshing)
                        srlData.isRefreshing = false
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    fun skinActivity(position: Int) {
        // The click position is used directly as an index into `datas`.
        val item = datas[position]
        when (viewModel) {
            true -> {
                val intent = Intent(this, ActivityWebView::class.java)
                intent.putExtra("title", item.name)
                // `item.type` picks one of four URL templates, each formatted with the token and
                // the item id. Any other type starts the web view with no "url" extra.
                when (item.type) {
                    1 -> {
                        intent.putExtra("url", String.format(ServiceUrl.goodsInfoUrl, getToken(), item.id))
                    }
                    2 -> {
                        intent.putExtra("url", String.format(ServiceUrl.locserviceInfoUrl, getToken(), item.id))
                    }
                    3 -> {
                        intent.putExtra("url", String.format(ServiceUrl.pePetInfoUrl, getToken(), item.id))
                    }
                    4 -> {
                        intent.putExtra("url", String.format(ServiceUrl.locpetInfoUrl, getToken(), item.id))
                    }
                }
                // Request code 1000 is the one checked in `onActivityResult`.
                startActivityForResult(intent, 1000)
            }
            false -> {
                // In manage mode a tap only flips this row's selection, which the delete handler
                // later reads.
                item.isSelected = !item.isSelected
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 2000 for request 1000 triggers a full reload; any other result leaves the
        // list as it is.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    fun bindingDataToView(data: List<CollectProduct>?) {
        // `page` advances even when `data` is null, so the next load-more asks for the following
        // page.
        page++
        if (data != null)
            datas.addAll(data)
        // The empty hint replaces the list whenever no rows are loaded; for example, a first page
        // with zero rows after a clear shows `llHint` and hides `srlData`.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

}
