/*
 * Implements the store adapter's item click listener for both product and store items; both bodies
 * are empty, so a click on either has no effect.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.genjiao.adapter.order.OrderStoreAdapter
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel

class OrderItemClickListener : OrderStoreAdapter.OnItemClickListener {
    override fun onItemClick(data: OrderProductMdoel) {
    }

    override fun onItemClick(data: OrderStoreModel) {
    }
}
