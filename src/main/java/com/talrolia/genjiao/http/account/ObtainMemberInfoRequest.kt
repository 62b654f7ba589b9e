/*
 * Requests member info using only the base request's parameters, since no extra keys are added to
 * the copied map.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.BaseRequest

class ObtainMemberInfoRequest : BaseRequest(){
    override fun getParameters(): Map<Any, Any> {
        val parameter = super.getParameters().toMutableMap()
        return parameter.toMap()
    }
}
