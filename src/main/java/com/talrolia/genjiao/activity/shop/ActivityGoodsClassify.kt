/*
 * Shows the goods category screen as four fragment pages in a NoScrollViewPager, switched only by
 * four tab labels: cat, dog, odd and shui. Each tab tap marks itself selected, clears the other
 * three and moves the pager to its fixed index 0, 1, 2 or 3. The same index order is used by the
 * fragments list, so the list and the tab handlers must be changed together. A search row opens
 * ActivitySearch, and both a back icon and a cancel label close the screen.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talrolia.common.http.DataResult
import com.talrolia.common.widget.NoScrollViewPager
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.shop.FragmentGoodsClassifyCat
import com.talrolia.genjiao.fragment.shop.FragmentGoodsClassifyDog
import com.talrolia.genjiao.fragment.shop.FragmentGoodsClassifyOddPet
import com.talrolia.genjiao.fragment.shop.FragmentGoodsClassifyShui

/**
 * 商品分类
 */
class ActivityGoodsClassify : SrtBaseActivity() {

    /**
     * Created on first access, which happens when initWidgets builds the adapter. The list
     * position of each fragment is the page index the tab handlers jump to; for example, tvShui
     * selects index 3, which is FragmentGoodsClassifyShui.
     */
    private val fragments: ArrayList<SrtBaseFragment> by lazy {
        arrayListOf(
                FragmentGoodsClassifyCat(),
                FragmentGoodsClassifyDog(),
                FragmentGoodsClassifyOddPet(),
                FragmentGoodsClassifyShui()
        )
    }

    override fun bindLayout(): Int {
        return R.layout.activity_goods_classify
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("商品平台分类")
        // The adapter receives supportFragmentManager, so the pages are attached as child
        // fragments of this activity's fragment manager.
        findViewById<NoScrollViewPager>(R.id.vpComment)
                .adapter = ViewPagerAdapter(fragments, supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0)
    }

    override fun setListener() {
        super.setListener()
        click(findViewById<ImageView>(R.id.ivBack))
        click(findViewById<TextView>(R.id.tvCat))
        click(findViewById<TextView>(R.id.tvDog))
        click(findViewById<TextView>(R.id.tvOdd))
        click(findViewById<TextView>(R.id.tvShui))
        click(findViewById<TextView>(R.id.tvCancle))
        click(findViewById<LinearLayout>(R.id.llSearch))
        // Starts with the cat tab highlighted to match page 0, which the pager shows first; the
        // four flags are set so that exactly one tab is selected.
        findViewById<TextView>(R.id.tvCat).isSelected = true
        findViewById<TextView>(R.id.tvDog).isSelected = false
        findViewById<TextView>(R.id.tvOdd).isSelected = false
        findViewById<TextView>(R.id.tvShui).isSelected = false
        // With four pages and a limit of 4, every page is within range of any other: from page 0,
        // pages 1 to 3 are 1 to 3 steps away. Once created, no page is torn down while the user
        // switches tabs.
        findViewById<NoScrollViewPager>(R.id.vpComment).offscreenPageLimit = 4
        // Jumps to page 0 without animation, again after the adapter was set in initWidgets.
        findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0, false)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {
            // Uses request code 1000, so if search returns result 2000, onActivityResult calls
            // loadingData for this screen.
            R.id.llSearch -> startActivityForResult(Intent(this@ActivityGoodsClassify, ActivitySearch::class.java), 1000)
            // Each tab branch rewrites all four selected flags rather than only the old and new
            // tab, so the highlight stays on exactly one label whatever was selected before.
            R.id.tvOdd -> {
                findViewById<TextView>(R.id.tvCat).isSelected = false
                findViewById<TextView>(R.id.tvDog).isSelected = false
                findViewById<TextView>(R.id.tvOdd).isSelected = true
                findViewById<TextView>(R.id.tvShui).isSelected = false
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(2)
            }
            R.id.tvShui -> {
                findViewById<TextView>(R.id.tvCat).isSelected = false
                findViewById<TextView>(R.id.tvDog).isSelected = false
                findViewById<TextView>(R.id.tvOdd).isSelected = false
                findViewById<TextView>(R.id.tvShui).isSelected = true
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(3)
            }
            R.id.tvDog -> {
                findViewById<TextView>(R.id.tvCat).isSelected = false
                findViewById<TextView>(R.id.tvDog).isSelected = true
                findViewById<TextView>(R.id.tvOdd).isSelected = false
                findViewById<TextView>(R.id.tvShui).isSelected = false
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(1)
            }
            R.id.tvCat -> {
                findViewById<TextView>(R.id.tvCat).isSelected = true
                findViewById<TextView>(R.id.tvDog).isSelected = false
                findViewById<TextView>(R.id.tvOdd).isSelected = false
                findViewById<TextView>(R.id.tvShui).isSelected = false
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0)
            }
            // Both the back icon and the cancel label leave the screen the same way.
            R.id.ivBack, R.id.tvCancle -> finish()
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityGoodsClassify::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
