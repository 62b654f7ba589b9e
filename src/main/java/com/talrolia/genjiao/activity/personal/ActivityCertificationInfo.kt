/*
 * Shows the logged-in member's real-name verification record, read from app?.member. loadingData,
 * called from initData and again when a screen started for request 1000 returns 2000, sets the
 * status icon and text from realflag, then fills the text fields and three image views from the
 * same member. Only the failed state shows the reason row and turns on the function action titled
 * for editing, and a click on vFunction opens ActivityCertification.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

class ActivityCertificationInfo : HeadBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("实名认证信息")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            // finish() drops this screen from the back stack, so leaving ActivityCertification
            // does not land on the old status.
            R.id.vFunction->{
                startActivity(Intent(this,ActivityCertification::class.java))
                finish()
            }
        }
    }
    override fun initData() {
        super.initData()
        loadingData()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_certification_info
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityCertificationInfo::class.java), 1000)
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
        // Without a member nothing is touched, so every view keeps its layout default.
        if(null==app?.member){
            return
        }
        // Values 1 and 3 share icon_20_1 and differ only in text; any other value, such as 0,
        // skips the status block, but the fields below are still filled.
        when(app?.member?.realflag){
            1->{
                findViewById<ImageView>(R.id.ivAuthStatus).setImageResource(R.mipmap.icon_20_1)
                findViewById<TextView>(R.id.tvAuthStatus).text="认证中"
            }
            2->{
                findViewById<ImageView>(R.id.ivAuthStatus).setImageResource(R.mipmap.icon_20_2)
                findViewById<TextView>(R.id.tvAuthStatus).text="已认证"
            }
            3->{
                findViewById<ImageView>(R.id.ivAuthStatus).setImageResource(R.mipmap.icon_20_1)
                findViewById<TextView>(R.id.tvAuthStatus).text="认证失败"
                findViewById<LinearLayout>(R.id.llReason).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvReason).text=app?.member?.authreason
                setFunctionVisibility(true)
                setFunctionTitle("编辑")
            }
        }
        findViewById<TextView>(R.id.tvCompanyName).text=app?.member?.realname
        findViewById<TextView>(R.id.tvType).text="个人"
        findViewById<TextView>(R.id.tvCompanyTel).text=app?.member?.indentity
        findViewById<TextView>(R.id.tvProvice).text=app?.member?.overtime
        // String.format prints a null part as the text null, so a member without a city gives
        // P-null-A, while province P, city C and area A give P-C-A.
        findViewById<TextView>(R.id.tvAddress).text=String.format("%s-%s-%s",app?.member?.province,app?.member?.city,app?.member?.area)
        // Each placeholder stays in its view until Glide has loaded the image from the member's
        // URL.
        Glide.with(this).load(app?.member?.fontimg).placeholder(R.mipmap.bit_01).into(findViewById<ImageView>(R.id.ivZm))
        Glide.with(this).load(app?.member?.backimg).placeholder(R.mipmap.bit_02).into(findViewById<ImageView>(R.id.ivBm))
        Glide.with(this).load(app?.member?.backimg).placeholder(R.mipmap.bit_03).into(findViewById<ImageView>(R.id.ivSc))
    }
}
