/*
 * Shows a titled search screen with a vertical RecyclerView and a back icon that closes it,
 * filling in the base activity's layout, widget, listener, click and data hooks. Loading starts
 * from initData and runs again when a screen opened through skinActivity comes back with result
 * code 2000 for request code 1000.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivitySearchResult : SrtBaseActivity() {
    var page = 1
    var viewFlag = 1
    var datas = ArrayList<DataResult>()

    override fun bindLayout(): Int {
        return R.layout.activity_search_result
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("搜索")
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = manager
    }

    override fun setListener() {
        super.setListener()
        // Registers ivBack through the base class's click helper; onWidgetsClick below matches its
        // id and finishes the screen.
        click(findViewById<ImageView>(R.id.ivBack))
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    fun skinActivity(position: Int) {
        // Opens another instance of this activity under request code 1000, the code
        // onActivityResult checks for.
        val intent = Intent(this, ActivitySearchResult::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when both codes match; a cancel or any other result leaves the list as it
        // is.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }
}
