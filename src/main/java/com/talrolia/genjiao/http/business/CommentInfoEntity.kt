/*
 * Declares no fields of its own, carrying only what DataResult provides.
 */
package com.talrolia.genjiao.http.business

import com.talrolia.common.http.DataResult

class CommentInfoEntity : DataResult() {

}
