/*
 * Response type for the password change; it adds no fields to DataResult.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class ModifyPwdResult: DataResult()
