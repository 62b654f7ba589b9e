/*
 * Follow response, adding no fields of its own to DataResult.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberFouceResult : DataResult() {

}
