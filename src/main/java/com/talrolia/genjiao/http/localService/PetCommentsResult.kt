/*
 * Wraps a list of CommentsEntity items as data, which is null until it is set.
 */
package com.talrolia.genjiao.http.localService

import com.talrolia.common.http.DataResult

class PetCommentsResult : DataResult() {
    var data: List<CommentsEntity>? = null
}
