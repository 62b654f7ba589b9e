/*
 * Shows group-buy products in a two-column grid, filtered by a row of category tabs. initData
 * first fetches the categories, and bindingDataToView builds one tab per category, selects the
 * first and only then calls loadingData, which needs currentNav to be set. Each page response is
 * appended by bindingData2ToView, which also advances page, and loadingComplete then stops the
 * refresh spinner and sets the adapter's load-more state. Pull-to-refresh, a tab click and result
 * code 2000 from the product page all reset page to 1, clear datas and reload.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.shop.GroupByProductAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.GroupByProduct
import com.talrolia.genjiao.http.localService.ServiceCategoryRequest
import com.talrolia.genjiao.http.localService.ServiceCategoryResult
import com.talrolia.genjiao.http.localService.ServiceListByGroupRequest
import com.talrolia.genjiao.http.localService.ServiceListByGroupResult

import kotlinx.android.synthetic.main.activity_local_assemble.*

import pers.victor.ext.toast

class ActivityLocalAssemble : SrtBaseActivity(), View.OnClickListener {

    /**
     * Built over the same datas list, so every change to datas must be followed by
     * notifyDataSetChanged.
     */
    lateinit var adapter: GroupByProductAdapter

    /**
     * Assigned only in bindingDataToView or on a tab click; loadingData reads it, so calling
     * loadingData before categories arrive throws UninitializedPropertyAccessException.
     */
    lateinit var currentNav: AssembleCategoryHeader

    /**
     * Holds one header per category in server order; a tab click walks it to clear every other
     * selection.
     */
    var categoryDatas = ArrayList<AssembleCategoryHeader>()
    /**
     * Next page number to request: reset to 1 before a fresh load and incremented after each
     * successful page.
     */
    var page = 1
    var viewFlag = 1

    var datas = ArrayList<GroupByProduct>()

    /**
     * Used only to post the UI updates in loadingComplete; handleMessage adds nothing.
     */
    var mHandler: Handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun initWidgets() {
        super.initWidgets()

        setTitle("拼团首页")

        rvData.layoutManager = GridLayoutManager(this, 2)

        adapter = GroupByProductAdapter(this, datas)
        // The position indexes datas directly, so it is only valid while datas matches what the
        // grid shows.
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                skinActivity(position)
            }
        })
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()

        click(ivBack)

        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()

                loadingData()
            }

        })

        if(adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more requests reuse the current page and currentNav, so they continue the selected
        // category.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadingData()
            }
        }, rvData)
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when(v.id){
            R.id.ivBack -> {
                finish()
            }
            R.id.llFun -> {
                // createView stores the header itself as the tag, so the cast recovers the clicked
                // tab.
                var nav = v.tag as AssembleCategoryHeader

                for(temp in categoryDatas){
                    temp.setSelected(false)
                }
                nav.setSelected(true)
                currentNav = nav

                page = 1
                datas?.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    override fun initData() {
        super.initData()

        loadingCategoryData()
    }

    private fun loadingCategoryData() {
        var request = ServiceCategoryRequest()
        request.token = token

        http {

            url = ServiceUrl.serviceCategoryUrl
            httpType = HttpType.POST
            body = request.getParameters()

            // A status other than "ok" is silently ignored, leaving the tab row empty.
            success {
                var result: ServiceCategoryResult = Gson().fromJson(it, ServiceCategoryResult::class.java)
                when(result.status){
                    "ok" -> {
                        bindingDataToView(result.data)
                    }
                }
            }

            fail {
                toast(it.msg)
            }
        }
    }

    internal fun bindingDataToView(data: List<CategoryItem>?) {

        llNav.removeAllViews()

        // A null category list throws here.
        for(item in data!!){
            var header = AssembleCategoryHeader()
            llNav.addView(header.createView(item, this))
            categoryDatas.add(header)
        }

        // With no categories, no product request is made and the grid stays empty.
        if(categoryDatas.size > 0){
            currentNav = categoryDatas[0]
            currentNav.setSelected(true)

            loadingData()
        }
    }

    private fun loadingData() {
        var request = ServiceListByGroupRequest()
        request.token = token
        request.typeid = currentNav.data.typeid
        request.page = page

        http {

            url = ServiceUrl.serviceListByGroupUrl
            httpType = HttpType.POST
            body = request.getParameters()

            success {
                var result: ServiceListByGroupResult = Gson().fromJson(it, ServiceListByGroupResult::class.java)
                when(result.status){
                    "ok" -> {
                        bindingData2ToView(result.data)
                    }
                }

                // This runs whatever the status is. Fewer than 10 items means the last page: 7
                // items gives loadingComplete(1) and ends load-more, while exactly 10 or a null
                // list gives 2 and leaves it open.
                if(result.data != null){
                    if(result.data!!.size < 10){
                        loadingComplete(1)
                    }else{
                        loadingComplete(2)
                    }
                }else{
                    loadingComplete(2)
                }
            }

            fail {
                toast(it.msg)

                loadingComplete(0)
            }
        }
    }

    // showType: 0 = load failed, 1 = no more data, 2 = page loaded
    fun loadingComplete(showType: Int) {

        when(showType){
            0 -> {
                // On failure the adapter shows its retry state after a 1000 ms delay.
                mHandler.postDelayed(object :Runnable{
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreFail()
                    }
                }, 1000)
            }
            1 -> {
                // The end state is posted without delay, unlike the other two cases.
                mHandler.post{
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

    internal fun bindingData2ToView(data: List<GroupByProduct>?) {
        // Page advances even when data is null or empty; after page 1 returns 10 items the next
        // request asks for page 2.
        page++
        if(data != null)datas.addAll(data.toList())

        // The hint replaces the list only when nothing has been loaded in total, not when a later
        // page is empty.
        if(datas.size > 0){
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        }else{
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }

        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {

        var product = datas[position]
        var intent = Intent(this, ActivityGoodsWebView::class.java)
        intent.putExtra("title", product.name)
        intent.putExtra("image", product.image)
        // Fills the product URL template with the token and this product's id.
        intent.putExtra("url", String.format(ServiceUrl.locbuassInfoUrl, token, product.productid))
        // Request code 1000 is matched in onActivityResult to decide whether to reload.
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when(requestCode){
            1000 -> {
                when(resultCode){
                    // Result code 2000 from the product page triggers a full reload from page 1.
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

    override fun bindLayout(): Int {
        return R.layout.activity_local_assemble
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    /**
     * One category tab bound to one CategoryItem; createView must run before setSelected, because
     * the lateinit views are assigned there.
     */
    class AssembleCategoryHeader{

        lateinit var data: CategoryItem
        lateinit var llFun: LinearLayout
        lateinit var tvTitle: TextView
        lateinit var vLine: View

        fun createView(data: CategoryItem, contact: ActivityLocalAssemble): View {
            this.data = data
            // Inflated without a parent; the caller adds the returned view to llNav.
            var view = LayoutInflater.from(contact).inflate(R.layout.item_assemble_head, null)
            llFun = view.findViewById(R.id.llFun) as LinearLayout
            llFun?.tag = this
            // Clicks go to the activity as its View.OnClickListener and are handled under
            // R.id.llFun.
            llFun?.setOnClickListener(contact)
            tvTitle = view.findViewById(R.id.tvTitle) as TextView
            vLine = view.findViewById(R.id.vLine) as View

            tvTitle.text = data.typename
            // Every tab starts unselected; the activity marks one as selected afterwards.
            vLine.visibility = View.INVISIBLE
            return view
        }

        fun setSelected(flag: Boolean){

            vLine.visibility = if(flag) View.VISIBLE else View.INVISIBLE
            // The selected tab shows its underline and a larger text size, 15 against 12, in sp.
            tvTitle.textSize = if(flag) 15f else 12f
        }
    }
}
