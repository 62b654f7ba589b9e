/*
 * Sale unit of an item, with its name, image, price and amount.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

class UnitEntity:DataResult() {
 var unitId=""
 var name=""
 var iimage=""
 var price:Double=0.0
 var amount=0
}
