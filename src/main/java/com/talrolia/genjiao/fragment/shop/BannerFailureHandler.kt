/*
 * Shows the failure message of a banner-list request as a toast.
 */
package com.talrolia.genjiao.fragment.shop

import com.talrolia.common.http.FailureBean
import pers.victor.ext.toast

/*
* Banner请求失败处理者
* */
object BannerFailureHandler: (FailureBean)-> Unit{
    override fun invoke(it: FailureBean) {
        toast(it.msg)
    }
}
