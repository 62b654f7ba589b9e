/*
 * Response wrapper whose data holds the search word lists, null until set.
 */
package com.welrarex.guns.rest.pet.business

import com.talrolia.common.http.DataResult

class FindSearchKeyResult:DataResult(){
    var data: SerachWords ?= null
}
