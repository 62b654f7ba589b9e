/*
 * Shows the member's address list in a pull-to-refresh list and either opens an address for
 * editing or, when started with flag 2, returns the tapped address to the caller. initData, a pull
 * to refresh and a matching activity result all reset page and datas and then call loadingData. On
 * success, loadingData passes the list to bindingDataToView and then calls loadingComplete, which
 * stops the refresh spinner and sets the adapter's load-more state through mHandler. datas is the
 * list the adapter was built with, so each change to it is followed by notifyDataSetChanged.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.shop.AddressAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.AddressEntity
import com.talrolia.genjiao.http.member.MemberAddressListRequest
import com.talrolia.genjiao.http.member.MemberAddressListResult

import kotlinx.android.synthetic.main.activity_address_manager.*

import pers.victor.ext.toast

class ActivityAddressManager : HeadBaseActivity() {

    lateinit var adapter: AddressAdapter
    var page = 1
    var viewFlag = 1

    override fun bindLayout(): Int = R.layout.activity_address_manager

    override fun invasionStatusBar(): Boolean = true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("收货地址")
        setFunctionVisibility(true)
        setFunctionTitle("新增地址")

        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter holds datas itself, so later clear and addAll calls on datas show up after
        // notifyDataSetChanged without building a new adapter.
        adapter = AddressAdapter(this, datas)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                skinActivity(position)
            }

        }
        rvData.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rvData.adapter = adapter
    }


    override fun setListener() {
        super.setListener()
        click(btnAdd)

        // Clearing and notifying before the request empties the list at once, so stale rows are
        // not shown while the new page loads.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }

        if (adapter.isLoading) adapter.closeLoadAnimation()
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.btnAdd, R.id.btnRight -> {
                startActivityForResult(Intent(this, ActivityAddEditAddress::class.java), 1000)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Flag 2 switches item taps into pick-and-return mode in skinActivity; a missing extra
        // falls back to 1, which is edit mode.
        viewFlag = intent.getIntExtra("flag", 1)
        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the screen opened with request code 1000 that sets result 2000
        // reloads the list; other results leave it as it is.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    fun skinActivity(position: Int) {
        // In pick mode the tapped entry goes back under "address" with result 2000 and this screen
        // closes; otherwise it opens the editor under "data" with request 1000, so a save there
        // reloads the list through onActivityResult.
        if (viewFlag == 2) {
            val intent = Intent().apply {
                putExtra("address", datas[position])
            }
            setResult(2000, intent)
            finish()
        } else {
            val intent = Intent(this, ActivityAddEditAddress::class.java)
            intent.putExtra("data", datas[position])
            startActivityForResult(intent, 1000)
        }
    }

    /**
     * 加载数据
     */
    private fun loadingData() {
        val request = MemberAddressListRequest().apply {
            this.token = getToken()
        }
        http {
            url = ServiceUrl.memberAddressListUrl
            httpType = HttpType.POST
            body = request.parameters

            success {
                val result = Gson().fromJson(it, MemberAddressListResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // This check runs whether or not status is "ok". Fewer than 10 items ends paging,
                // for example 7 items leads to loadMoreEnd; 10 or more, or null data, leads to
                // loadMoreComplete.
                if (result.data != null) {
                    if (result.data!!.size < 10) {
                        loadingComplete(1)
                    } else {
                        loadingComplete(2)
                    }
                } else {
                    loadingComplete(2)
                }
            }

            // 失败回调
            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    var datas = ArrayList<AddressEntity>()
    fun bindingDataToView(data: List<AddressEntity>?) {
        // Page 1 replaces the list and later pages append. page goes up after every bind, so the
        // first load moves it from 1 to 2.
        if (page == 1) datas.clear()
        page++
        datas.addAll(data.orEmpty())

        // The hint view and the list swap visibility, so the hint shows only when no address is
        // held.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * 加载完成
     */
    fun loadingComplete(showType: Int) {
        // 0 marks a failed load, 1 marks the last page and runs at once, and 2 marks more pages
        // possible. Codes 0 and 2 wait 1000 ms before stopping the spinner and updating the
        // adapter.
        when (showType) {
            0 -> mHandler.postDelayed({
                if (srlData.isRefreshing) srlData.isRefreshing = false
                adapter.loadMoreFail()
            }, 1000)
            1 -> mHandler.post {
                if (srlData.isRefreshing) srlData.isRefreshing = false
                adapter.loadMoreEnd()
            }
            2 -> mHandler.postDelayed({
                if (srlData.isRefreshing) srlData.isRefreshing = false
                adapter.loadMoreComplete()
            }, 1000)
        }
    }

    var mHandler: Handler
    init {
        // The subclass only calls through to the default handleMessage, so mHandler is used only
        // to run the posted and delayed blocks in loadingComplete.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
            }
        }
    }

}
