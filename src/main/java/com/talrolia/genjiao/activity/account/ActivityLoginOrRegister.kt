/*
 * Hosts the account screens as three pager pages: account login at index 0, phone login at 1 and
 * register at 2. The tvLogin and tvRegister tabs switch between the login group and the register
 * page. Inside the login group, tvLogin1 and tvLogin2 switch between the two login pages. Every
 * switch updates indicator visibility and tab selection together with the pager index. An intent
 * extra "flag" of 2 opens the register page first, and UMShareAPI receives this activity's results
 * and is released when it is destroyed.
 */
package com.talrolia.genjiao.activity.account

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.account.FragmentLogin
import com.talrolia.genjiao.fragment.account.FragmentPhoneLogin
import com.talrolia.genjiao.fragment.account.FragmentRegister
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_login_or_register.*

class ActivityLoginOrRegister : SrtBaseActivity() {
    // Lazy and held for the activity's lifetime, so the adapter and every page switch refer to the
    // same three fragment instances, whose list order fixes the indices 0, 1 and 2 used below.
    private val fragments by lazy {
        arrayListOf(
            FragmentLogin(),
            FragmentPhoneLogin(),
            FragmentRegister()
        )
    }

    override fun bindLayout(): Int = R.layout.activity_login_or_register

    //显示沉浸式状态栏，
    override fun invasionStatusBar(): Boolean = true

    /**
     * 根据类型设置控件的值，标题啊，类型啊
     */
    override fun initWidgets() {
        // Each override here wraps its body in a try/catch that only prints the stack trace, so a
        // failure partway through skips the remaining steps of that method while the activity
        // stays open.
        try {
            super.initWidgets()

            title = "登录与注册界面"

            // Default state: the account login tab is selected, the first indicator is left as
            // laid out and the second is hidden.
            vLogin2.visibility = View.INVISIBLE
            tvLogin.isSelected = true


            // The cast relies on every page being an SrtBaseFragment; the adapter serves the pages
            // in list order.
            val adapter = ViewPagerAdapter(fragments as List<SrtBaseFragment?>?, supportFragmentManager)

            with(vpComment) {
                this.adapter = adapter
            }

            //flag 为 2 时直接显示注册界面
            val flag = intent.getIntExtra("flag", 1)
            // A missing extra reads as 1, so any value other than 2 keeps the login state set
            // above; flag 2 also hides both login indicators and llAccountLogin.
            if (flag == 2) {
                vLogin1.visibility = View.INVISIBLE
                vLogin2.visibility = View.INVISIBLE
                tvLogin.isSelected = false
                tvRegister.isSelected = true
                llAccountLogin.visibility = View.INVISIBLE
                vpComment.currentItem = 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 设置监听
     */
    override fun setListener() {
        try {
            super.setListener()

            click(tvTg)
            click(tvLogin)
            click(tvRegister)
            click(tvLogin1)
            click(tvLogin2)

            // Without smooth scrolling this jumps straight to the login page, except for flag 2,
            // whose register page initWidgets already chose.
            if (intent.getIntExtra("flag", 1) != 2) vpComment.setCurrentItem(0, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onWidgetsClick(v: View) {
        try {
            super.onWidgetsClick(v)

            when (v.id) {
                // Closes the screen without setting a result.
                R.id.tvTg -> finish()
                // Must undo everything tvRegister hid or showed (tvLogin1, tvLogin2, vSp,
                // tvLogin3), and it always lands on account login even if phone login was shown
                // last.
                R.id.tvLogin -> {
                    //账号密码登录界面
                    tvLogin1.visibility = View.VISIBLE
                    tvLogin2.visibility = View.VISIBLE
                    tvLogin3.visibility = View.GONE
                    vSp.visibility = View.VISIBLE
                    llAccountLogin.visibility = View.VISIBLE
                    vLogin1.visibility = View.VISIBLE
                    vLogin2.visibility = View.INVISIBLE
                    tvLogin.isSelected = true
                    tvRegister.isSelected = false
                    vpComment.currentItem = 0
                }
                // Only switches within the login group; tab selection and llAccountLogin are left
                // as they are.
                R.id.tvLogin1 -> {
                    //账号密码登录界面
                    vLogin1.visibility = View.VISIBLE
                    vLogin2.visibility = View.INVISIBLE
                    vpComment.currentItem = 0
                }
                R.id.tvLogin2 -> {
                    //手机号登录界面
                    vLogin1.visibility = View.INVISIBLE
                    vLogin2.visibility = View.VISIBLE
                    vpComment.currentItem = 1
                }
                R.id.tvRegister -> {

                    //注册界面
                    vLogin1.visibility = View.INVISIBLE
                    vLogin2.visibility = View.INVISIBLE
                    vSp.visibility = View.GONE
                    tvLogin1.visibility = View.GONE
                    tvLogin2.visibility = View.GONE
                    tvLogin3.visibility = View.VISIBLE
                    tvLogin.isSelected = false
                    tvRegister.isSelected = true
                    vpComment.currentItem = 2

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 加载数据
     */
    override fun initData() {
        try {
            super.initData()
            loadingData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun skinActivity(position: Int) {
        try {

            startActivityForResult(
                Intent(this, ActivityLoginOrRegister::class.java),
                1000
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun loadingData() {
    }

    // finish() only marks this activity to close, so the following startActivity still runs from
    // this context and ActivityBaseInfo takes this screen's place.
    fun RegisterSuccess() {
        try {
            finish()
            startActivity(Intent(this, ActivityBaseInfo::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindingDataToView(bindingData: DataResult) {
    }

    override fun onDestroy() {
        try {

            // The share SDK's hold on this activity is released before the base teardown runs.
            UMShareAPI.get(this).release()
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Request code 1000 paired with result 2000 closes this screen. Every result,
            // including that one, is still passed on to UMShareAPI afterwards.
            if (requestCode == 1000 && resultCode == 2000) {
                loadingData()
                finish()
            }

            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
