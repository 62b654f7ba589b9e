/*
 * Shows a list of coupons as rows on an order screen, with one holder per row. Before binding,
 * `convert` hands each holder a reference to this adapter. The holder reads `selectedFlag` from it
 * to decide whether the selection icon is shown. It picks the icon from the coupon's `isSelected`
 * and greys both backgrounds when the coupon is disabled.
 */
package com.talrolia.genjiao.adapter.order

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.businessBehavior.CouponEntity

class OrderCouponAdapter(var context: Context, datas1: MutableList<CouponEntity>) : BaseQuickAdapter<CouponEntity, OrderCouponAdapter.CouponEntityHolder>(R.layout.item_order_coupon,datas1) {

    /**
     * A separate list, filled once from `datas1` in `init`, so adding to or removing from it
     * leaves `datas1` unchanged.
     */
    var datas = arrayListOf<CouponEntity>()
    /**
     * With 2, every row shows the selection icon. Any other value, including the default 1, hides
     * it on all rows.
     */
    var selectedFlag = 1

    init {
        datas.addAll(datas1)
    }

    class CouponEntityHolder(view: View) : BaseViewHolder(view) {

        /**
         * `convert` assigns this before each bind. Binding before that throws
         * `UninitializedPropertyAccessException`.
         */
        lateinit var adapter: OrderCouponAdapter
        lateinit var data: CouponEntity

        var llBack: LinearLayout = view.findViewById(R.id.llBack)
        var llBack2: LinearLayout = view.findViewById(R.id.llBack2)
        var ivSelected: ImageView = view.findViewById(R.id.ivSelected)
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var tvPrice: TextView = view.findViewById(R.id.tvPrice)
        var tvInfo: TextView = view.findViewById(R.id.tvInfo)
        var tvInfo1: TextView = view.findViewById(R.id.tvInfo1)
        var tvInfo2: TextView = view.findViewById(R.id.tvInfo2)
        var tvInfo3: TextView = view.findViewById(R.id.tvInfo3)

        fun bindingDataToView(data: CouponEntity?) {
            // A null item throws `NullPointerException` here.
            this.data = data!!

            if (adapter.selectedFlag == 2) {
                ivSelected.visibility = View.VISIBLE
            } else {
                ivSelected.visibility = View.GONE
            }
            ivSelected.setImageResource(if (data.isSelected) R.mipmap.icon_52 else R.mipmap.icon_51)

            tvTitle.text = data.name
            tvPrice.text = data.discount
            tvInfo.text = "满${data.money}可用"
            tvInfo1.text = data.brief
            tvInfo2.text = "有效期至 ${data.endtime}"

            if (data.disabled) {
                llBack.setBackgroundResource(R.color.couponDisabled)
                llBack2.setBackgroundResource(R.color.couponDisabled)
            } else {
                llBack.setBackgroundResource(R.color.couponBack1)
                llBack2.setBackgroundResource(R.color.couponBack2)
            }
        }

    }

    /**
     * The adapter must be assigned first, because `bindingDataToView` reads
     * `adapter.selectedFlag`.
     */
    override fun convert(helper: CouponEntityHolder?, item: CouponEntity?) {
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }
}
