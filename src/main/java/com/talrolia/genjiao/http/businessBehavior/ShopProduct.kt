/*
 * One cart line item, with unit, stock and price fields and a selection flag for the item.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 功能描述: 购物车商品信息
 */
class ShopProduct:DataResult(){
 var productid=""
 var image=""
 var name=""
 var unitid=""
 var unitname=""
 var amount=0
 var stock=0
 var state=1
 var type=1
 var price=0.0
 var price1=0.0
 var price2=0.0
 var postage=1// 	1包邮,2满减  3满折
 var activityid=""// 商品活动ID
 /**
  * Starts false for each item and is kept apart from the group-level flag in ShopCar.
  */
 var isSelected = false
}
