/*
 * Shows a paged list of pet archive entries fetched by POST, and reloads from page 1 when the
 * fragment becomes visible, is unhidden or refreshed, or when the detail page returns result 2000.
 * loadingData builds a request from the current page and parses the reply with Gson.
 * bindingDataToView then replaces or appends rows and advances page, and loadingComplete sets the
 * adapter's load-more footer state. datas is the list the adapter was built over, so it is changed
 * in place and each change is followed by notifyDataSetChanged.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.HappyPetAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.HappyPet
import com.talrolia.genjiao.http.platform.MyHappyPetListRequest
import com.talrolia.genjiao.http.platform.MyHappyPetListResult
import kotlinx.android.synthetic.main.fragment_my_pet_archives.*
import pers.victor.ext.toast

class FragmentMyPetArchives : SrtBaseFragment() {
    lateinit var adapter: HappyPetAdapter
    /**
     * Next page to request; bindingDataToView raises it after each ok reply, and every reload path
     * resets it to 1.
     */
    var page = 1
    var viewFlag = 1
    var datas = ArrayList<HappyPet>()
    override fun bindLayout(): Int {
        return R.layout.fragment_my_pet_archives
    }

    override fun setListener() {
        // Needs initWidgets to have assigned adapter first, or the lateinit access throws.
        if (adapter.isLoading) adapter.closeLoadAnimation()
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun initWidgets() {
        adapter = HappyPetAdapter(mContext, datas)
        adapter.setOnItemClickListener { adapter, view, position -> skinActivity(position) }
        rvData.adapter = adapter
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ivLeft -> {
                mContext.setResult(4000)
                mContext.finish()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // With page at 1, the reply clears the old rows instead of appending to them.
            page = 1
            loadingData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            page = 1
            loadingData()
        }
    }

    override fun initData() {
        super.initData()

    }

    override fun refreshData() {
        super.refreshData()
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
        val request = MyHappyPetListRequest()
        request.token = token
        request.page = page
        request.amount = 100
        request.petid = petId
        request.flag = 1
        http {
            url = ServiceUrl.myHappyPetListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, MyHappyPetListResult::class.java)
                // Rows are bound only for status "ok", but the footer update below runs for any
                // parsed reply.
                if (result.status == "ok") {
                    bindingDataToView(result.data)

                }
                // fewer than 10 items means there is nothing more to load
                if (result.data != null && result.data!!.size < 10) {
                    // For example, a 9-row reply ends loading, while a 10-row reply or a null data
                    // list goes to loadingComplete(2) and keeps load-more active.
                    loadingComplete(1)
                } else
                    loadingComplete(2)
            }
            fail {
                toast(it.msg)
                loadingComplete(0)
            }
        }
    }

    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * 0 marks failure, 1 marks no more pages and 2 marks more may follow; 0 and 2 wait 1000 ms, 1
     * posts at once, and other values do nothing.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> mHandler.postDelayed({ adapter.loadMoreFail() }, 1000)
            1 -> mHandler.post({ adapter.loadMoreEnd() })
            2 -> mHandler.postDelayed({ adapter.loadMoreComplete() }, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code skinActivity uses, so only a 2000 result from that web view
        // clears the list and reloads page 1.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    /**
     * Advances page only after a successful batch, so the next request asks for the following
     * page.
     */
    fun bindingDataToView(data: List<HappyPet>?) {
        // A reply to the first page replaces the rows shown instead of adding to them.
        if (page == 1) {
            datas.clear()
        }
        // For example, a page-1 reply clears the rows and sets page to 2, so the next load-more
        // asks for page 2.
        page++
        datas.addAll(data.orEmpty())
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        // The click position indexes datas directly because the adapter shows this same list.
        val pet = datas[position]
        val intent = Intent(mContext, ActivityWebView::class.java)
        intent.putExtra("title", "爱宠档案")
        val skinUrl =
            ServiceUrl.lovePetInfoUrl.format(token, pet.id)

        intent.putExtra("url", skinUrl)
        startActivityForResult(intent, 1000)
    }
}
