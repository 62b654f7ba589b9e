package com.talrolia.common.http

/**
 * Http uses POST when no type is set.
 */
enum class HttpType {
    POST, // 请求方式
    GET, // get 请求
    PUT, // put请求
    DELETE // delete请求
}
