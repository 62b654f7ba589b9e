/*
 * Adds only the recommendation type to the base parameters; when the caller sets nothing, type 1
 * is sent.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.BaseRequest

class ProductRecommondRequest : BaseRequest() {

    var type = 1 ///推荐类别： 1：新品推荐 2：同城热卖 3：精品推荐 4：超值特价 5：力荐好货 6：绿色营养



    override fun getParameters(): Map<Any, Any> {
        val parent = super.getParameters().toMutableMap()

        parent.put("type", type)

        return parent.toMap()
    }
}
