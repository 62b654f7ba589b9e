/*
 * Shows shop coupon cards in a list, in one of two layouts chosen by each item's layer value, and
 * handles taps that claim a coupon, open a store home page or open a product page. convert gives
 * each holder a reference back to the adapter before binding it, so the holder's click code can
 * reach the adapter's context and refresh the list. The holder looks up its views once. Each bind
 * stores the coupon or product behind every clickable view in that view's tag, and onClick reads
 * the tag back according to which view id was tapped. A successful claim changes the coupon's
 * state in place and rebinds every row, so the button text follows the new state.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.HotProductEntity
import com.talrolia.genjiao.http.business.RecomondCoupons
import com.talrolia.genjiao.http.business.ShopCouponItem
import com.talrolia.genjiao.http.member.AddCouponRequest
import com.talrolia.genjiao.http.member.AddCouponResult

import pers.victor.ext.toast

/**
 * Lays out every row with item_activity_item and hands rows to ShopCoupontHolder, which does both
 * the binding and the click handling.
 */
class ShopCoupontAdapter(
    context: Context,
    datas: List<ShopCouponItem>
) : BaseQuickAdapter<ShopCouponItem, ShopCoupontAdapter.ShopCoupontHolder>(
    R.layout.item_activity_item,
    datas
) {
    var datas: ArrayList<ShopCouponItem> = ArrayList()
    /**
     * onClick starts activities through this context with !!, so it must not be null when a row is
     * tapped.
     */
    var context: Context? = context

    init {
        this.datas.addAll(datas);
    }

    /**
     * The adapter must be assigned before binding, and always before any click. adapter is
     * lateinit, so a tap on a holder that was never given it would throw instead of navigating.
     */
    override fun convert(helper: ShopCoupontHolder?, item: ShopCouponItem?) {
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }

    /**
     * Acts as its own click listener for every button and panel. That lets one onClick tell the
     * cases apart by view id.
     */
    class ShopCoupontHolder(view: View) : BaseViewHolder(view),
        View.OnClickListener {
        /**
         * Set again by convert on every bind, and read only in onClick.
         */
        lateinit var adapter: ShopCoupontAdapter
        lateinit var data: ShopCouponItem

        lateinit var btnGo:Button
        lateinit var tvPrice:TextView
        lateinit var llLq:LinearLayout
        lateinit var  llLq2:LinearLayout
        lateinit var llLq3:LinearLayout
        lateinit var tvYh1:TextView
        lateinit var tvName:TextView
        lateinit var llGoods1:LinearLayout
        lateinit var ivGoods1:ImageView
        lateinit var tvGoodsPrice1:TextView
        lateinit var llGoods2:LinearLayout
        lateinit var ivGoods2:ImageView
        lateinit var tvGoodsPrice2:TextView
        lateinit var llGoods3:LinearLayout
        lateinit var ivGoods3:ImageView
        lateinit var tvGoodsPrice3:TextView
        //两种布局
        lateinit var clLayer1:ConstraintLayout
        lateinit var llLayer2:LinearLayout
        //item1
        lateinit var llItem1:LinearLayout
        lateinit var llItem2:LinearLayout
        lateinit var tvPrice2:TextView
        lateinit var tvMj:TextView
        lateinit var  btnGo2:Button
        lateinit var llGoods22:LinearLayout
        lateinit var llGoods23:LinearLayout

        lateinit var ivImg1:ImageView
        lateinit var tvTitle1:TextView
        lateinit var tvPrice1:TextView

        //item 2
        lateinit var tvMj3:TextView
        lateinit var btnGo3:Button
        lateinit var ivImg3:ImageView
        lateinit var tvTitle3:TextView
        lateinit var tvPrice3:TextView
        lateinit var tvPrice31:TextView
        /**
         * Listeners are attached only once, when the holder is created. Holders are reused for
         * other items, so what a tap acts on depends on the tags set by the latest bind, not on
         * the listener.
         */
        init {
            btnGo = view.findViewById(R.id.btnGo)
            btnGo.setOnClickListener(this)
            tvPrice = view.findViewById(R.id.tvPrice)
            llLq = view.findViewById(R.id.llLq)
            llLq.setOnClickListener(this)
            llLq2 = view.findViewById(R.id.llLq2)
            llLq2.setOnClickListener(this)
            llLq3 = view.findViewById(R.id.llLq3)
            llLq3.setOnClickListener(this)
            tvYh1 = view.findViewById(R.id.tvYh1)
            tvName = view.findViewById(R.id.tvName)
            llGoods1 = view.findViewById(R.id.llGoods1)
            llGoods1.setOnClickListener(this)
            ivGoods1 = view.findViewById(R.id.ivGoods1)
            tvGoodsPrice1 = view.findViewById(R.id.tvGoodsPrice1)
            llGoods2 = view.findViewById(R.id.llGoods2)
            llGoods2.setOnClickListener(this)
            ivGoods2 = view.findViewById(R.id.ivGoods2)
            tvGoodsPrice2 = view.findViewById(R.id.tvGoodsPrice2)
            llGoods3 = view.findViewById(R.id.llGoods3)
            llGoods3.setOnClickListener(this)
            ivGoods3 = view.findViewById(R.id.ivGoods3)
            tvGoodsPrice3 = view.findViewById(R.id.tvGoodsPrice3)
            //两种布局
            clLayer1 = view.findViewById(R.id.clLayer1)
            llLayer2 = view.findViewById(R.id.llLayer2)


            llItem1 = view.findViewById(R.id.llItem1)
            llItem2 = view.findViewById(R.id.llItem2)
            //item 1
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvMj = view.findViewById(R.id.tvMj)
            btnGo2 = view.findViewById(R.id.btnGo2)
            btnGo2.setOnClickListener(this)

            llGoods22 = view.findViewById(R.id.llGoods22)
            llGoods22.setOnClickListener(this)
            llGoods23 = view.findViewById(R.id.llGoods23)
            llGoods23.setOnClickListener(this)


            ivImg1 = view.findViewById(R.id.ivImg1)
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            tvPrice1 = view.findViewById(R.id.tvPrice1)

            //item 2
            tvMj3 = view.findViewById(R.id.tvMj3)
            btnGo3 = view.findViewById(R.id.btnGo3)
            btnGo3.setOnClickListener(this)

            ivImg3 = view.findViewById(R.id.ivImg3)
            tvTitle3 = view.findViewById(R.id.tvTitle3)
            tvPrice3 = view.findViewById(R.id.tvPrice3)
            tvPrice31  = view.findViewById(R.id.tvPrice31)

        }

        //绑定数据
        fun bindingDataToView(data: ShopCouponItem?) {
            // A null item throws here. A layer other than 1 or 2 touches no views, so the row
            // keeps whatever the holder showed for its previous item.
            this.data = data!!
            if (data.layer == 1) {
                //第一种布局

                clLayer1.visibility = View.VISIBLE
                llLayer2.visibility = View.GONE

                //绑定数据
                val coupons: RecomondCoupons = data.coupons.get(0)
                //绑定确定数据
                llLq.setTag(coupons)
                btnGo.setTag(coupons)
                tvPrice.setText(coupons.discount)
                // Fills the threshold into the label, for example money 100 gives "满100可用".
                tvYh1.setText(String.format("满%s可用", coupons.money.toString()))
                tvName.setText(coupons.couponname)

                //根据不同状态显示不同文字
                when (coupons.state) {
                    //0未领取
                    0 -> btnGo.setText("立即领取")
                    1 -> btnGo.setText("去使用")
                    2 -> btnGo.setText("去使用")
                }

                //绑定商品
                llGoods1.visibility = View.INVISIBLE
                llGoods2.visibility = View.INVISIBLE
                llGoods3.visibility = View.INVISIBLE
                // A null product list throws here, while an empty one just leaves all three slots
                // hidden.
                val hotProduct = coupons.hotproduct!!
                if (hotProduct.size > 0) {
                    val item = hotProduct.get(0)
                    llGoods1.visibility = View.VISIBLE
                    llGoods1.tag = item
                    Glide
                        .with(ivGoods1.context)
                        .load(item.image)
                        .into(ivGoods1)
                    tvGoodsPrice1.setText("￥" + item.price)

                    // Slots fill in order from the list. For example, two products show slots 1
                    // and 2, and slot 3 stays hidden. Products after the third are not shown.
                    if (hotProduct.size > 1) {
                        val item2 = hotProduct.get(1)
                        llGoods2.visibility = View.VISIBLE
                        llGoods2.tag = item2
                        // ivGoods1.context works for every image because all the views belong to
                        // the same item view.
                        Glide
                            .with(ivGoods1.context)
                            .load(item2.image)
                            .into(ivGoods2)
                        tvGoodsPrice2.setText("￥" + item2.price)
                    }
                    if (hotProduct.size > 2) {
                        val item3 = hotProduct.get(2)
                        llGoods3.visibility = View.VISIBLE
                        llGoods3.tag = item3
                        Glide
                            .with(ivGoods1.context)
                            .load(item3.image)
                            .into(ivGoods3)
                        tvGoodsPrice3.setText("￥" + item3.price)
                    }
                }
            } else if (data.layer == 2) {
                // Layout 2 shows up to two coupons side by side. The second half starts INVISIBLE
                // and is shown only when a second coupon exists.
                clLayer1.visibility = View.GONE
                llLayer2.visibility = View.VISIBLE
                llItem1.visibility = View.VISIBLE
                llItem2.visibility = View.INVISIBLE


                val coupons: RecomondCoupons = data.coupons.get(0)
                //绑定确定数据
                llLq2.tag = coupons
                btnGo2.setTag(coupons)
                // tvPrice2 shows the coupon's discount. In this layout the product price goes to
                // tvPrice1.
                tvPrice2.setText(coupons.discount)
                tvMj.setText(String.format("满%s可用", coupons.money.toString()))
                //根据不同状态显示不同文字
                when (coupons.state) {
                    //0未领取
                    0 -> btnGo2.setText("立即领取")
                    // Unlike layout 1, this layout gives claimed (1) and used (2) their own
                    // labels.
                    1 -> btnGo2.setText("已领取")
                    2 -> btnGo2.setText("已使用")
                }

                //绑定商品
                val hotProduct = coupons.hotproduct!!
                // In layout 2 an empty product list hides the product slot, so earlier content
                // from a recycled holder is neither shown nor clickable.
                llGoods22.visibility = View.INVISIBLE
                if (hotProduct.size > 0) {
                    val item = hotProduct.get(0)
                    llGoods22.visibility = View.VISIBLE
                    llGoods22.tag = item
                    Glide
                        .with(ivImg1.context)
                        .load(item?.image)
                        .into(ivImg1)

                    tvTitle1.setText(item.name)
                    tvPrice1.setText("￥" + item.price)
                }

                //绑定第二个优惠券

                if (data.coupons.size > 1) {
                    llItem2.visibility = View.VISIBLE
                    val coupons: RecomondCoupons = data.coupons.get(1)
                    //绑定确定数据
                    llLq3.tag = coupons
                    btnGo3.setTag(coupons)
                    // In this half tvPrice31 holds the coupon discount and tvPrice3 holds the
                    // product price.
                    tvPrice31.setText(coupons.discount)
                    tvMj3.setText(String.format("满%s可用", coupons.money.toString()))

                    //根据不同状态显示不同文字
                    when (coupons.state) {
                        //0未领取
                        0 -> btnGo3.setText("立即领取")
                        1 -> btnGo3.setText("已领取")
                        2 -> btnGo3.setText("已使用")
                    }
                    val hotProduct = coupons.hotproduct!!
                    // Hidden first for the same reason as llGoods22 above, so an empty product
                    // list leaves no earlier product showing.
                    llGoods23.visibility = View.INVISIBLE
                    if (hotProduct.size > 0) {
                        val item = hotProduct.get(0)
                        llGoods23.visibility = View.VISIBLE
                        llGoods23.tag = item
                        Glide
                            .with(ivImg3.context)
                            .load(item?.image)
                            .into(ivImg3)

                        tvTitle3.setText(item.name)
                        tvPrice3.setText("￥" + item.price)
                    }

                }
            }


        }

        /**
         * Dispatches on the tapped view's id. Each branch casts the tag to the type that binding
         * stores on those ids, so a view tapped before it was ever bound would fail the cast on a
         * null tag.
         */
        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.btnGo,
                R.id.btnGo2,
                R.id.btnGo3 -> {
                    val tag = v.tag as RecomondCoupons
                    // Only an unclaimed coupon (state 0) starts a claim. Every other state opens
                    // the coupon's store instead.
                    if (tag.state == 0) {
                        // An empty or "login" token is treated as logged out, so claiming a coupon
                        // first sends the user to login and stops here; the tap does not claim
                        // after login.
                        if (token == "" || token == "login") {
                            //跳转登录
                            adapter.context!!.startActivity(
                                Intent(
                                    adapter.context,
                                    ActivityLoginOrRegister::class.java
                                )
                            )
                            return
                        } else {
                            //领取优惠券
                            val request = AddCouponRequest()
                            request.token = token
                            request.couponid = tag.couponid
                            request.type = 1
                            // Posts the claim asynchronously. The server's msg is shown as a toast
                            // whether the claim succeeds or not.
                            http {
                                url = ServiceUrl.addCouponUrl
                                httpType = HttpType.POST
                                body = request.getParameters()
                                success {
                                    val result = Gson().fromJson(it, AddCouponResult::class.java)
                                    toast(result.msg)
                                    // tag is the same object held in the adapter's list, so
                                    // setting state to 1 changes the item itself.
                                    // notifyDataSetChanged then rebinds all rows, and this button
                                    // now reads as claimed, and a second tap opens the store
                                    // instead of claiming again.
                                    if (result.status == "ok") {
                                        tag.state = 1
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                                // On a network or server failure the coupon state is left at 0, so
                                // the user can tap again to retry.
                                fail {
                                    toast(it.msg)
                                }
                            }
                        }
                    } else {
                        // Coupons that are already claimed or used lead to their store, which is
                        // identified by storeId.
                        adapter.context!!.startActivity(
                            Intent(
                                adapter.context,
                                ActivityShopHome::class.java
                            ).apply {
                                putExtra("storeId", tag.storeId)
                            }
                        )
                    }
                }
                // Every product slot in both layouts holds a HotProductEntity tag, so one branch
                // serves all five.
                R.id.llGoods1, R.id.llGoods22, R.id.llGoods23,
                R.id.llGoods2, R.id.llGoods3 -> {
                    //跳转商品详情
                    val tag = v.tag as HotProductEntity
                    adapter.context!!.startActivity(
                        Intent(
                            adapter.context,
                            ActivityWebView::class.java
                        ).apply {
                            putExtra("title", tag.name)
                            // goodsInfoUrl is formatted with the token first and the product id
                            // second, so its placeholders must appear in that order.
                            putExtra("url", String.format(ServiceUrl.goodsInfoUrl, token, tag.productid))
                        }
                    )
                }
                // The coupon panels always open the store, whatever the coupon's state. Claiming
                // happens only through the buttons.
                R.id.llLq,
                R.id.llLq2,
                R.id.llLq3 -> {
                    //跳转店铺首页
                    val tag = v.tag as RecomondCoupons
                    adapter.context!!.startActivity(
                        Intent(
                            adapter.context,
                            ActivityShopHome::class.java
                        ).apply {
                            putExtra("storeId", tag.storeId)
                        }
                    )
                }
            }
        }
    }
}
