/*
 * Shows a shopping cart grouped by store, with each row holding the store name, a store-level
 * selection icon and a nested list of that store's products. Selection flows both ways: tapping
 * the store icon copies its new flag to every product, and a product click sets the store flag
 * true when any product is selected. After either change the row rebinds and the adapter-level
 * listener receives that store's ShopCar. Tapping the store header opens the store home screen
 * with its storeid.
 */
package com.talrolia.genjiao.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.adapter.cart.ShopCartGoodsAdapter
import com.talrolia.genjiao.http.businessBehavior.ShopCar
import com.talrolia.genjiao.http.businessBehavior.ShopProduct
import com.talrolia.genjiao.utils.CustomLinearLayoutManager

class ShopCartStoreAdapter(//上下文
        var contetx: Context, //数据
        var items: List<ShopCar>) : RecyclerView.Adapter<ShopCartStoreAdapter.ShopCartStoreHolder>() {


    /**
     * Outer listener for selection changes; while it is null the store icon toggle does nothing,
     * but product clicks still update the store row.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopCartStoreAdapter.ShopCartStoreHolder {
        return ShopCartStoreHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_cart_shop, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShopCartStoreAdapter.ShopCartStoreHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }

    /**
     * Each holder owns one nested product adapter over its own datas list, created once here and
     * refilled on every bind.
     */
    class ShopCartStoreHolder(adapter: ShopCartStoreAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        lateinit var llShop: LinearLayout
        lateinit var tvShopName: TextView
        lateinit var ivSelected: ImageView
        lateinit var rvData: RecyclerView //购物车商品
        lateinit var data: ShopCar
        //商品数据
        var datas: ArrayList<ShopProduct> = ArrayList()
        //recyclerview的Adapter
        var adapter: ShopCartStoreAdapter? = null
        lateinit var goodsAdapter: ShopCartGoodsAdapter //购物车商品


        init {
            llShop = itemView.findViewById(R.id.llShop);
            llShop.setOnClickListener(this)
            tvShopName = itemView.findViewById(R.id.tvShopName)
            ivSelected = itemView.findViewById(R.id.ivSelected)
            ivSelected.setOnClickListener(this)
            rvData = itemView.findViewById(R.id.rvData)

            //初始化Adapter
            this.adapter = adapter
            //实例化布局管理器
            val layoutManager = CustomLinearLayoutManager(adapter.contetx);
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            rvData.layoutManager = layoutManager
            //实例化数据适配器
            goodsAdapter = ShopCartGoodsAdapter(adapter.contetx, datas)
            // Runs after a product click and reads data, the ShopCar last bound to this holder, so
            // a bind must have happened first. Example: products flagged false, true, false leave
            // check true; all false leave the store unselected.
            goodsAdapter.onItemClickListener = object : ShopCartGoodsAdapter.OnItemClickListener {
                override fun onItemClick(dataa: ShopProduct) {
                    //有商品选中则店铺选中
                    var check = false
                    data.data!!.forEach {
                        if (it.isSelected) {
                            data.isSelected = true
                            check = true
                        }
                    }
                    data.isSelected = check
                    bindingDataToView(data)
                    if (adapter != null && adapter?.onItemClickListener != null) {
                        adapter?.onItemClickListener?.onItemClick(data)
                    }
                }

            }
            //设置适配器
            rvData.adapter = goodsAdapter
        }

        /**
         * Also called after selection changes so the icon and nested list reflect the updated
         * flags. data.data must be non-null or the !! throws.
         */
        fun bindingDataToView(data: ShopCar) {
            this.data = data
            tvShopName.text = data.storename

            if (data.isSelected) {
                ivSelected.setImageResource(R.mipmap.icon_52)
            } else {
                ivSelected.setImageResource(R.mipmap.icon_51)
            }
            // datas is emptied and refilled in place rather than replaced, because goodsAdapter
            // holds this same ArrayList; a new list would leave it showing stale products.
            datas.clear()
            datas.addAll(data.data!!)
            goodsAdapter.notifyDataSetChanged()
        }

        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.llShop -> {
                    // adapter is assigned in init, so it is set by the time a click arrives.
                    val intent = Intent(adapter!!.contetx, ActivityShopHome::class.java)
                    intent.putExtra("storeId", data.storeid)
                    adapter!!.contetx.startActivity(intent)
                }
                R.id.ivSelected -> {
                    //全选按钮
                    if (adapter != null && adapter!!.onItemClickListener != null) {
                        // The store flag flips and every product copies it. Example: store false
                        // with products true, false becomes store true with both products true.
                        data.isSelected = !data.isSelected
                        data.data!!.forEach {
                            it.isSelected = data.isSelected
                        }
                        bindingDataToView(data)
                        if (adapter != null && adapter!!.onItemClickListener != null) {
                            adapter!!.onItemClickListener!!.onItemClick(data)
                        }
                    }
                }

            }
        }
    }

    /**
     * Receives the whole ShopCar after any selection change in that store, from either the store
     * icon or a product click.
     */
    interface OnItemClickListener {
        fun onItemClick(data: ShopCar)
    }

}
