/*
 * Wraps the help list response as one PlatformEntity in data, which is null until assigned.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

/**
 * 功能说明：帮助列表返回结果对象
 */
class HelpListResult : DataResult() {
    var data: PlatformEntity? = null
}
