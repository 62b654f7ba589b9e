/*
 * Shows a two-column grid of group-buy products under a fixed row of category tabs, loading pages
 * from the server and appending them to one shared list. The categories are built locally and
 * turned into header views in llNav. Selecting the first one resets paging and calls loadingData.
 * loadingData posts the current tab's typeid and page. Its success handler ignores replies for a
 * tab that is no longer current, appends the items through bindingData2ToView (which advances
 * page) and then updates the adapter's load-more state via loadingComplete. Pull-to-refresh, tab
 * clicks and a 2000 result from the detail page all call loadingData again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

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
import com.talrolia.genjiao.http.business.ProductListByGroupRequest
import com.talrolia.genjiao.http.business.ProductListByGroupResult

import kotlinx.android.synthetic.main.activity_assemble.*

import pers.victor.ext.toast

/**
 * Each category header passes this activity to its llFun as the click listener, so tab clicks
 * reach onWidgetsClick along with the back button.
 */
class ActivityAssemble : SrtBaseActivity(), View.OnClickListener {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("拼团首页")
        val manager = GridLayoutManager(this, 2)
        rvData.layoutManager = manager
        // The adapter is given the datas list itself, so each clear or addAll on datas is followed
        // by notifyDataSetChanged.
        adapter = GroupByProductAdapter(this, datas)
        adapter.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(ivBack)
        // Refresh empties the list and restarts at page 1 for the selected tab, so the first page
        // is not appended after the old items.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // initData stays true until the first loadingComplete, so load-more requests
                // before the first reply are ignored and the first page is not requested twice.
                if (!initData) {
                    loadingData()
                }
            }
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        if (v.id == R.id.ivBack) {
            finish()
        } else if (v.id == R.id.llFun) {
            // createView stored the header in llFun's tag, which is how a click finds its header.
            val tag = v.tag as AssembleCategoryHeader
            for (item in categoryDatas) {
                item.setSelected(false)
            }
            tag.setSelected(true)
            // Pages for the old tab are discarded by the nav identity check in loadingData's
            // success handler.
            currentNav = tag
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    class AssembleCategoryHeader {
        lateinit var vLine: View
        lateinit var data: CategoryItem
        lateinit var llFun: LinearLayout
        lateinit var tvTitle: TextView

        /**
         * The view starts unselected, and the caller picks which header to select.
         */
        fun createView(data: CategoryItem, contact: ActivityAssemble): View {
            this.data = data
            val view = LayoutInflater.from(contact).inflate(R.layout.item_assemble_head, null)
            llFun = view.findViewById(R.id.llFun)
            llFun.tag = this
            llFun.setOnClickListener(contact)
            tvTitle = view.findViewById(R.id.tvTitle)
            vLine = view.findViewById(R.id.vLine)
            tvTitle.text = data.typename
            vLine.visibility = View.INVISIBLE
            return view
        }

        fun setSelected(isSelected: Boolean) {
            // INVISIBLE keeps the underline's space, so selecting a tab changes only the title
            // size and not the line's layout.
            vLine.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            tvTitle.textSize = if (isSelected) 15f else 12f
        }
    }

    var categoryDatas = ArrayList<AssembleCategoryHeader>()

    /**
     * This is assigned in bindingDataToView and must be set before loadingData runs.
     */
    lateinit var currentNav: AssembleCategoryHeader

    /**
     * Page numbers start at 1, and bindingData2ToView adds one after each successful reply.
     */
    var page = 1

    override fun initData() {
        super.initData()
        loadingCategoryData()
    }

    private fun loadingCategoryData() {
        var datas = ArrayList<CategoryItem>()

        // Type "0" is added first, so it becomes the default tab.
        var data0 = CategoryItem()
        data0.typeid = "0"
        data0.typename = "精选"
        datas.add(data0)


        var data01 = CategoryItem()
        data01.typeid = "1"
        data01.typename = "猫咪用品"
        datas.add(data01)


        var data02 = CategoryItem()
        data02.typeid = "2"
        data02.typename = "狗狗用品"
        datas.add(data02)


        var data03 = CategoryItem()
        data03.typeid = "3"
        data03.typename = "奇宠用品"
        datas.add(data03)


        var data04 = CategoryItem()
        data04.typeid = "4"
        data04.typename = "水族用品"
        datas.add(data04)


        bindingDataToView(datas)

    }

    private fun bindingDataToView(data: List<CategoryItem>?) {
        llNav.removeAllViews()
        for (item in data!!) {
            var temp = AssembleCategoryHeader()
            llNav.addView(temp.createView(item, this))

            categoryDatas.add(temp)
        }
        // Selects the first tab and loads its page 1.
        if (categoryDatas.size > 0) {
            currentNav = categoryDatas[0]
            currentNav.setSelected(true)
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }


    var viewFlag = 1
    private fun loadingData() {
        var param0 = ProductListByGroupRequest()
        param0.token = token
        // Captures the tab at request time so the reply can be matched against currentNav by
        // identity.
        val nav = currentNav
        param0.typeid = currentNav.data.typeid
        param0.page = page

        http {
            this.url = ServiceUrl.productListByGroupUrl
            this.httpType = HttpType.POST
            this.body = param0.parameters
            success{
                if (nav !== currentNav) return@success
                var back = Gson().fromJson<ProductListByGroupResult>(it,ProductListByGroupResult::class.java)
                if(back.status=="ok"){
                    bindingData2ToView(back.data)
                }
                // A reply with fewer than 10 items is treated as the last page. For example, 7
                // items gives loadingComplete(1), which calls loadMoreEnd, while 10 items gives 2.
                // A null data list also gives 2.
                if (back.data != null && back.data!!.size < 10){
                    loadingComplete(1)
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

    var initData = true

    // showType: 0 = load failed, 1 = no more data, 2 = page loaded
    fun loadingComplete(showType: Int) {
        initData = false
        when (showType) {
            0 ->
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            1 ->
                mHandler.post({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                })
            2 ->
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)

        }
    }


    /**
     * This handler is used only to post runnables onto the main thread.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }


    var datas = ArrayList<GroupByProduct>()
    internal fun bindingData2ToView(data: List<GroupByProduct>?) {

        // page advances even when data is null, as long as status is "ok".
        page++
        if (data != null)
            datas.addAll(data!!.toList())

        // The empty hint replaces the list only when nothing has been loaded across all pages.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        var data = datas[position]
        var intent = Intent(this, ActivityGoodsWebView::class.java)
        intent.putExtra("title", data.name)
        intent.putExtra("image", data.image)
        // ServiceUrl.rushInfoUrl is filled with the token first and the product id second.
        var url = String.format(ServiceUrl.rushInfoUrl, token, data.productid)
        intent.putExtra("url", url)
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000)
    }

    lateinit var adapter: GroupByProductAdapter
    override fun bindLayout(): Int {
        return R.layout.activity_assemble
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // page is not reset here, so this fetches the page after those already shown and appends
        // it.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

}
