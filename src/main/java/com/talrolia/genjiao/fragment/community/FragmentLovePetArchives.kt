/*
 * Shows the pet archives screen. setListener registers tvHlmc and tvHlphb with click so that their
 * taps reach onWidgetsClick, and it starts with tvHlmc selected. loadData runs the base loadData
 * and then loadingData.
 */
package com.talrolia.genjiao.fragment.community

import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment
import kotlinx.android.synthetic.main.fragment_love_pet_archives.*

class FragmentLovePetArchives : SrtBaseFragment() {

    var page = 1
    var viewFlag = 1

    var datas: ArrayList<DataResult> = arrayListOf()

    override fun bindLayout() : Int{ return R.layout.fragment_love_pet_archives  }

    override fun initWidgets() {
    }

    override fun setListener() {
        click(tvHlmc)
        click(tvHlphb)

        // The two tabs start with opposite selected states, so tvHlmc is the starting choice.
        tvHlmc.isSelected = true
        tvHlphb.isSelected = false
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {

        }
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun bindingDataToView(data : DataResult){

    }

    private fun loadingData(){
    }

    fun skinActivity(position: Int) {

    }

}
