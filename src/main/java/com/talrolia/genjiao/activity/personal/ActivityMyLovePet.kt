/*
 * Shows the user's pet list in a RecyclerView with pull-to-refresh, and reloads it when the add or
 * detail screen returns. loadingData posts a token and pet type, parses the reply with Gson, and
 * passes "ok" data to bindingDataToView. It then calls loadingComplete to stop the refresh spinner
 * and set the adapter's load-more state. Refreshing and a returned result code 2000 both reset
 * page, clear datas and notify the adapter before loading again, because binding appends rather
 * than replaces.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.PetListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.http.pet.PetListRequest
import com.talrolia.genjiao.http.pet.PetListResult

import kotlin.collections.toList

import kotlinx.android.synthetic.main.activity_my_love_pet.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class ActivityMyLovePet : HeadBaseActivity() {

    lateinit var adapter: PetListAdapter
    /**
     * Reset to 1 before each fresh load and increased by one in bindingDataToView for every bound
     * batch, including an empty one.
     */
    var page = 1
    var viewFlag = 1
    var datas = ArrayList<PetListEntity>()
    /**
     * handleMessage adds nothing beyond the base class; the handler is only used to post the
     * delayed UI updates in loadingComplete.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_love_pet
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("我的爱宠")
        setFunctionVisibility(true)
        setFunctionTitle("添加")
        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter is built from datas, so a clicked position indexes datas directly in
        // skinActivity.
        adapter = PetListAdapter(this, datas)
        /**
         * 设置Item点击事件
         */
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        rvData.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(btnAdd)
        //设置下拉刷新
        srlData.setOnRefreshListener {
            page = 1
            // Clearing here is required: bindingDataToView appends to datas, so without it each
            // refresh would duplicate every row.
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            // The header function view and btnAdd both open the add screen with request code 1000,
            // the same code the detail screen uses, so onActivityResult treats both returns alike.
            R.id.vFunction,
            R.id.btnAdd ->{
                startActivityForResult(Intent(this,ActivityAddLovePet::class.java),1000)
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {
        val request = PetListRequest()
        request.token = token
        request.pettype = 0
        http {
            url = ServiceUrl.petListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson<PetListResult>(it, PetListResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // Runs whether or not status is "ok". Example: 7 items gives compareTo(10) < 0, so
                // type 1 ends load-more; 10 or more gives type 2; a null list makes the elvis
                // yield 0, which is not below 0, so it also takes type 2.
                if ((result.data?.size?.compareTo(10) ?: 0) < 0) {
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

    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> //请求失败
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            1 -> //数据不足一页
                mHandler.post {
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
            2 -> //数据加载完成
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
        }
    }

    //跳转到爱宠详情
    fun skinActivity(position: Int) {
        val intent = Intent(this,ActivityLovePetInfo::class.java).apply {
            putExtra("data",datas[position])
        }
        startActivityForResult(intent,1000)
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2000 from either child screen triggers a reload; any other result
        // leaves the current list as it is.
        if(requestCode == 1000 && resultCode == 2000){
            page=1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }
    /**
     * 绑定数据到界面上
     */
    internal fun bindingDataToView(list: List<PetListEntity>?) {
        page++
        app!!.pets.clear()
        // A null list from an "ok" response counts as empty; app.pets is replaced with this batch
        // only, while datas keeps accumulating.
        app!!.pets.addAll(list.orEmpty())
        datas.addAll(list.orEmpty())
        // The empty-hint view and the refresh layout are mutually exclusive, chosen by the
        // accumulated datas size rather than this batch's size.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
        // Posted after every bind, even when the batch was empty, so subscribers hear of each
        // reload.
        EventBus.getDefault().post(EventBusModel(2011, ""))
    }
}
