/*
 * Wraps a single WordInfo in data, which stays null until set.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class WordSearchResult :DataResult(){
    var data:WordInfo?=null
}
