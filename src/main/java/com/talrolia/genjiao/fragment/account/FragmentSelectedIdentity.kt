/*
 * Lets the user choose between two options by tapping llWeman or llMan. Each tap swaps the icons
 * of the two indicator images and stores the choice in the public viewFlag.
 */
package com.talrolia.genjiao.fragment.account

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentSelectedIdentity : SrtBaseFragment() {
    /**
     * Starts at 0, but no image is changed until the first tap, so the layout's own icons decide
     * what is shown before any selection.
     */
    var viewFlag = 0  //0是男，1是女
    override fun setListener() {
        click(requireView().findViewById<LinearLayout>(R.id.llWeman))
        click(requireView().findViewById<LinearLayout>(R.id.llMan))
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            // ivm and ivg always get opposite icons, so after any tap exactly one option shows
            // icon_40. Tapping the same option again just reapplies the same state.
            R.id.llWeman -> {
                requireView().findViewById<ImageView>(R.id.ivm).setImageResource(R.mipmap.icon_40)
                requireView().findViewById<ImageView>(R.id.ivg).setImageResource(R.mipmap.icon_39)
                viewFlag = 1
            }
            R.id.llMan -> {
                requireView().findViewById<ImageView>(R.id.ivm).setImageResource(R.mipmap.icon_39)
                requireView().findViewById<ImageView>(R.id.ivg).setImageResource(R.mipmap.icon_40)
                viewFlag = 0
            }
            else -> {
            }
        }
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
        return R.layout.fragment_selected_identity
    }

    override fun initWidgets() {

    }

    fun skinActivity(position: Int) {

    }

}
