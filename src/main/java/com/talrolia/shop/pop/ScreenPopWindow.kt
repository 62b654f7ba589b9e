/*
 * A full-screen popup for picking at most one product label, at most one brand and a min/max
 * price, which it reports through `callback`. The constructor inflates the layout and wires two
 * 3-column grids whose adapters share the `datas` and `data2s` lists, so refilling those lists and
 * notifying is how the grids change. `loadingData` posts a request, and a successful "ok" reply
 * goes to `bindingData`, which refills both lists. Selection is held twice, in each item's
 * `isSelected` flag for drawing and in `lableData`/`brandData` for the result, and every click
 * handler updates both together.
 */
package com.talrolia.shop.pop

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.adapter.ProductLabelAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.welrarex.guns.rest.pet.business.FindSearchKeyRequest
import com.welrarex.guns.rest.pet.business.FindSearchKeyResult
import com.welrarex.guns.rest.pet.business.ProductLabel
import com.welrarex.guns.rest.pet.business.SerachWords

import pers.victor.ext.click
import pers.victor.ext.inflate
import pers.victor.ext.toast

/**
 * 筛选标签
 */
class ScreenPopWindow(context: View, var callback: ((id: String, minPrice: String, maxPrice: String, brandtagid: String) -> Unit)?) : PopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), View.OnClickListener {

    var width2 = ViewGroup.LayoutParams.WRAP_CONTENT

    var height2 = ViewGroup.LayoutParams.WRAP_CONTENT

    var brandData: ProductLabel? = null
    var lableData: ProductLabel? = null

    var viewType = 1

    lateinit var view: View
    private val vLeft: View

    var datas = arrayListOf<ProductLabel>()
    private val rvLables: RecyclerView
    lateinit var adapter: ProductLabelAdapter

    var data2s = arrayListOf<ProductLabel>()
    private val rvBaners: RecyclerView
    lateinit var adapter2: ProductLabelAdapter

    private val etMinPrice: EditText
    private val etMaxPrice: EditText
    private val tvCz: TextView
    private val tvOk: TextView

    private val tvBrand: TextView

    private val rlBrand: RelativeLayout

    init {
        this.isFocusable = true
        this.isOutsideTouchable = true
        this.isTouchable = true

        view = inflate(R.layout.pop_screen)
        contentView = view

        vLeft = view.findViewById(R.id.vLeft)
        rvLables = view.findViewById(R.id.rvLables)
        rvBaners = view.findViewById(R.id.rvBaners)

        etMinPrice = view.findViewById(R.id.etMinPrice)
        etMaxPrice = view.findViewById(R.id.etMaxPrice)
        tvCz = view.findViewById(R.id.tvCz)
        tvOk = view.findViewById(R.id.tvOk)
        tvBrand = view.findViewById(R.id.tvBrand)
        rlBrand = view.findViewById(R.id.rlBrand)

        rvLables.layoutManager = GridLayoutManager(contentView.context, 3)
        adapter = ProductLabelAdapter(contentView.context, datas)
        // Toggle: all flags are cleared, then the tapped item is selected unless it equals the
        // current `lableData`, which deselects it instead. Tapping the same cell twice therefore
        // leaves nothing selected.
        adapter.setOnItemClickListener { adapter, view, position ->
            datas.forEach {
                it.isSelected = false
            }
            if (lableData != datas[position]) {
                datas[position].isSelected = true
                lableData = datas[position]
            } else {
                lableData = null
            }
            // A full refresh is needed because the previously selected cell may have changed too.
            adapter!!.notifyDataSetChanged()
        }
        rvLables.adapter = adapter

        rvBaners.layoutManager = GridLayoutManager(contentView.context, 3)
        adapter2 = ProductLabelAdapter(contentView.context, data2s)
        // Same toggle for the brand grid, tracked in `brandData`.
        adapter2.setOnItemClickListener { adapter, view, position ->
            data2s.forEach {
                it.isSelected = false
            }
            if (brandData != data2s[position]) {
                data2s[position].isSelected = true
                brandData = data2s[position]
            } else {
                brandData = null
            }
            adapter!!.notifyDataSetChanged()
        }
        rvBaners.adapter = adapter2

        vLeft.click {
            dismiss()
        }
        tvCz.click {
            // Reset sits inside `callback?.run`, so it does nothing when `callback` is null. It
            // clears selections and price fields but never invokes the callback or dismisses.
            callback?.run {
                datas.forEach {
                    it.isSelected = false
                }
                adapter.notifyDataSetChanged()
                data2s.forEach {
                    it.isSelected = false
                }
                adapter2.notifyDataSetChanged()
                lableData = null
                brandData = null

                etMinPrice.setText("")
                etMaxPrice.setText("")
            }
        }
        tvOk.click {
            // The label is reported by name while the brand is reported by id, and empty price
            // fields become "0". For example, no label, min empty, max "200" and a brand with id
            // "7" gives ("", "0", "200", "7").
            callback?.run {
                invoke(
                        if (lableData != null) lableData!!.name else "",
                        if (etMinPrice.text.toString() == "") "0" else etMinPrice.text.toString(), if (etMaxPrice.text.toString() == "") "0" else etMaxPrice.text.toString(),
                        if (brandData != null) brandData!!.id else ""
                )
            }
            // Dismisses whether or not a callback was set.
            dismiss()
        }
        viewType = viewType
        this.callback = callback
    }

    override fun onClick(view: View) {

    }

    /**
     * Width and height are set again before showing, so the popup is full width but only as tall
     * as its content, centred in the window that holds `view`.
     */
    fun showLocation(view: View) {
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT

        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    fun loadingData(type: Int = 1, category: Int = 0) {
        // A category of -1 hides the brand header and grid but still sends the same request.
        // Hidden views are never made visible again here.
        if (category == -1) {
            tvBrand.visibility = View.GONE
            rlBrand.visibility = View.GONE
        }
        val request = FindSearchKeyRequest()
        request.token = token
        request.type = type
        request.category = category
        http {
            url = ServiceUrl.findSearchKeyUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson<FindSearchKeyResult>(it, FindSearchKeyResult::class.java)
                // Only an "ok" status updates the grids. Other statuses are ignored silently,
                // while transport failures show the error message as a toast.
                if (result.status == "ok") {
                    bindingData(result.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    private fun bindingData(data: SerachWords?) {
        data?.let {
            // Both lists are cleared before refilling, so a field missing from the result empties
            // that grid. The adapters share these list instances and are notified after refilling.
            this.datas.clear()
            this.data2s.clear()
            if (null != it.productLabels) {
                datas.addAll(it.productLabels!!)
            }
            if (null != it.productbrands) {
                data2s.addAll(it.productbrands!!)
            }
            adapter.notifyDataSetChanged()
            adapter2.notifyDataSetChanged()
        }
    }
}
