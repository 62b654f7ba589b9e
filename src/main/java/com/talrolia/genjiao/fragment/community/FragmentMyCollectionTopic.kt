/*
 * Shows two vertical topic lists in one fragment: rvData, paged from the my-topic endpoint with
 * pull-to-refresh and load-more, and rvData3, filled from the general topic endpoint. loadData
 * starts both requests. Each success parses the JSON body with Gson and passes the list to a bind
 * method, which changes the backing ArrayList in place and notifies its adapter. The shared page
 * counter feeds both requests. Load-more and refresh indicators are settled through Runnables
 * posted on mHandler, and those are dropped when the view is destroyed.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.TopicListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.MyTopicListRequest
import com.talrolia.genjiao.http.platform.MyTopicListResult
import com.talrolia.genjiao.http.platform.TopicList
import com.talrolia.genjiao.http.platform.TopicListRequest
import com.talrolia.genjiao.http.platform.TopicListResult

import kotlinx.android.synthetic.main.fragment_my_collection_topic.*

import pers.victor.ext.toast

class FragmentMyCollectionTopic : SrtBaseFragment(){

    /**
     * Next page to request. It starts at 1, is advanced by each bind of the main list, and is
     * reset to 1 on pull-to-refresh, when the tab is switched, or when a topic page returns result
     * code 2000.
     */
    var page: Int = 1


    /**
     * The adapter holds this same list instance, so rows are changed in place and followed by
     * notifyDataSetChanged rather than the list being replaced.
     */
    lateinit var adapter: TopicListAdapter
    var datas: ArrayList<TopicList> = ArrayList()

    /**
     * Adapter and backing list for rvData3; pull-to-refresh and load-more on rvData never add to
     * or reload them.
     */
    lateinit var tadapter: TopicListAdapter
    var tdatas: ArrayList<TopicList> = ArrayList()



    var viewFlag: Int = 1







    /**
     * Handler bound to the Looper of the thread that constructs the fragment; it only serves as a
     * target for the Runnables posted by loadingComplete.
     */
    var mHandler: Handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }


    override fun bindLayout(): Int {
        return R.layout.fragment_my_collection_topic
    }

    override fun initWidgets() {


        val ms = LinearLayoutManager(mContext)
        ms.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = ms

        adapter = TopicListAdapter(mContext,datas)
        adapter.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }

        rvData.adapter = adapter


        // second list, filled by loadingTjDAta
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData3.layoutManager = manager

        tadapter = TopicListAdapter(mContext,tdatas)
        tadapter.setOnItemClickListener { adapter, view, position ->
            skintActivity(position)
        }

        rvData3.adapter = tadapter






    }
    /**
     * Refresh empties the rows before reloading; load-more calls loadingData with the page value
     * the previous bind already advanced.
     */
    override fun setListener() {
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if(adapter.isLoading){
            adapter.closeLoadAnimation()
        }
        adapter.setOnLoadMoreListener({
            loadingData()
        },rvData)



        // Keeps load-more from firing while the loaded rows do not fill the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(rvData)

    }






    /**
     * Each time the fragment becomes visible to the user, the main list reloads from page 1, and
     * the page-1 bind clears the old rows first.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            page = 1
            loadingData()
        }
    }

    /**
     * Reloads from page 1 when the fragment becomes hidden, not when it is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
            page = 1
            loadingData()
        }
    }

    override fun initData() {
        super.initData()

    }

    /**
     * Both requests run independently, and either may finish first.
     */
    override fun loadData() {
        super.loadData()
        loadingData()
        loadingTjDAta()

    }





    /**
     * Removes pending loadingComplete Runnables so that none of them touches srlData or the
     * adapter after the view is gone.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onWidgetsClick(v: View) {

    }
    /**
     * Asks for up to 100 topics for the current page, using the stored token and pet id.
     */
    private fun loadingData(){
        val r = MyTopicListRequest()
        r.token = token
        r.page = page
        r.amount = 100
        r.petid = petId
        r.flag = 2
        http {
            url = ServiceUrl.myTopicListUrl
            httpType = HttpType.POST
            body = r.getParameters()
            success {
                val result = Gson().fromJson<MyTopicListResult>(it,MyTopicListResult::class.java)
                if(result.status == "ok"){
                    bindingDataToView(result.data)
                }

                // A non-null list shorter than 10 ends paging; for example, 7 rows gives type 1. A
                // null list or 10 or more rows gives type 2, so load-more can fire again. This
                // check runs even when the status is not "ok".
                if((result.data != null && result.data?.size!! < 10) ){
                    loadingComplete(1)
                }else{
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
     * 0 marks load-more failed, 1 marks no more pages, 2 marks the page complete. Types 0 and 2
     * wait 1000 ms before stopping the refresh spinner, and type 1 runs on the next Handler turn.
     * Any other value does nothing.
     */
    fun loadingComplete(showType: Int){
        when(showType){
            0->mHandler.postDelayed({
                if(srlData.isRefreshing)srlData.isRefreshing = false
                adapter.loadMoreFail()
            },1000)
            1->mHandler.post({
                if(srlData.isRefreshing)srlData.isRefreshing = false
                adapter.loadMoreEnd()
            })
            2->mHandler.postDelayed({
                if(srlData.isRefreshing)srlData.isRefreshing = false
                adapter.loadMoreComplete()
            },1000)
        }
    }

    fun bindingDataToView(data: List<TopicList>?){
        // A reply to the first page replaces the rows shown instead of adding to them.
        if (page == 1) {
            datas.clear()
        }
        // Advances after every successful bind, even an empty one, so an empty page 3 still moves
        // page to 4.
        page++
        datas.addAll(data.orEmpty())
        // Shows the empty-state view svHint or the refresh container, depending on whether any row
        // is held.
        if(datas.size>0){
            svHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        }else{
            svHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }




    /**
     * Sends the shared page value, so it asks for whatever page the main list is on at that
     * moment, 30 rows at a time.
     */
    private fun loadingTjDAta(){
        val r = TopicListRequest()
        r.token = token
        r.flag = 5
        r.page = page
        r.amount = 30
        http {
            url = ServiceUrl.topicListUrl
            httpType = HttpType.POST
            body = r.getParameters()
            success {
                val result = Gson().fromJson<TopicListResult>(it,TopicListResult::class.java)
                if(result.status == "ok"){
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

    /**
     * A non-"ok" reply arrives here as null and empties rvData3; otherwise the rows are appended
     * to tdatas.
     */
    fun bindingtDataToView(data: List<TopicList>?){
        if(page == 1){
            datas.clear()
        }
        if(data != null){
            tdatas.addAll(data.toList())
            tadapter.notifyDataSetChanged()
        }else{
            tdatas.clear()
            tadapter.notifyDataSetChanged()
        }
    }









    /**
     * Opens the tapped row in ActivityWebView with a detail URL formatted from the token and the
     * topic id; request code 1000 is matched in onActivityResult.
     */
    fun skinActivity(position: Int){
        val l = datas.get(position)
        val intent = Intent(mContext,ActivityWebView::class.java)
        intent.putExtra("title","话题详情")
        intent.putExtra("url",String.format(ServiceUrl.topicInfoUrl,token,l.id))
        startActivityForResult(intent,1000)
    }
    fun skintActivity(position: Int){
        val l = tdatas.get(position)
        val intent = Intent(mContext,ActivityWebView::class.java)
        intent.putExtra("title","话题详情")
        intent.putExtra("url",String.format(ServiceUrl.topicInfoUrl,token,l.id))
        startActivityForResult(intent,1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2000 from the topic page reloads the main list from page 1; rvData3 is left
        // as it is.
        if(requestCode == 1000 && resultCode == 2000){
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }











}
