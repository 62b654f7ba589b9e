package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

//“id”: “1”, //(string, optional): 一级分类id ,
//“name”: “宠粮类” //(string, optional): 一级分类名 ,
class ProductCategoryResult : DataResult() {
    /**
     * data stays null when the response carries no list.
     */
    var data: List<CategoryName>? = null
}
