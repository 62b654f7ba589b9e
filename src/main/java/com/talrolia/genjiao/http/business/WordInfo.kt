/*
 * Recommended search word as an id and a name, both empty by default.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

/**
 * 描述：推荐的搜索词
 */
class WordInfo:DataResult(){
    var id=""
    var name=""
}
