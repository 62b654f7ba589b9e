package com.talrolia.genjiao.http.business

class ShopCouponItem {
    /**
     * The default of 2 means a new item starts in the "领取" state.
     */
    var layer: Int = 2// 0 未领取 1 领取完 2 领取 3 领取后返回
    var coupons: ArrayList<RecomondCoupons> = arrayListOf()
}
