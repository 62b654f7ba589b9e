/*
 * Fragment that inflates fragment_love_pet_info. Its widget, listener, click and data hooks are
 * all empty, so loadData only runs the base class's loadData and then the empty loadingData.
 */
package com.talrolia.genjiao.fragment.account

import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentLovePetInfo : SrtBaseFragment() {

    override fun initWidgets() {

    }

    override fun setListener() {
    }

    fun skinActivity(position: Int) {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun initData() {
        super.initData()

    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }


    override fun bindLayout(): Int {
        return R.layout.fragment_love_pet_info
    }

    private fun bindingDataToView(result:DataResult) {}

    private fun loadingData() {
    }


}
