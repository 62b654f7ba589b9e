/*
 * DataResult subclass adding no members, so it exposes only what DataResult defines.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class ProductRecomend : DataResult() {


}
