/*
 * Shows product details in a WebView inside the goods info screen. initWidgets configures the
 * WebView, and loadData calls the base version and then the local loading step.
 */
package com.talrolia.genjiao.fragment.goods

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityShopGooodsInfo
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentProductInfo(var activity: ActivityShopGooodsInfo? = null) : SrtBaseFragment() {

    override fun bindLayout(): Int = R.layout.fragment_product_view

    override fun initWidgets() {
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to an
        // outside browser. A WebChromeClient lets the page report progress, titles and JavaScript
        // dialogs. JavaScript is switched on so pages that need scripts can run.
        requireView().findViewById<WebView>(R.id.wvView).webChromeClient = WebChromeClient()
        requireView().findViewById<WebView>(R.id.wvView).webViewClient = WebViewClient()
        requireView().findViewById<WebView>(R.id.wvView).settings.javaScriptEnabled = true
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun setListener() {

    }

    fun skinActivity(position: Int) {

    }

}
