/*
 * Carries a failure code and message; errorCode is -999 unless given.
 */
package com.talrolia.common.http

data class FailureBean(var errorCode: Int = -999, var msg: String = "")
