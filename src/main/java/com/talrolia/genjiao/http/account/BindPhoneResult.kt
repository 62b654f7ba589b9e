/*
 * Result of binding a phone; it adds no fields to DataResult.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class BindPhoneResult : DataResult() {
}
