/*
 * Shows two lists backed by the server: a paged list of pet entries in rvData with
 * swipe-to-refresh and load-more, and a topic list in rvData3. loadData starts both loads; each
 * POSTs a request, parses the reply with Gson and binds the rows into datas or tdatas, then
 * notifies the matching adapter. The pet list keeps its page counter in page, which refresh,
 * becoming visible or shown, and a matching web view result reset to 1. After each pet load,
 * loadingComplete posts the load-more state through mHandler. Tapping a row in either list opens
 * ActivityWebView for a result.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.http.HttpType
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.HappyPetAdapter
import com.talrolia.genjiao.adapter.community.TopicListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.HappyPet
import com.talrolia.genjiao.http.platform.MyHappyPetListRequest
import com.talrolia.genjiao.http.platform.MyHappyPetListResult
import com.talrolia.genjiao.http.platform.TopicList
import com.talrolia.genjiao.http.platform.TopicListRequest
import com.talrolia.genjiao.http.platform.TopicListResult

import kotlinx.android.synthetic.main.fragment_my_collection_pet_archives.*

import pers.victor.ext.toast

class FragmentMyCollectionPetArchives : SrtBaseFragment() {

    /**
     * Request code used when opening either web view; onActivityResult checks it together with
     * RESULT_CODE_ENTRANCE.
     */
    private val REQUEST_CODE_ENTRANCE = 1000
    private val RESULT_CODE_ENTRANCE = 2000

    /**
     * Next pet page to request: bindingDataToView advances it after each "ok" reply, and it goes
     * back to 1 before any full reload.
     */
    var page = 1
    private var tpage = 1
    var viewFlag = 1

    lateinit var adapter: HappyPetAdapter

    lateinit var tadapter: TopicListAdapter

    var datas = arrayListOf<HappyPet>()
    var tdatas = arrayListOf<TopicList>()

    /**
     * Created on the thread that builds the fragment; loadingComplete posts its list-state updates
     * here, and onDestroyView drops any still pending so they don't touch views after those views
     * are destroyed.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun setListener() {
        // A pull to refresh empties the pet rows at once, so old rows aren't shown while page 1 is
        // fetched again.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading)
            adapter.closeLoadAnimation()
        // Reaching the end of rvData calls loadingData with the current page, which
        // bindingDataToView has already moved past the last page received.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
        // Registers btnFollow so its taps reach onWidgetsClick.
        click(btnFollow)
    }

    override fun initWidgets() {
        // The adapter is given datas itself, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter = HappyPetAdapter(mContext, datas)
        adapter.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvData3.layoutManager = layoutManager
        tadapter = TopicListAdapter(mContext, tdatas)
        tadapter.setOnItemClickListener { _, _, position ->
            skintActivity(position)
        }
        rvData3.adapter = tadapter
    }

    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.btnFollow -> {
                // mContext is used as the host activity: result code 4000 goes back to whoever
                // started it, and the activity closes.
                mContext.setResult(4000)
                mContext.finish()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Every time the fragment becomes visible to the user, the pet list is requested again
        // from the first page.
        if (isVisibleToUser) {
            page = 1
            loadingData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Asks for the first page again when the fragment is shown again.
        if (!hidden) {
            page = 1
            loadingData()
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        // The first load requests both the pet list and the topic list. Each keeps its own page
        // counter.
        loadingData()
        loadingTjDAta()
    }

                        private fun loadingTjDAta(){
                            // Asks for 30 topics per page with flag 5, starting from tpage, which
                            // is 1 on the first load.
                            val request= TopicListRequest()
                            request.token= token
                            request.flag = 5
                            request.page = tpage
                            request.amount = 30
                            http{
                                url = ServiceUrl.topicListUrl
                                httpType= HttpType.POST
                                body=request.getParameters()
                                success {
                                    val result= Gson().fromJson(it, TopicListResult::class.java)
                                    // Any status other than "ok" binds null, which empties the
                                    // topic list.
                                    if ("ok"==result.status){
                                        bindingtDataToView(result.data)
                                    }else{
                                        bindingtDataToView(null)
                                    }
                                }
                                fail {
                                    it.msg.toast()
                                }
                            }
                        }
                        private fun bindingtDataToView(data:List<TopicList>?) {
                            if (page==1){
                                datas.clear()
                            }
                            // tpage is separate from loadingData's page, so a topic load does not
                            // change the number that the pet list requests next.
                            tpage++
                            if (data!=null ) {
                                tdatas.addAll(data.toMutableList())
                                tadapter.notifyDataSetChanged()
                            }else{
                                tdatas.clear()
                                tadapter.notifyDataSetChanged()
                            }
                        }
    private fun loadingData() {

        // Asks for up to 100 pet entries for the current petId with flag 2, starting from page.
        val request = MyHappyPetListRequest()
        request.token = token
        request.page = page
        request.amount = 100
        request.petid = petId
        request.flag = 2

        http{
            url = ServiceUrl.myHappyPetListUrl
            httpType = HttpType.POST
            body = request.getParameters()

            success {
                val result = Gson().fromJson(it, MyHappyPetListResult::class.java)

                // The status check guards only the binding; the load-more state below is still set
                // from result.data whatever the status.
                if ("ok" == result.status) {
                    bindingDataToView(result.data)
                }
                //返回数据少于10条时才显示没有更多
                if (result.data != null && result.data!!.size < 10) {
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    /**
     * 0 after a failed request, 1 when no more pages are expected, 2 when more may follow; each
     * first stops the refresh spinner if it is running.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> {
                // Failure and normal completion wait 1000 ms before updating, while the end state
                // is posted without delay.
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


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both skinActivity and skintActivity use REQUEST_CODE_ENTRANCE, so either web view
        // returning 2000 reloads the pet list from page 1.
        if (REQUEST_CODE_ENTRANCE == requestCode && RESULT_CODE_ENTRANCE == resultCode) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    private fun bindingDataToView(data: List<HappyPet>?) {
        // A reply to the first page replaces the rows shown instead of adding to them.
        if (page == 1 && data != null) {
            datas.clear()
        }
        // The counter moves on even when data is null, so the next load-more asks for the
        // following page.
        page++
        if (data == null) {
            return
        }
        datas.addAll(data.toMutableList())

        // If page 1 comes back as an empty list, datas ends empty, svHint is shown and srlData is
        // hidden; any rows at all reverse that.
        if (datas.size > 0) {
            svHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            svHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    override fun bindLayout() = R.layout.fragment_my_collection_pet_archives

    fun skinActivity(position: Int) {
        // position indexes datas directly, so it must match the adapter's row order over that same
        // list.
        val img = datas[position]
        val intent = Intent(mContext, ActivityWebView::class.java)
        intent.putExtra("title", "爱宠档案")
        // lovePetInfoUrl is filled in with the token and the entry's id, in that order; the result
        // and a fixed title go to the web view as extras.
        val url = String.format(ServiceUrl.lovePetInfoUrl, token, img.id)
        intent.putExtra("url", url)
        startActivityForResult(intent, REQUEST_CODE_ENTRANCE)
    }
    fun skintActivity(position: Int) {
        val img = tdatas[position]
        val intent = Intent(mContext, ActivityWebView::class.java)
        intent.putExtra("title", "话题详情")
        // Same flow as skinActivity, but it reads from tdatas and fills topicInfoUrl with the
        // token and the topic id.
        val url = String.format(ServiceUrl.topicInfoUrl, token, img.id)
        intent.putExtra("url", url)
        startActivityForResult(intent, REQUEST_CODE_ENTRANCE)
    }
}
