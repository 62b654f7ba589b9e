/*
 * Member-info response whose data holds a MemberInfoEntity and is null by default.
 */
package com.talrolia.genjiao.http.account

import com.talrolia.common.http.DataResult

class ObtainMemberInfoResult: DataResult(){
    var data: MemberInfoEntity? = null
}
