/*
 * Member entry from the server: avatar, follower and topic counts, plus the follow flag.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class VipInfo : DataResult(){
    var customerid = ""
    var headimg = ""
    var fans = 0
    var topicnum = 0
    var fouseflag = 0 //是否自己关注 0表示否，1表示是

}
