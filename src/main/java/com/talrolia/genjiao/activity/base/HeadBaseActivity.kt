/*
 * Gives screens built on SrtBaseActivity a title bar with a back button, a title and a function
 * button. The function button starts hidden, and both buttons are registered for clicks.
 * Subclasses set the title, the function label and whether the function button shows. A back click
 * sets result code 2000 and finishes the activity. cancleOrder posts a pay-failure request for an
 * order through the shared http helper, using the stored token.
 */
package com.talrolia.genjiao.activity.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.ServiceUrl
import com.welrarex.guns.rest.pet.pay.ShopPayFailRequest
import com.welrarex.guns.rest.pet.pay.ShopPayFailResult
import pers.victor.ext.toast

/**
 * Base activity with a title bar: back button, title and an optional function button.
 */
abstract class HeadBaseActivity : SrtBaseActivity() {

    override fun bindLayout(): Int {
        return 0
    }

    override fun initWidgets() {
        // INVISIBLE rather than GONE keeps the button's space in the bar, so the title does not
        // shift when it appears.
        findViewById<TextView>(R.id.vFunction).visibility = View.INVISIBLE
    }

    override fun setListener() {
        click(findViewById<ImageView>(R.id.ivBack))
        click(findViewById<TextView>(R.id.vFunction))
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    fun setFunctionTitle(name: String) {
        findViewById<TextView>(R.id.vFunction).text = name
    }

    fun setFunctionVisibility(visibility: Boolean) {
        if (visibility) findViewById<TextView>(R.id.vFunction).visibility = View.VISIBLE
        else findViewById<TextView>(R.id.vFunction).visibility = View.INVISIBLE
    }

    /**
     * Only the back button is handled here, so a subclass that shows vFunction must override this
     * to react to its clicks.
     */
    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                setResult(2000)
                finish()
            }
        }
    }


    /**
     * type is copied into the request unchanged, and a failed request shows its msg as a toast.
     */
    fun cancleOrder(orderid: String, type: Int) {
        val request = ShopPayFailRequest()
        request.token = token
        request.orderno = orderid
        request.type = type

        http {
            url = ServiceUrl.shopPayFailUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, ShopPayFailResult::class.java)
                result.status == "ok"
            }
            fail {
                toast(it.msg)
            }
        }
    }


}
