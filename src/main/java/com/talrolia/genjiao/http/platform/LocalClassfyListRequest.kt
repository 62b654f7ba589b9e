package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.BaseRequest

class LocalClassfyListRequest() : BaseRequest() {
    /**
     * Sends only the base parameters, returned as a read-only copy.
     */
    override val parameters: Map<*, *>
        get() {
            val data = super.parameters.toMutableMap()
            return data.toMap()
        }
}
