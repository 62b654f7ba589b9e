package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * Carries only what DataResult defines, with no extra payload for the cancel call.
 */
class OrderCancelResult : DataResult() {
}
