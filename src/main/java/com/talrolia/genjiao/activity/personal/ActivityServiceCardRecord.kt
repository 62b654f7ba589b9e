/*
 * Shows the consume records of one service order in a swipe-refresh list. The order id comes from
 * the "serviceId" extra and is posted with the stored token. A response whose status is "ok" goes
 * to bindingDataToView, which flattens it into one header row plus one detail row per consume
 * entry. Those rows are appended to the datas list that the adapter reads. Pull-to-refresh and a
 * result code of 2000 for request 1000 both reset page, empty datas and reload. The refresh
 * spinner is stopped on success and on failure.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.ConsumeListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.ConsumListRequest
import com.talrolia.genjiao.http.platform.ConsumListResult
import com.talrolia.genjiao.http.platform.ConsumeList
import kotlinx.android.synthetic.main.activity_service_card_record.*
import pers.victor.ext.toast

class ActivityServiceCardRecord : HeadBaseActivity() {

    /**
     * page starts at 1, is reset to 1 before each reload and goes up by one per bound response,
     * but loadingData sets only token and orderid on the request.
     */
    var page = 1
    lateinit var adapter: ConsumeListAdapter
    var viewFlag = 1
    /**
     * The adapter holds this same list instance, so it is changed in place (clear or add) and
     * followed by notifyDataSetChanged rather than replaced.
     */
    var datas = ArrayList<ConsumeList>()
    var serviceId: String=""

    override fun bindLayout(): Int {
        return R.layout.activity_service_card_record
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("消费记录")
        serviceId = getIntent().getStringExtra("serviceId")
        rvData.setLayoutManager(LinearLayoutManager(this@ActivityServiceCardRecord).apply { orientation = LinearLayoutManager.VERTICAL })
        adapter = ConsumeListAdapter(this@ActivityServiceCardRecord, datas)
        rvData.addItemDecoration(DividerItemDecoration(this@ActivityServiceCardRecord, DividerItemDecoration.VERTICAL))
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        // The list is emptied before the request because bindingDataToView only appends, so the
        // old rows would otherwise stay ahead of the new ones.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
        }
    }

    override fun initData() {
        super.initData()
        serviceId = intent.getStringExtra("serviceId")
        loadingData()
    }

    private fun loadingData() {
        val consumListRequest = ConsumListRequest()
        consumListRequest.token = token
        consumListRequest.orderid = serviceId
        http {
            url = ServiceUrl.consumListUrl
            httpType = HttpType.POST
            body = consumListRequest.parameters

            success {
                val consumListResult: ConsumListResult = Gson().fromJson(it, ConsumListResult::class.java)
                // Any other status leaves the list untouched and shows no message, but the spinner
                // below is still stopped.
                if (consumListResult.status == "ok") {
                    bindingDataToView(consumListResult.data)
                }
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
            }
            fail {
                toast(it.msg)
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }
    /**
     * Example: a non-null result with two consume entries adds three rows (the result itself, then
     * two type-2 copies), so datas grows by 3, and page still goes up by one even when res is
     * null.
     */
    fun bindingDataToView(res : ConsumeList?)
    {
        page++
        if (null != res) {
            datas.add(res!!)
            // A non-null result whose consume list is null adds only the header row.
            for (info in res.consume.orEmpty())
            {
                // Each entry is copied field by field into a new ConsumeList marked type 2, which
                // sets detail rows apart from the header row whose type is left as returned.
                var list = ConsumeList()
                list.type=2
                list.consumedate = info.consumedate
                list.servicename=info.servicename
                list.zmount=info.zmount
                list.consumetime=info.consumetime
                list.state=info.state
                datas.add(list!!)
            }
        }

        // With no rows the hint layout replaces the SwipeRefreshLayout, and it stays that way
        // until a later load adds rows.
        if (datas!!.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }
    /**
     * position is not read; the new instance is started for request code 1000, which is the code
     * onActivityResult checks for.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this@ActivityServiceCardRecord, ActivityServiceCardRecord::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
