/*
 * Collects one request's settings: method, url, body, content type and optional upload file. The
 * success and fail handlers are stored through the matching functions and are internal, so only
 * code in the same module can invoke them.
 */
package com.talrolia.common.http

class Http {

    companion object {
        const val TAG = "HttpClient"
    }

    var httpType: HttpType = HttpType.POST  //请求方式 get post等

    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var url: String         //接口路径
    var paramsBody: String? = null   //请求参数类型conentType
    var body: Map<out Any, Any>? = null       //请求参数集合
    var filePath: String? = null     //文件路径
    var fileName: String = "files"   //文件请求参数名
    internal var success: ((String) -> Unit)? = null          //回调参数
    internal var fail: ((FailureBean) -> Unit)? = null     //回调参数

    /**
     * 成功回调
     */
    fun success(block: (String) -> Unit) {
        // A later call replaces any handler set earlier.
        this.success = block
    }

    /**
     * 失败回调
     */
    fun fail(block: (FailureBean) -> Unit) {
        this.fail = block
    }

}
