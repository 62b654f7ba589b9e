/*
 * Collects the user's identity choice from a single FragmentSelectedIdentity page and submits it.
 * initWidgets builds the pager. The Next button sends a POST carrying the fragment's viewFlag. A
 * reply with status "ok" posts an EventBus event and opens ActivityAddLovePet for request code
 * 1000. When that screen returns 2000 or 4000, this activity finishes as well, so the flow closes
 * as one.
 */
package com.talrolia.genjiao.activity.account

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.activity.personal.ActivityAddLovePet
import com.talrolia.genjiao.fragment.account.FragmentSelectedIdentity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ModifyIdentityRequest
import com.talrolia.genjiao.http.account.ModifyIdentityResult
import kotlinx.android.synthetic.main.activity_base_info.*
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast

class ActivityBaseInfo : SrtBaseActivity() {


    /**
     * Lazily built, so the same fragment instance goes to the adapter in initWidgets and is later
     * cast in the Next handler to read its viewFlag. Index 0 is always that fragment.
     */
    private val fragments by lazy {
        (arrayListOf(FragmentSelectedIdentity()))
    }


    override fun bindLayout(): Int = R.layout.activity_base_info


    override fun initWidgets() {
        super.initWidgets()
        setTitle("录入基本信息")

        val fgAdapter = ViewPagerAdapter(fragments, supportFragmentManager)
        vpComment.adapter = fgAdapter

    }


    override fun setListener() {
        super.setListener()
        click(tvTz, btnNext)
        // The pager has only one page, so this just shows it without animation.
        vpComment.setCurrentItem(0, false)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {

            R.id.btnNext -> {
                //提交个人身份
                val md = ModifyIdentityRequest().also {
                    it.token = token
                    it.mkey = 4
                    // The string template turns whatever viewFlag holds into its text form before
                    // it goes into the request body.
                    it.mvalue = "${(fragments[0] as FragmentSelectedIdentity).viewFlag}"
                }

                http {
                    url = ServiceUrl.modifyIdentityUrl
                    httpType = HttpType.POST
                    body = md.parameters
                    success {
                        // The raw response is parsed with Gson. Only a status of exactly "ok"
                        // moves on, and any other status does nothing visible. Request failures go
                        // to fail and show their message as a toast.
                        val result = Gson().fromJson(it, ModifyIdentityResult::class.java)
                        if (result.status == "ok") {
                            EventBus.getDefault().post(EventBusModel(2000, "登录成功"))
                            val intent = Intent(this@ActivityBaseInfo, ActivityAddLovePet::class.java)
                            intent.putExtra("viewflag", 2)
                            // Request code 1000 is what onActivityResult matches on to close this
                            // screen when the pet screen returns.
                            startActivityForResult(intent, 1000)
                        }
                    }
                    fail {
                        it.msg.toast()
                    }
                }
            }
            R.id.tvTz -> {
                finish()

            }
            else -> {
            }
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }



    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * 数据
     */
    private fun loadingData() {

    }



    fun skinActivity(position: Int) {

        startActivityForResult(Intent(
                this, ActivityBaseInfo::class.java
        ), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result codes 2000 and 4000 from request 1000 both end this activity. Any other
        // combination leaves it open.
        if (requestCode == 1000 && resultCode == 2000) {
            finish()
        }
        if (requestCode == 1000 && resultCode == 4000) {
            finish()
        }
    }


    override fun invasionStatusBar(): Boolean {
        return true
    }
}
