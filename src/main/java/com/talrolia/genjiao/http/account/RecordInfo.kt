package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class RecordInfo: DataResult(){
    var title: String = ""//流水描述
    var time: String = "" //流水时间
    var money: String = "" //流水金额
    /**
     * Defaults to 2, so an entry is shown as a decrease unless set.
     */
    var viewflag: Int = 2 //1增加 2减少
}
