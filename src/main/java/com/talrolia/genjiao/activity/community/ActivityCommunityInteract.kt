/*
 * Shows the community interaction messages screen on top of HeadBaseActivity: it names its layout,
 * sets its title and loads its data once from initData. A later reload happens only through
 * onActivityResult, when the screen that skinActivity starts with request code 1000 comes back
 * with result code 2000.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 社区互动消息
 */
class ActivityCommunityInteract : HeadBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("社区互动消息")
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
        startActivityForResult(
            Intent(
                this@ActivityCommunityInteract,
                ActivityCommunityInteract::class.java
            ), 1000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code, including a cancelled return, leaves the loaded data
        // as it is.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_community_interact
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

}
