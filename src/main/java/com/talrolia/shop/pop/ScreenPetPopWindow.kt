/*
 * Shows a full-screen popup for filtering pets by a price range and four single-choice label
 * groups, then passes the choices to callback. Each group's labels sit in one of datas to datas4
 * and appear in a three-column grid through their own ProductLabelAdapter. The chosen label of
 * each group is kept in lableData to lableData4. Tapping a label either selects it or clears the
 * group. Reset clears every group and both prices, and confirm turns blanks into zeros before
 * calling callback and dismissing.
 */
package com.talrolia.shop.pop

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.adapter.ProductLabelAdapter
import com.welrarex.guns.rest.pet.business.ProductLabel
import pers.victor.ext.click
import pers.victor.ext.inflate

/**
 * @describe 宠物筛选弹窗
 */
class ScreenPetPopWindow(context: View, var callback: ((minPrice: String, maxPrice: String
                                                  , lelel: Int, colony: Int, speed: Int, mate: Int) -> Unit)?) :
    PopupWindow(context, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT), View.OnClickListener {

    var width2 = ViewGroup.LayoutParams.WRAP_CONTENT
    var height2 = ViewGroup.LayoutParams.WRAP_CONTENT
    var viewType = 1
    /**
     * Kotlin runs property initializers and init blocks in textual order, so this inflate must
     * come before every findViewById below and before both init blocks.
     */
    var view: View = inflate(R.layout.pop_screen_pet)
    private val vLeft: View = view.findViewById(R.id.vLeft)

    /**
     * The click handlers index these lists by adapter position, so their order must match what
     * each grid shows.
     */
    var datas: ArrayList<ProductLabel> = ArrayList()
    var datas2: ArrayList<ProductLabel> = ArrayList()
    var datas3: ArrayList<ProductLabel> = ArrayList()
    var datas4: ArrayList<ProductLabel> = ArrayList()

    /**
     * With focus and outside touches enabled, a tap outside the content or the back key dismisses
     * the popup.
     */
    init {
        // 设置可以获取焦点
        isFocusable = true
        // 设置弹窗外可点击
        isOutsideTouchable = true
        // 设置可以触摸
        isTouchable = true

        // The second init block reads contentView.context, so this assignment must happen first.
        contentView = view
    }

    /**
     * Replaces the constructor's full-screen size with full width and content height, centred in
     * the window that the given view belongs to.
     */
    fun showLocation(view: View) {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * These lookups run after the first init block and before the second, which uses them at once.
     */
    private val rvData: RecyclerView = view.findViewById(R.id.rvData)
    private val rvData2: RecyclerView = view.findViewById(R.id.rvData2)
    private val rvData3: RecyclerView = view.findViewById(R.id.rvData3)
    private val rvData4: RecyclerView = view.findViewById(R.id.rvData4)
    private val etMinPrice: EditText = view.findViewById(R.id.etMinPrice)
    private val etMaxPrice: EditText = view.findViewById(R.id.etMaxPrice)
    private val tvCz: TextView = view.findViewById(R.id.tvCz)
    private val tvOk: TextView = view.findViewById(R.id.tvOk)
    /**
     * The current choice for each group; null means none and is reported as 0 on confirm.
     */
    var lableData: ProductLabel? = null
    var lableData2: ProductLabel? = null
    var lableData3: ProductLabel? = null
    var lableData4: ProductLabel? = null

    /**
     * Assigned in the second init block, before any click handler that uses them can fire.
     */
    lateinit var adapter: ProductLabelAdapter
    lateinit var adapter2: ProductLabelAdapter
    lateinit var adapter3: ProductLabelAdapter
    lateinit var adapter4: ProductLabelAdapter

    init {
        rvData.layoutManager = GridLayoutManager(
            contentView.context,
            3
        )
        adapter = ProductLabelAdapter(contentView.context, datas)
        adapter.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            // Every flag in the list is cleared first, so at most one label stays selected. For
            // example, tapping position 1 with nothing chosen selects the id "2" label. Tapping it
            // again clears all flags and sets lableData back to null.
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                datas.forEach {
                    it.isSelected = false
                }
                if (lableData != datas[position]){
                    datas[position].isSelected = true
                    lableData = datas[position]
                }else{
                    lableData = null
                }

                // Here adapter is the listener's parameter, not the field. The whole grid is
                // refreshed because both the old and the new item may change.
                adapter!!.notifyDataSetChanged()
            }
        }
        rvData.adapter = adapter

        rvData2.layoutManager = GridLayoutManager(
            contentView.context,
            3
        )
        // Groups two to four repeat the same toggle logic, each with its own list and selection
        // field.
        adapter2 = ProductLabelAdapter(contentView.context, datas = datas2)
        adapter2.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                datas2.forEach {
                    it.isSelected = false
                }
                if (lableData2 != datas2[position]){
                    datas2[position].isSelected = true
                    lableData2 = datas2[position]
                }else{
                    lableData2 = null
                }

                adapter!!.notifyDataSetChanged()
            }
        }
        rvData2.adapter = adapter2

        rvData3.layoutManager = GridLayoutManager(
            contentView.context,
            3
        )
        adapter3 = ProductLabelAdapter(contentView.context, datas = datas3)
        adapter3.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                datas3.forEach {
                    it.isSelected = false
                }
                if (lableData3 != datas3[position]){
                    datas3[position].isSelected = true
                    lableData3 = datas3[position]
                }else{
                    lableData3 = null
                }

                adapter!!.notifyDataSetChanged()
            }
        }
        rvData3.adapter = adapter3

        rvData4.layoutManager = GridLayoutManager(
            contentView.context,
            3
        )
        adapter4 = ProductLabelAdapter(contentView.context, datas = datas4)
        adapter4.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                datas4.forEach {
                    it.isSelected = false
                }
                if (lableData4 != datas4[position]){
                    datas4[position].isSelected = true
                    lableData4 = datas4[position]
                }else{
                    lableData4 = null
                }

                adapter!!.notifyDataSetChanged()
            }
        }
        rvData4.adapter = adapter4

        // Label ids are parsed with toInt on confirm, so they must be numeric strings. This group
        // reports 0, 1, 2 or 3.
        datas.add(
            ProductLabel(
                "1",
                "宠物级"
            )
        )
        datas.add(
            ProductLabel(
                "2",
                "血统级"
            )
        )
        datas.add(
            ProductLabel(
                "3",
                "赛级"
            )
        )
        // Each of the remaining groups has two labels with ids 1 and 2, so each reports 0 for
        // none, 1 or 2.
        datas2.add(
            ProductLabel(
                "1",
                "未接种"
            )
        )
        datas2.add(
            ProductLabel(
                "2",
                "已接种"
            )
        )
        datas3.add(
            ProductLabel(
                "1",
                "未驱虫"
            )
        )
        datas3.add(
            ProductLabel(
                "2",
                "已驱虫"
            )
        )
        datas4.add(
            ProductLabel(
                "1",
                "未绝育"
            )
        )
        datas4.add(
            ProductLabel(
                "2",
                "已绝育"
            )
        )

        // Dismisses without calling callback, so the current selections stay for the next time the
        // popup is shown.
        vLeft.click {
            dismiss()
        }
        // Resets only when callback is set, and it neither calls callback nor dismisses the popup.
        tvCz.click {
            if (callback != null) {
                datas.forEach {
                    it.isSelected = false
                }
                adapter.notifyDataSetChanged()
                datas2.forEach {
                    it.isSelected = false
                }
                adapter2.notifyDataSetChanged()
                datas3.forEach {
                    it.isSelected = false
                }
                adapter3.notifyDataSetChanged()
                datas4.forEach {
                    it.isSelected = false
                }
                adapter4.notifyDataSetChanged()
                lableData = null
                lableData2 = null
                lableData3 = null
                lableData4 = null
                // Blank price fields are sent as "0" on confirm.
                etMinPrice.setText("")
                etMaxPrice.setText("")
            }
        }
        // Values go to callback by position: prices, then groups one to four as lelel, colony,
        // speed and mate. For example, an empty minimum, a maximum of "500" and only the id "3"
        // level label selected give ("0", "500", 3, 0, 0, 0).
        tvOk.click {
            if (callback != null) {
                callback?.invoke(
                   (if (etMinPrice.text.toString() != "") etMinPrice.text.toString() else "0"),
                    (if (etMaxPrice.text.toString() != "") etMaxPrice.text.toString() else "0"),
                    (if (lableData != null) lableData!!.id.toInt() else 0),
                    (if (lableData2 != null) lableData2!!.id.toInt() else 0),
                    (if (lableData3 != null) lableData3!!.id.toInt() else 0),
                    (if (lableData4 != null) lableData4!!.id.toInt() else 0),
                )
            }
            // Runs even when callback is null, so confirm always closes the popup.
            dismiss()
        }
    }


    override fun onClick(view: View) {
    }
}
