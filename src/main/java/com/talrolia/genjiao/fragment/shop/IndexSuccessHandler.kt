/*
 * Parses the JSON as ShopIndexResult and binds its data to FragmentHome only when the status is
 * "ok".
 */
package com.talrolia.genjiao.fragment.shop

import com.google.gson.Gson
import com.talrolia.genjiao.http.business.ShopIndexResult

class IndexSuccessHandler(private val builder: IndexRequestBuilder): (String)->Unit {
    override fun invoke(it: String) {
        val result =Gson().fromJson(it, ShopIndexResult::class.java)
        if (result.status == "ok") {
            // An "ok" response with null data throws here.
            builder.home.bindingIndexToView(result.data!!)
        }
    }
}
