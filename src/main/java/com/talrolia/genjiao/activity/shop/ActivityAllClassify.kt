/*
 * Shows the full category list and lets the user open the pets of one category. initData reads the
 * "flag" extra into viewFlag and calls loadingData, which posts the token and that type to the
 * server; an "ok" reply reaches bindingDataToView, which refills the shared datas list that the
 * adapter from initWidgets already holds. Tapping a row opens ActivityLocalPetList with request
 * code 1000, and a 2000 result reloads the list.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.local.ActivityLocalPetList
import com.talrolia.genjiao.adapter.pet.PetAllCategoryAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pet.PetTypeRequest
import com.talrolia.genjiao.http.pet.PetTypeResult
import com.talrolia.genjiao.http.pet.TypeEntity
import kotlinx.android.synthetic.main.activity_all_classify.*
import pers.victor.ext.toast

/**
 * 全部分类
 */
class ActivityAllClassify : HeadBaseActivity() {

    var page = 1

    /**
     * Overwritten in initData, so the initial 1 is never sent; it becomes the request's type.
     */
    var viewFlag = 1

    lateinit var adapter: PetAllCategoryAdapter

    /**
     * The adapter holds this same list, so it must be changed in place and never reassigned.
     */
    var datas: ArrayList<TypeEntity> = arrayListOf()


    override fun initWidgets() {
        super.initWidgets()
        setTitle("全部分类")
        setFunctionVisibility(true)
        setFunctionTitle("")


        rvData.layoutManager = LinearLayoutManager(this).also { it.orientation = RecyclerView.VERTICAL }

        // The adapter gets the datas instance itself, which is why bindingDataToView clears and
        // refills it.
        adapter = PetAllCategoryAdapter(this, datas)
        adapter.onItemClickListener = object : PetAllCategoryAdapter.OnItemClickListener {
            override fun onItemClick(data: TypeEntity) {
                skinActivity(data)
            }

        }
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {

        }
    }

    override fun initData() {
        super.initData()

        // If the extra is missing this gives 0, not the field's starting value of 1.
        viewFlag = intent.getIntExtra("flag", 0)

        loadingData()
    }

    /**
     * Replies whose status is not "ok" are dropped without a message; only transport failures show
     * a toast.
     */
    private fun loadingData() {
        var request = PetTypeRequest().also {
            it.token = token
            it.type = viewFlag
        }

        http {
            url = ServiceUrl.petTypeUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                var result = Gson().fromJson(it, PetTypeResult::class.java)
                if (result.status == "ok") {
                    // A null data field leaves the current rows untouched.
                    bindingDataToView(result.data)

                }
            }
            fail {
                toast(it.msg)
            }
        }
    }


    private fun bindingDataToView(datas: List<TypeEntity>?) {
        if (datas != null) {
            // Results replace the current rows, so the reload after a child screen returns
            // 2000 shows each category once.
            this.datas.clear()
            this.datas.addAll(datas)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Code 1000 is the request code onActivityResult checks before reloading.
     */
    fun skinActivity(data: TypeEntity) {
        startActivityForResult(Intent(this, ActivityLocalPetList::class.java).also {
            // The category's petid is passed under the key "typeid".
            it.putExtra("typeid", data.petid)
        }, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both values must match: a 2000 reply to code 1000 reloads, and any other result code
        // leaves the list as it was.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_all_classify
    }

}
