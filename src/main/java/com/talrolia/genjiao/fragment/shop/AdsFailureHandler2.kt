/*
 * Shows the failure message of the second advertisement-list request as a toast.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

/*
* 广告请求失败 2
* */
object AdsFailureHandler2: (FailureBean)-> Unit{
    override fun invoke(it:FailureBean) {
        toast(it.msg)
    }
}
