package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.businessBehavior.CouponEntity
import pers.victor.ext.click
import pers.victor.ext.inflate

/**
 * 优惠券选择弹框
 * Lists the usable coupons, then the unusable ones greyed out and not selectable.
 * Selection mode 1 (default): tapping a usable coupon marks it selected, closes and passes it to the
 * callback. Mode 2 (multi-select): taps toggle each coupon's isSelected and 确定 closes; the caller
 * then reads the marks through getYesDatas(). 不使用优惠券 clears every mark and passes null.
 */
class SelectedCouponDialog(aty: Activity, private val callback: ((CouponEntity?) -> Unit)?) : AlertDialog(
    aty, R.style.LoadingDialog
) {
    private val view: View by lazy { inflate(R.layout.dialog_selected_coupon) }

    /** 可用优惠券 */
    private val usableList = ArrayList<CouponEntity>()

    /** 不可用优惠券 */
    private val unusableList = ArrayList<CouponEntity>()

    /** 1 单选, 2 多选 */
    private var selectedFlag = 1

    private val couponAdapter = CouponAdapter()

    init {
        setView(view)
        val rvCoupon = view.findViewById<RecyclerView>(R.id.rvCoupon)
        rvCoupon.layoutManager = LinearLayoutManager(aty)
        rvCoupon.adapter = couponAdapter

        view.findViewById<TextView>(R.id.tvNoUse).click {
            for (entity in usableList) {
                entity.isSelected = false
            }
            couponAdapter.notifyDataSetChanged()
            dismiss()
            callback?.invoke(null)
        }
        view.findViewById<TextView>(R.id.tvOk).click {
            dismiss()
            callback?.invoke(null)
        }
        setCanceledOnTouchOutside(true)
        // Sits at the bottom at full width, as tall as its content.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.decorView.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }
        refreshView()
        ownerActivity = aty
    }

    /**
     * Replaces both lists. The entities are kept as given, so their isSelected marks survive a
     * recompute of the order that passes the same coupons again.
     */
    fun setCouponData(usable: ArrayList<CouponEntity>, unusable: ArrayList<CouponEntity>) {
        usableList.clear()
        usableList.addAll(usable)
        unusableList.clear()
        unusableList.addAll(unusable)
        refreshView()
    }

    /**
     * 1 单选, 2 多选; only mode 2 shows the 确定 button.
     */
    fun setSelectedFlag(flag: Int) {
        selectedFlag = flag
        refreshView()
    }

    /**
     * The usable coupons, each with its isSelected mark.
     */
    fun getYesDatas(): List<CouponEntity> {
        return usableList
    }

    private fun refreshView() {
        view.findViewById<TextView>(R.id.tvTitle).text = "优惠券(可用${usableList.size}张)"
        view.findViewById<TextView>(R.id.tvEmpty).visibility =
            if (usableList.isEmpty() && unusableList.isEmpty()) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvOk).visibility =
            if (selectedFlag == 2) View.VISIBLE else View.GONE
        couponAdapter.notifyDataSetChanged()
    }

    override fun dismiss() {
        if (ownerActivity?.isDestroyed == false) {
            super.dismiss()
        }
    }

    /**
     * Rows 0 until usableList.size are the usable coupons, the rest the unusable ones.
     */
    inner class CouponAdapter : RecyclerView.Adapter<CouponHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_coupon, parent, false)
            return CouponHolder(view)
        }

        override fun getItemCount(): Int {
            return usableList.size + unusableList.size
        }

        override fun onBindViewHolder(holder: CouponHolder, position: Int) {
            if (position < usableList.size) {
                holder.bindingDataToView(usableList[position], true)
            } else {
                holder.bindingDataToView(unusableList[position - usableList.size], false)
            }
        }
    }

    inner class CouponHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvPrice: TextView = view.findViewById(R.id.tvPrice)
        var tvName: TextView = view.findViewById(R.id.tvName)
        var tvInfo: TextView = view.findViewById(R.id.tvInfo)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var cbSelected: CheckBox = view.findViewById(R.id.cbSelected)

        init {
            itemView.click { onItemClick() }
        }

        fun bindingDataToView(data: CouponEntity, usable: Boolean) {
            tvPrice.text = "￥${data.discount}"
            tvName.text = data.name
            tvInfo.text = "满${data.money}可用"
            tvTime.text = "有效期至 ${data.endtime}"
            cbSelected.visibility = if (usable) View.VISIBLE else View.GONE
            cbSelected.isChecked = usable && data.isSelected
            itemView.alpha = if (usable) 1.0f else 0.4f
        }

        private fun onItemClick() {
            val position = bindingAdapterPosition
            // Unusable rows, and clicks on a row being removed, do nothing.
            if (position == RecyclerView.NO_POSITION || position >= usableList.size) {
                return
            }
            val entity = usableList[position]
            if (selectedFlag == 2) {
                entity.isSelected = !entity.isSelected
                couponAdapter.notifyItemChanged(position)
            } else {
                for (item in usableList) {
                    item.isSelected = false
                }
                entity.isSelected = true
                couponAdapter.notifyDataSetChanged()
                dismiss()
                callback?.invoke(entity)
            }
        }
    }
}
