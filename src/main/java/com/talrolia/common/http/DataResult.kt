/*
 * Response base whose fields start as an error status, code and message until overwritten.
 */
package com.talrolia.common.http

 open class  DataResult() {

     var status: String = "error"                     // 标识
     var code = "400000"                      // 状态码
     var msg = "错误请求"                   // 接口信息

}
