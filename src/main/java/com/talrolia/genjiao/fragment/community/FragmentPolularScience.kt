/*
 * Shows a row of category headers above a paged list of items, both fetched by POST requests and
 * parsed with Gson. loadData requests the categories, and bindingDataToView builds one header view
 * per category, selects the first and requests its first page. Each list response is appended to
 * datas and advances page, then loadingComplete ends the refresh or load-more state through
 * mHandler. Tapping a header or swiping to refresh clears the list and reloads from page 1, and
 * tapping an item opens a web view for it.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.ScienceInfoAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.ScienceInfoEntity
import com.talrolia.genjiao.http.platform.ScienceListRequest
import com.talrolia.genjiao.http.platform.ScienceListResult
import com.talrolia.genjiao.http.platform.ScienceTypeEntity
import com.talrolia.genjiao.http.platform.ScienceTypeRequest
import com.talrolia.genjiao.http.platform.ScienceTypeResult

import pers.victor.ext.toast

class FragmentPolularScience : SrtBaseFragment() {

    /**
     * Headers created from the category response; onWidgetsClick deselects all of them before
     * selecting the tapped one.
     */
    var categoryDatas = arrayListOf<ScienceCategoryHeader>()
    /**
     * Next page number to request: reset to 1 on refresh or category change, and incremented by
     * bindingDataToView2 after each "ok" list response.
     */
    var page: Int = 1
    var viewFlag = 1
    var tid = ""
    var datas = arrayListOf<ScienceInfoEntity>()
    /**
     * Stays uninitialized until a non-empty category list arrives, which is why the refresh
     * listener checks isInitialized before loading items.
     */
    lateinit var currentNav : ScienceCategoryHeader
    lateinit var adapter: ScienceInfoAdapter

    /**
     * Only used to post loadingComplete's callbacks; onDestroyView clears them so the view!!
     * lookups inside don't run after the view is gone.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun setListener() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            // Without a selected category, loadingData would throw on currentNav, so the refresh
            // retries the category request instead.
            if (this@FragmentPolularScience::currentNav.isInitialized) {
                loadingData()
            } else {
                // The category request never calls loadingComplete, so the spinner is stopped here
                // directly.
                view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                loadingCategoryData()
            }
        }
        if (adapter.isLoading)
            adapter.closeLoadAnimation()
        adapter.setOnLoadMoreListener({
            loadingData()
        }, view!!.findViewById(R.id.rvData))
        adapter.disableLoadMoreIfNotFullPage(view!!.findViewById(R.id.rvData))
    }

    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun bindLayout(): Int = R.layout.fragment_polular_science

    override fun initWidgets() {
        view!!.findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        adapter = ScienceInfoAdapter(mContext, datas)
        adapter.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        view!!.findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.llFun -> {
                // createView stores each header object as its llFun tag, so the cast recovers the
                // header that was tapped.
                val head = v.tag as ScienceCategoryHeader
                categoryDatas.forEach {
                    it.setSelected(false)
                }
                head.setSelected(true)
                currentNav = head
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    override fun initData() {
        super.initData()

    }

    override fun loadData() {
        super.loadData()

        loadingCategoryData()
    }

    private fun loadingCategoryData() {
        val request = ScienceTypeRequest().apply {
            token = com.talrolia.common.utils.token
        }
        http {
            url = ServiceUrl.scienceTypeUrl
            httpType = HttpType.POST
            body = request.parameters

            success { json ->
                val entity = Gson().fromJson<ScienceTypeResult>(json, ScienceTypeResult::class.java)
                if (entity.status == "ok") {
                    // A status of "ok" with a null data list shows an empty nav bar.
                    bindingDataToView(entity.data.orEmpty())
                }


            }

            fail {
                it.msg.toast()
            }
        }
    }

    private fun bindingDataToView(data: List<ScienceTypeEntity>?) {
        view!!.findViewById<LinearLayout>(R.id.llNav).removeAllViews()
        data!!.forEach {
            val head = ScienceCategoryHeader()
            view!!.findViewById<LinearLayout>(R.id.llNav).addView(head.createView(it, this))
            categoryDatas.add(head)
        }
        // With an empty category list, currentNav stays unset and no item request is made.
        if (categoryDatas.size > 0) {
            currentNav = categoryDatas[0]
            currentNav.setSelected(true)
            loadingData()
        }
    }

    private fun loadingData() {
        // Captures the selected header when the request is built, so the tid is fixed even if
        // currentNav changes later.
        val tnav = currentNav
        val request = ScienceListRequest().apply {
            token = com.talrolia.common.utils.token
            page = this@FragmentPolularScience.page
            // Page size 10 must match the size check below: 7 items means the last page (case 1),
            // while 10 items means more may follow (case 2).
            amount = 10
            tid = tnav.data.tid
        }
        http {
            url = ServiceUrl.scienceListUrl
            httpType = HttpType.POST
            body = request.parameters
            success { json ->
                val entity = Gson().fromJson<ScienceListResult>(json, ScienceListResult::class.java)
                // A non-"ok" status adds nothing and leaves page unchanged, but the completion
                // checks below still run; a null data list falls into case 2.
                if (entity.status == "ok") {
                    bindingDataToView2(entity.data)
                }
                // fewer than a full page means there is nothing more to load
                if (entity.data != null && entity.data!!.size < 10)
                    loadingComplete(1)
                else
                    loadingComplete(2)
            }

            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }
    /**
     * showType 0 means failure, 1 means no more pages, and 2 means more pages may follow. Cases 0
     * and 2 run after 1000 ms, while case 1 is posted at once. Each case first stops the swipe
     * spinner if it is showing.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> {
                this.mHandler.postDelayed({
                    if (view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                    this.adapter.loadMoreFail()
                }, 1000)
            }
            1 -> {
                this.mHandler.post {
                    if (view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                    this.adapter.loadMoreEnd()
                }
            }
            2 -> {
                this.mHandler.postDelayed({
                    if (view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                    this.adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    /**
     * position indexes datas directly, so it relies on the adapter showing datas in the same
     * order. The URL is built by formatting scienceInfoUrl with the token first and the item's sid
     * second.
     */
    fun skinActivity(position: Int) {
        val entity = this.datas[position]
        val intent = Intent(mContext, ActivityWebView::class.java)
        intent.putExtra("title", "科普详情")
        val url = String.format(ServiceUrl.scienceInfoUrl, token, entity.sid)
        intent.putExtra("url", url)
        startActivityForResult(intent, 1000)
    }

    private fun bindingDataToView2(data: List<ScienceInfoEntity>?) {
        // The page number advances before the items are added, even when the response list is
        // empty.
        page += 1
        // A null list is treated as empty, because the caller passes entity.data without a null
        // check once status is "ok".
        this.datas.addAll(data.orEmpty())
        // Checks the accumulated list rather than this response, so an empty later page keeps the
        // list visible; only an empty first load shows llHint.
        if (datas.size > 0) {
            view!!.findViewById<LinearLayout>(R.id.llHint).visibility = View.GONE
            view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llHint).visibility = View.VISIBLE
            view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }



    /**
     * Binds one category entity to its inflated header view and toggles its selected look.
     */
    class ScienceCategoryHeader {
        lateinit var data : ScienceTypeEntity
        lateinit var llFun: LinearLayout
        lateinit var tvTitle: TextView
        lateinit var vLine: View

        fun createView(data: ScienceTypeEntity, contact: FragmentPolularScience): View{
            this.data = data
            // Inflated without a parent; the caller adds the returned view to llNav.
            val view = LayoutInflater.from(contact.mContext).inflate(R.layout.item_science_head, null)
            llFun = view.findViewById(R.id.llFun)
            llFun.tag = this
            // Registers the fragment as the click listener, so taps reach onWidgetsClick under the
            // R.id.llFun branch.
            llFun.setOnClickListener(contact)
            tvTitle = view.findViewById(R.id.tvTitle)
            vLine = view.findViewById(R.id.vLine)
            tvTitle.text = data.name
            vLine.visibility = View.INVISIBLE
            return view
        }

        /**
         * Requires createView to have run first, since tvTitle and vLine are lateinit. When
         * selected, the title is 15sp and the underline is visible; otherwise the title is 12sp
         * and the underline is invisible.
         */
        fun setSelected(isSelected: Boolean){
            tvTitle.isSelected = isSelected
            vLine.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            tvTitle.textSize = if (isSelected) 15f else 12f
        }
    }
}
