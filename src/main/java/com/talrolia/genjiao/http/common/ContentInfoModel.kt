/*
 * Plain holder for a single content string, empty by default.
 */
package com.talrolia.genjiao.http.common

/**
 * @name : ContentInfoModel
 */

class ContentInfoModel {
    var content: String = ""
}
