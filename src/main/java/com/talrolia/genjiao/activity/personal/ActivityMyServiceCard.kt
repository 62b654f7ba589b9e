/*
 * Hosts four FragmentMyServiceCard pages, built with arguments 1 to 4, in a NoScrollViewPager and
 * switches between them with four tab labels. Clicking a label marks only that label as selected
 * and moves the pager to the matching page. setListener starts on the first tab. When a launch
 * made with request code 1000 returns, the first page is told to reload its data, and setViewNum
 * lets other code rewrite the first tab's count text.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.talrolia.common.widget.NoScrollViewPager
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.fragment.personal.FragmentMyServiceCard

class ActivityMyServiceCard : HeadBaseActivity() {

    /**
     * Created lazily on first use in initWidgets. The list order must match the tab indices in
     * onWidgetsClick (tvSyz 0, tYsy 1, tvYsx 2, tvYqx 3), and onActivityResult reloads index 0.
     */
    private val fragments by lazy {
        arrayListOf(
            FragmentMyServiceCard(1),
            FragmentMyServiceCard(2),
            FragmentMyServiceCard(3),
            FragmentMyServiceCard(4),
        )
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("我的服务卡")
        findViewById<NoScrollViewPager>(R.id.vpComment).adapter =
            ViewPagerAdapter(fragments, supportFragmentManager)
    }

    override fun setListener() {
        super.setListener()
        click(findViewById(R.id.tvSyz))
        click(findViewById(R.id.tYsy))
        click(findViewById(R.id.tvYsx))
        click(findViewById(R.id.tvYqx))
        // Sets the first label as selected and jumps the pager to page 0; passing false for
        // smoothScroll skips the scroll animation.
        findViewById<TextView>(R.id.tvSyz).isSelected = true
        findViewById<TextView>(R.id.tYsy).isSelected = false
        findViewById<TextView>(R.id.tvYsx).isSelected = false
        findViewById<TextView>(R.id.tvYqx).isSelected = false
        findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0, false)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        // Each branch clears the other three labels, so exactly one label stays selected. Clicks
        // on other ids change nothing here.
        when (v.id) {
            R.id.tvSyz -> {
                findViewById<TextView>(R.id.tvSyz).isSelected = true
                findViewById<TextView>(R.id.tYsy).isSelected = false
                findViewById<TextView>(R.id.tvYsx).isSelected = false
                findViewById<TextView>(R.id.tvYqx).isSelected = false
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(0)
            }
            R.id.tYsy -> {
                findViewById<TextView>(R.id.tvSyz).isSelected = false
                findViewById<TextView>(R.id.tYsy).isSelected = true
                findViewById<TextView>(R.id.tvYsx).isSelected = false
                findViewById<TextView>(R.id.tvYqx).isSelected = false
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(1)
            }
            R.id.tvYsx -> {
                findViewById<TextView>(R.id.tvSyz).isSelected = false
                findViewById<TextView>(R.id.tYsy).isSelected = false
                findViewById<TextView>(R.id.tvYsx).isSelected = true
                findViewById<TextView>(R.id.tvYqx).isSelected = false
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(2)
            }
            R.id.tvYqx -> {
                findViewById<TextView>(R.id.tvSyz).isSelected = false
                findViewById<TextView>(R.id.tYsy).isSelected = false
                findViewById<TextView>(R.id.tvYsx).isSelected = false
                findViewById<TextView>(R.id.tvYqx).isSelected = true
                findViewById<NoScrollViewPager>(R.id.vpComment).setCurrentItem(3)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_service_card
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult?) {

    }

    fun setViewNum(num: Int) {
        // Rewrites only the first tab's label; for example, num 3 shows "待使用(3)".
        findViewById<TextView>(R.id.tvSyz).text = "待使用(${num})"
    }

    fun skinActivity(position: Int) {
        // Starts with request code 1000, the code that onActivityResult matches to refresh the
        // first page.
        startActivityForResult(Intent(this@ActivityMyServiceCard, ActivityMyServiceCard::class.java), 1000)
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs for any result code, including a cancelled launch, and it refreshes only
        // the first fragment.
        if(requestCode == 1000) {
            fragments[0].loadingData()
        }
    }
}
