/*
 * Screen for publishing a happy pet post, on top of SrtBaseActivity: it names its layout, sets its
 * title and loads its data once from initData. It loads again when a screen started from here
 * reports back.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 * 发布欢乐宠
 */
class ActivityPublishPet : SrtBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("发布欢乐宠")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(view: View) {
        super.onWidgetsClick(view)
        when (view.id) {
        }
    }

    override fun initData() {
        super.initData()
        loadingData()

    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this@ActivityPublishPet, ActivityPublishPet::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload needs both request code 1000, which skinActivity uses, and result code 2000; a
        // cancelled or other result keeps the current state.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_publish_pet
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
