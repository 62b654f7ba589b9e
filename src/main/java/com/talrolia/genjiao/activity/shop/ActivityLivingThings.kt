/*
 * Hosts three FragmentLivingThings pages, built with the arguments 1, 2 and 3, in a
 * NoScrollViewPager and switches among them from three tab views. initWidgets copies the launch
 * intent's "flag" extra into each fragment's showModel and then attaches the adapter. setListener
 * registers the clicks and starts on the first tab. onWidgetsClick keeps the pager page and the
 * selected tab in step. A result with request code 1000 and result code 2000 runs loadingData
 * again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.talrolia.common.http.DataResult
import com.talrolia.common.widget.NoScrollViewPager
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.fragment.shop.FragmentLivingThings

class ActivityLivingThings : SrtBaseActivity() {

    /**
     * Built on first access in initWidgets. The list order fixes each tab's pager index: tvCat is
     * 0, tvDog is 1 and tvOdd is 2.
     */
    private val fragments: ArrayList<FragmentLivingThings> by lazy {
        arrayListOf(FragmentLivingThings(1), FragmentLivingThings(2), FragmentLivingThings(3))
    }

    var page = 1
    var viewFlag = 1

    override fun bindLayout(): Int {
        return com.talrolia.genjiao.R.layout.activity_living_things
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("跟脚宝贝")
        // Falls back to 1 when the launching intent has no "flag" extra. The same value goes to
        // all three fragments, so they share one showModel.
        viewFlag = intent.getIntExtra("flag", 1)
        fragments[0].showModel = viewFlag
        fragments[1].showModel = viewFlag
        fragments[2].showModel = viewFlag
        val adapter = ViewPagerAdapter(fragments, supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.vpComment).setAdapter(adapter)
        findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0)
    }

    override fun setListener() {
        super.setListener()
        click(findViewById(R.id.ivBack))
        click(findViewById(R.id.tvCat))
        click(findViewById(R.id.tvDog))
        click(findViewById(R.id.tvOdd))

        // These three calls leave only tvCat selected, which matches page 0 set below.
        findViewById<TextView>(R.id.tvCat).setSelected(true)
        findViewById<TextView>(R.id.tvDog).setSelected(false)
        findViewById<TextView>(R.id.tvOdd).setSelected(false)

        // Passing false moves the pager to page 0 without a scroll animation.
        findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0, false)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        // Each tab branch sets the pager page and then marks only its own view selected. For
        // example, tvDog shows page 1 and clears tvCat and tvOdd. ivBack closes the screen.
        when (v.id) {
            R.id.tvCat -> {
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0)
                findViewById<TextView>(R.id.tvCat).setSelected(true)
                findViewById<TextView>(R.id.tvDog).setSelected(false)
                findViewById<TextView>(R.id.tvOdd).setSelected(false)
            }
            R.id.tvDog -> {
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(1)
                findViewById<TextView>(R.id.tvCat).setSelected(false)
                findViewById<TextView>(R.id.tvDog).setSelected(true)
                findViewById<TextView>(R.id.tvOdd).setSelected(false)
            }
            R.id.tvOdd -> {
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(2)
                findViewById<TextView>(R.id.tvCat).setSelected(false)
                findViewById<TextView>(R.id.tvDog).setSelected(false)
                findViewById<TextView>(R.id.tvOdd).setSelected(true)
            }
            R.id.ivBack -> finish()
        }
    }

    private fun loadingData() {


    }

    private fun bindingDataToView(data: DataResult) {
    }

    override fun initData() {
        super.initData()
        loadingData()
    }


    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityLivingThings::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match. Request code 1000 is the one skinActivity starts with, and any
        // other result is ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    var datas: ArrayList<DataResult> = ArrayList()

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
