/*
 * Pairs a subtype title with its products; the list is null until assigned.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

/**
 * 描述：产品类型中的子类型
 */
class UpProduct :DataResult(){
    var title=""
    var products:List<ProductListEntity>?=null
}
