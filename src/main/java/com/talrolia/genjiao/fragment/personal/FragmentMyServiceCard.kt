/*
 * Lists the user's service cards in a RecyclerView, fetched by a POST request whose type is
 * viewFlag. loadData and pull-to-refresh both call loadingData, whose success callback parses the
 * JSON with Gson, hands an "ok" result's list to bindingDataToView and then tells loadingComplete
 * whether more pages may remain; a failure toasts the message and reports failure. loadingComplete
 * updates the refresh spinner and the adapter's load-more state through mHandler, whose pending
 * posts onDestroyView removes. Tapping a card opens ActivityServiceInfo for a result, and any
 * returned result reloads the list from page 1.
 */
package com.talrolia.genjiao.fragment.personal

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.personal.ActivityMyServiceCard
import com.talrolia.genjiao.activity.personal.ActivityServiceInfo
import com.talrolia.genjiao.adapter.personal.MyServiceListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.MyServiceList
import com.talrolia.genjiao.http.platform.MyservicecardListRequest
import com.talrolia.genjiao.http.platform.MyservicecardListResult

import kotlinx.android.synthetic.main.fragment_my_service_card.*

import pers.victor.ext.toast

class FragmentMyServiceCard(vf: Int) : SrtBaseFragment() {

    /**
     * Created in initWidgets; setListener, loadingComplete and bindingDataToView all use it, so
     * they rely on initWidgets having run first.
     */
    lateinit var adapter: MyServiceListAdapter

    var page: Int = 1 //装载数据的页码
    /**
     * Sent as the request's type; it comes from the constructor argument and is restored in
     * onCreate, since recreating the fragment through the no-argument constructor would reset it
     * to 1.
     */
    var viewFlag: Int = 1 //装载数据的标签
    var datas: ArrayList<MyServiceList> = ArrayList()

    init {
        viewFlag = vf
    }

    constructor() : this(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            viewFlag = savedInstanceState.getInt("viewFlag", viewFlag)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("viewFlag", viewFlag)
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; handleMessage adds nothing,
     * and the handler only carries runnables posted by loadingComplete.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun setListener() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
    }

    override fun initWidgets() {

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = manager
        adapter = MyServiceListAdapter(mContext, datas)
        adapter.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter


    }

    override fun initData() {
        super.initData()


    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }


    fun loadingData() {

        // Only token and type are set on the request; page is not part of it.
        val request = MyservicecardListRequest().run {
            token = getToken()
            type = this@FragmentMyServiceCard.viewFlag
            this
        }

        http {
            url = ServiceUrl.myservicecardListUrl
            httpType = HttpType.POST
            body = request.parameters

            success {

                val result = Gson().fromJson<MyservicecardListResult>(it, MyservicecardListResult::class.java)

                when (result.status) {
                    "ok" -> {
                        //数据加载成功

                        bindingDataToView(result.data)
                    }
                }

                // This check runs for any parsed status, not only "ok". Fewer than 10 items counts
                // as the last page: 7 items gives loadingComplete(1), while exactly 10 items or a
                // null data list falls through to loadingComplete(2).
                if (result.data != null && result.data!!.size < 10) {
                    //数据已加载完毕
                    loadingComplete(1)
                } else {
                    //数据未加载完毕
                    loadingComplete(2)
                }

            }

            fail {
                toast(it.msg)
                //数据加载失败
                loadingComplete(0)
            }
        }

    }




    /*
            每次有数据回调就需要进行一次数据加载完毕的刷新
       */
    fun loadingComplete(showType: Int) {
        // 0 means failure, 1 no more data, 2 more data may follow; cases 0 and 2 wait 1000 ms
        // before stopping the spinner, while case 1 runs on the handler's next turn.
        when (showType) {
            0 -> {
                //数据加载失败!
                mHandler.postDelayed({

                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }

                    adapter.loadMoreFail()
                }, 1000)
            }
            1 -> {
                //数据加载完成
                mHandler.post {
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }

            }
            2 -> {

                //数据还未加载完毕
                mHandler.postDelayed({

                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }

                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }



    /**
     * Reloads from page 1 after any returned activity, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun onDestroyView() {
        // Drops runnables still pending from loadingComplete so they never reach srlData or the
        // adapter once the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }



    override fun bindLayout(): Int = R.layout.fragment_my_service_card


    internal fun bindingDataToView(data: List<MyServiceList>?) {
        // page goes up on each bind, but the list is cleared and filled with only this response.
        page++
        datas.clear()
        // A null response list becomes empty, which hides srlData and shows llHint.
        datas.addAll(data.orEmpty())
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }

        // With viewFlag 1 the host must be ActivityMyServiceCard, which receives the item count;
        // any other host makes this cast throw.
        if (viewFlag == 1) {
            (mContext as ActivityMyServiceCard).setViewNum(datas.size)
        }




        adapter.notifyDataSetChanged()
    }

    /**
     * position indexes datas directly, so it has to match the adapter's current rows.
     */
    fun skinActivity(position: Int) {

        val myServiceCard = datas[position]
        val intent = Intent(mContext, ActivityServiceInfo::class.java)
        intent.putExtra("storeId", myServiceCard.storeid)
        intent.putExtra("serviceId", myServiceCard.serviceId)
        intent.putExtra("id", myServiceCard.id)

        // The seriveCradInforUrl template is filled with the token first and the card id second.
        val url = String.format(
                ServiceUrl.seriveCradInforUrl,
                getToken(),
                myServiceCard.id
        )

        intent.putExtra("url", url)

        // onActivityResult does not check request code 1000 and reloads on any result.
        startActivityForResult(intent, 1000)
    }

}
