/*
 * Shows four pages in a view pager, each page its own FragmentReturnAftermarket instance, under a
 * header-based base activity. initWidgets sets a fixed title and gives the fragment list and the
 * support fragment manager to a ViewPagerAdapter. setListener then selects the first page.
 * loadingData runs from initData, and again when a screen this activity launched returns the
 * expected result.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.fragment.personal.FragmentReturnAftermarket
import kotlinx.android.synthetic.main.activity_return_aftermarket.*

class ActivityReturnAftermarket : HeadBaseActivity() {
    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_return_aftermarket
    }

    // Four separate instances, so no two pages share one fragment; lazy delays creating them until
    // initWidgets first reads the list.
    private val fragments: ArrayList<FragmentReturnAftermarket> by lazy {
        arrayListOf(
                FragmentReturnAftermarket(),
                FragmentReturnAftermarket(),
                FragmentReturnAftermarket(),
                FragmentReturnAftermarket()
        )
    }

    override fun initWidgets() {
        super.initWidgets()
        title = "退款售后"
        val pagerAdapter = ViewPagerAdapter(fragments, supportFragmentManager)
        vpComment.adapter = pagerAdapter
    }

    override fun setListener() {
        super.setListener()
        // Passing false jumps straight to page 0 with no scroll animation.
        vpComment.setCurrentItem(0, false)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {

        }
    }


    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {}
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityReturnAftermarket::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 1000, which skinActivity uses, paired with result code
        // 2000; any other pair, including a cancel, is ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

}
