/*
 * Shows a list of coupons as rows of item_my_coupon, in one of two layouts chosen by the
 * adapter-wide viewflag. Before each row is bound, the adapter hands the holder a reference to
 * itself, since the holder reads viewflag and context from it. Flag 1 shows the first layer and
 * stores the coupon as btnOk's tag. Flags 2 and 3 show the second layer with an image for that
 * flag. Tapping the button opens a store page chosen by the coupon's type.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.platform.MyCouponList

class MyCouponListAdapter(context: Context, datas: MutableList<MyCouponList>):
    BaseQuickAdapter<MyCouponList, MyCouponListAdapter.MyCouponListHolder>(R.layout.item_my_coupon, datas) {

    /**
     * A separate copy filled once in init; the base adapter renders the constructor's list, so
     * later changes to one are not seen in the other.
     */
    var datas:ArrayList<MyCouponList> = ArrayList()
    /**
     * Nullable, yet onClick dereferences it with !!, so it must be set when a button is tapped.
     */
    var context:Context?
    var viewflag:Int = 1

    init {
        this.context = context
        this.datas.addAll(datas)
    }

    /**
     * The adapter must be assigned before binding, because bindingDataToView reads the lateinit
     * adapter's viewflag and would throw if it were unset.
     */
    override fun convert(helper: MyCouponListHolder?, item: MyCouponList?) {
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }

    /**
     * Looks up every view once per holder and registers itself as btnOk's click listener, so one
     * listener serves each recycled row.
     */
    class MyCouponListHolder(view:View):BaseViewHolder(view), View.OnClickListener{

        lateinit var data:MyCouponList
        lateinit var adapter:MyCouponListAdapter

        lateinit var clLayer1:ConstraintLayout
        lateinit var clLayer2:ConstraintLayout

        lateinit var tvTitle:TextView
        lateinit var tvPrice:TextView
        lateinit var tvDate:TextView
        lateinit var tvInfo:TextView

        lateinit var tvTitle2:TextView
        lateinit var tvPrice2:TextView
        lateinit var tvDate2:TextView
        lateinit var tvInfo2:TextView
        lateinit var ivStart:ImageView
        lateinit var tvStatus:TextView

        lateinit var btnOk:Button

        init {
            clLayer1 = view.findViewById(R.id.clLayer1)
            clLayer2 = view.findViewById(R.id.clLayer2)

            tvTitle = view.findViewById(R.id.tvTitle)
            tvPrice = view.findViewById(R.id.tvPrice)
            tvDate = view.findViewById(R.id.tvDate)
            tvInfo = view.findViewById(R.id.tvInfo)

            tvTitle2 = view.findViewById(R.id.tvTitle2)
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvDate2 = view.findViewById(R.id.tvDate2)
            tvInfo2 = view.findViewById(R.id.tvInfo2)
            ivStart = view.findViewById(R.id.ivStart)
            tvStatus = view.findViewById(R.id.tvStatus)

            btnOk = view.findViewById(R.id.btnOk)

            btnOk.setOnClickListener(this)
        }

        fun bindingDataToView(data:MyCouponList?){
            // A null item throws here.
            this.data = data!!
            // A viewflag other than 1, 2 or 3 matches no branch, so the row keeps whatever a
            // previous binding left in it.
            when(adapter.viewflag){
                1->{
                    clLayer1.visibility = View.VISIBLE
                    clLayer2.visibility = View.GONE
                    // onClick reads the coupon back from this tag to decide where to navigate.
                    btnOk.tag = data
                    tvTitle.text = data.name
                    tvPrice.text = data.money
                    tvDate.text = "有效期至 ${data.endtime}"
                    tvInfo.text = "满${data.total}可用"

                    // An empty or "0" endtime means no expiry: for example, "0" shows 长期有效 instead
                    // of "有效期至 0".
                    if(data.endtime == "" || data.endtime == "0"){
                        tvDate.text = "长期有效"
                    }else{
                        tvDate.text = "有效期至 ${data.endtime}"
                    }
                }
                2, 3->{
                    clLayer1.visibility = View.GONE
                    clLayer2.visibility = View.VISIBLE
                    tvTitle2.text = data.name
                    tvPrice2.text = data.money
                    tvDate2.text = "有效期至 ${data.endtime}"
                    tvInfo2.text = "满${data.total}可用"

                    if(data.endtime == "" || data.endtime == "0") {
                        tvDate2.text = "长期有效"
                    }else{
                        tvDate2.text = "有效期至 ${data.endtime}"
                    }

                    // Only the image differs between flags 2 and 3; the text fields are filled the
                    // same way for both.
                    if (adapter.viewflag == 2) {
                        ivStart.setImageResource(R.mipmap.bit_12)
                    }else if (adapter.viewflag == 3){
                        ivStart.setImageResource(R.mipmap.bit_13)
                    }
                }
            }
        }

        override fun onClick(v: View?) {
            // An untagged button does nothing.
            if (v!!.tag != null) {
                val data = v.tag as MyCouponList
                // Type 1 opens ActivityShopHome and type 2 opens ActivityLocalShopHome, each given
                // the coupon's storeId as "storeId". Any other type is ignored.
                when(data.type){
                    1->{
                        val intent = Intent(adapter.context, ActivityShopHome::class.java)
                        intent.putExtra("storeId", data.storeId)
                        adapter.context!!.startActivity(intent)
                    }
                    2->{
                        val intent = Intent(adapter.context, ActivityLocalShopHome::class.java)
                        intent.putExtra("storeId", data.storeId)
                        adapter.context!!.startActivity(intent)
                    }
                }

            }
        }
    }
}
