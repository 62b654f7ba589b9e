/*
 * Serializable record of a bank branch: branch name, bank name, province, city.
 */
package com.talrolia.genjiao.http.common

import java.io.Serializable

/**
 * @name : BankInfoModel
 */

class BankInfoModel : Serializable {
    var branchname: String = ""

    var province: String = ""
    var city: String = ""
    var bankname: String = ""
}
