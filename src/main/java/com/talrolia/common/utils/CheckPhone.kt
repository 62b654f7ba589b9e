package com.talrolia.common.utils

/**
 * Mainland China mobile number: 11 digits, "1" then 3-9, e.g. "13812345678".
 * Spaces, a "+86" prefix or other characters make it fail.
 */
fun checkPhoneNum(phone: String): Boolean {
    return Regex("^1[3-9]\\d{9}$").matches(phone)
}
