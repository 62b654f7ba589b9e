/*
 * Displays the phone number currently bound to the signed-in member, and offers a button that
 * opens the binding flow in ActivityPhoneAttestation. initData fills tvPhone through loadingData.
 * loadingData also runs again when request 1000 returns result code 2000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 手机认证首页 activity_phone_attestation_info
 */

class ActivityPhoneAttestationInfo : HeadBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("手机认证首页")
    }

    override fun setListener() {
        super.setListener()
        // btnOk is registered with the base click helper so that its taps reach onWidgetsClick.
        click(*arrayOf<View>(
                this@ActivityPhoneAttestationInfo.findViewById<Button>(R.id.btnOk)
        ))
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.btnOk -> {
                //跳转到 手机认证绑定手机页面
                val intent = Intent(this@ActivityPhoneAttestationInfo, ActivityPhoneAttestation::class.java)
                // Started without a request code, so finishing the binding screen does not trigger
                // the reload in onActivityResult.
                startActivity(intent)

            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * 皮肤布局
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityPhoneAttestationInfo::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    /**
     * 加载数据
     */
    private fun loadingData() {

        // The safe call covers both a null app and a null member. Either case falls through to the
        // masked branch, which shows the fixed +86 prefix followed by four asterisks.
        if (app?.member != null){
            this@ActivityPhoneAttestationInfo.findViewById<TextView>(R.id.tvPhone).apply {
                // The double-bang is reached only after the null check above has passed, so here
                // member is non-null.
                text = "您当前绑定的手机号码为 +86 " +  app?.member!!.phone
            }
        }else{
            this@ActivityPhoneAttestationInfo.findViewById<TextView>(R.id.tvPhone).apply {
                text = "您当前绑定的手机号码为 +86 " +  "****"
            }
        }
    }

    /**
     * 绑定数据到View
     * @param data DataResult
     */
    private fun bindingDataToView(data: DataResult) {
    }

    override fun bindLayout(): Int = R.layout.activity_phone_attestation_info

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
