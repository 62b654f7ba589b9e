/*
 * Result type adding nothing to DataResult, so only inherited fields apply.
 */
package com.talrolia.genjiao.http.member

import com.talrolia.common.http.DataResult

class MemberTopicResult : DataResult()
