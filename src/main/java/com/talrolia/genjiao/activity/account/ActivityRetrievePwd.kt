/*
 * Runs password recovery as a three-step pager: FragmentRetrievePwd, FragmentRetrievePwdCode, then
 * FragmentRetrievePwdNewsPwd. setNext moves forward one step, and setOk ends the flow on the
 * result screen. The ivTgCsjb view steps back through the pages before falling through to base
 * click handling. phone, code, acode and authTimeLength live on the activity, so they persist
 * across page switches.
 */
package com.talrolia.genjiao.activity.account

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.account.FragmentRetrievePwd
import com.talrolia.genjiao.fragment.account.FragmentRetrievePwdCode
import com.talrolia.genjiao.fragment.account.FragmentRetrievePwdNewsPwd
import kotlinx.android.synthetic.main.activity_retrieve_pwd.*

class ActivityRetrievePwd : HeadBaseActivity() {

    // Public and mutable, so any holder of this activity can read or set them; authTimeLength
    // starts at 90 and has no unit set here.
    var phone = ""
    var authTimeLength: Long = 90
    var code = ""
    var acode = ""


    //子界面初始化
    private val fragments by lazy {
        arrayListOf(
                FragmentRetrievePwd(),
                FragmentRetrievePwdCode(),
                FragmentRetrievePwdNewsPwd()
        )
    }


    override fun bindLayout(): Int = R.layout.activity_retrieve_pwd

    override fun invasionStatusBar(): Boolean = true

    /**
     * 设置标题并初始化控件
     */
    override fun initWidgets() {
        super.initWidgets()
        setTitle("找回密码")

        val adapter = ViewPagerAdapter(fragments as List<SrtBaseFragment?>?, supportFragmentManager)

        with(vpComment) {
            this.adapter = adapter
        }
    }

    /**
     * 设置监听
     */
    override fun setListener() {
        super.setListener()

        vpComment.setCurrentItem(0, false)
    }


    fun setNext() {
        // Example: from page 0, index becomes 1 and the pager jumps there without animation. The
        // code page's loadingData then runs, so it loads each time it is entered going forward.
        // The cast depends on list order.
        val index = vpComment.currentItem + 1
        vpComment.setCurrentItem(index, false)

        if (index==1) {
            (fragments[index] as FragmentRetrievePwdCode).loadingData()
        }
    }

    fun setOk() {
        // The activity finishes right after starting the result screen, so going back from the
        // result does not return to recovery.
        startActivity(Intent(this, ActivityRetrievePwdResult::class.java))
        finish()
    }


    override fun onWidgetsClick(v: View) {
        if (v.id == R.id.ivTgCsjb) {
            // On page 1 or 2 this moves back one page with the smooth overload and returns early.
            // On page 0, or for any other view, handling passes to super.onWidgetsClick.
            if(vpComment.currentItem>0){
                vpComment.setCurrentItem(vpComment.currentItem-1)
                return
            }
        }

        super.onWidgetsClick(v)
        when (v.id) {

        }
    }

    /**
     * 加载数据
     */
    override fun initData() {
        super.initData()
        loadingData()
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityRetrievePwd::class.java), 1000)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    private fun loadingData() {
    }

    private fun bindingDataToView(bindingData: DataResult) {

    }

}
