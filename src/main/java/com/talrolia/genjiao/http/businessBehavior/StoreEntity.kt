/*
 * Store profile holding address, opening state, star level, fan count, three ratings and a list of
 * recommended products.
 */
package com.talrolia.genjiao.http.businessBehavior

import com.talrolia.common.http.DataResult

/**
 * 功能描述: 供货商信息
 */
class StoreEntity:DataResult() {
 var storeid=0
 var name=""
 var image=""
 var type=0// 店铺类型:0实体店,1无店铺,2虚拟店
 var province=""
 var city=""
 var area=""
 var address=""
 var phone=""
 var brief=""
 var storenotice=""
 var workstate=0//* 营业状态:0正常,1歇业
 var worktime=""
 var opentime=""
//星级
 var lever=0
//用户粉丝数量
 var fousenum=0
//服务评分
 var salescore=0.0
//产品评分
 var productscore=0.0
//物流评分
 var logisticscore=0.0
 var fouseflag=0

 /**
  * Null when no recommendations were set, so readers must handle null as well as an empty list.
  */
 var productRecommend:List<ProductRecomend>?=null

}
