/*
 * Shows the failure message of a product recommendation request as a toast.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

/**
 * 产品推荐请求失败
 * */
object RecommendFailureHandler: (FailureBean)-> Unit{
    override fun invoke(it: FailureBean) {
        toast(it.msg)
    }
}
