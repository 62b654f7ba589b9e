/*
 * Shows the fragment_retrieve_pwd_phone layout with no behaviour of its own. It registers no
 * listeners, ignores clicks, and its loadData() only adds a call to the empty loadingData() after
 * the base class's work.
 */
package com.talrolia.genjiao.fragment.account

import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentRetrievePwdPhone : SrtBaseFragment() {

    override fun setListener() {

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

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_retrieve_pwd_phone
    }

    override fun initWidgets() {

    }

    fun skinActivity(position: Int) {

    }

}
