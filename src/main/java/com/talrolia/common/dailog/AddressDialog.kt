/*
 * Bottom-anchored dialog with three cascading wheels for province, city and area, loaded from
 * CityXmlPraserUtils.parserRegion. Each ItemModel's items holds the next level down, and showCity
 * and showArea swap those lists into citys, areas and wheels 2 and 3. Picking a province therefore
 * refreshes the cities and then the areas, and picking a city refreshes the areas. The confirm
 * button maps the three selected indices back into these lists and hands the items to callback.
 * setRegion preselects by name, and errors during setup or updates are caught and printed.
 */
package com.talrolia.common.dailog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.R
import com.talrolia.common.dailog.model.ItemModel
import com.talrolia.common.utils.CityXmlPraserUtils
import com.talrolia.common.widget.wheel.WheelItemView
import com.talrolia.common.widget.wheel.WheelView
import pers.victor.ext.click
import pers.victor.ext.inflate

class AddressDialog(aty: Activity, callback: ((item1: ItemModel, item2: ItemModel, item3: ItemModel) -> Unit)?) : AlertDialog(aty, R.style.LoadingDialog) {

   /**
    * These lists back wheels 1 to 3; citys and areas are replaced by showCity and showArea, so
    * they track what wheels 2 and 3 display.
    */
   var provinces = arrayListOf<ItemModel>()
    var citys = arrayListOf<ItemModel>()
    var areas = arrayListOf<ItemModel>()

    /**
     * Inflated on first access, which is setView at the start of init.
     */
    private val view by lazy { inflate(R.layout.dialog_address) }

    init {
        try {
            setView(view)
            view.findViewById<TextView>(R.id.tv_common_left).click {
                dismiss()
            }
            view.findViewById<TextView>(R.id.tv_common_right).click {
                // Indices come from the wheels and index these lists, so each list must match its
                // wheel's current items.
                val item1 = provinces[view.findViewById<WheelItemView>(R.id.wvItem1).selectedIndex]
                val item2 = citys[view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex]
                val item3 = areas[view.findViewById<WheelItemView>(R.id.wvItem3).selectedIndex]
                callback?.invoke(item1,item2,item3)
                dismiss()
            }

            //加载省市县
            provinces = CityXmlPraserUtils.parserRegion(context)
            view.findViewById<WheelItemView>(R.id.wvItem1).setItems(provinces.toTypedArray())
            //获取省下标的实体
            if (provinces.size>0){
                // With no provinces, wheels 2 and 3 stay empty and the city step is skipped.
                showCity(provinces[view.findViewById<WheelItemView>(R.id.wvItem1).selectedIndex])
            }
            if(citys.size>0){
                showArea(citys[view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex])
            }

            //监听省份点击
            view.findViewById<WheelItemView>(R.id.wvItem1).setOnSelectedListener(object : WheelView.OnSelectedListener {
                override fun onSelected(context: Context, selectedIndex: Int) {
                    if (provinces.size>0){
                        val item = provinces[selectedIndex]
                        showCity(item)
                        // Resets the city wheel because the new city list may be shorter than the
                        // old selected index.
                        view.findViewById<WheelItemView>(R.id.wvItem2).setSelectedIndex(0)  //重置城市位置为0
                    }
                    if (citys.size>0){
                        // Cascades one more level: shows the areas of the city now selected on
                        // wheel 2 and resets wheel 3.
                        showArea(citys[view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex])
                        view.findViewById<WheelItemView>(R.id.wvItem3).setSelectedIndex(0)  //重置县级位置为0
                    }
                }
            })
            //监听城市点击
            view.findViewById<WheelItemView>(R.id.wvItem2).setOnSelectedListener(object : WheelView.OnSelectedListener {
                override fun onSelected(context: Context, selectedIndex: Int) {
                    if (citys.size>0){
                        showArea(citys[selectedIndex])
                        view.findViewById<WheelItemView>(R.id.wvItem3).setSelectedIndex(0)  //重置县级位置为0
                    }
                }
            })
            // Anchors the dialog window to the bottom of the screen.
            window.setGravity(Gravity.BOTTOM)
            // Sets the owner activity to aty; dismiss relies on it.
            ownerActivity.apply {
                ownerActivity = aty
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        try {
            // Dismisses only while the owner activity is set and not destroyed; otherwise the call
            // does nothing.
            if (ownerActivity != null && !ownerActivity!!.isDestroyed)
                super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when province is empty. Otherwise each level counts the items before the first
     * name match, e.g. provinces [A, B, C] with "B" gives index 1. It then shows that province's
     * cities before searching them for city, and does the same for area.
     */
    fun setRegion(province:String,city:String,area:String){
        try {
            if (""!=province){
                var provinceNum=0
                for (item in provinces){
                    if (item.name!=province){
                        provinceNum++
                    }else{
                        break
                    }
                }
                // The wheel index is set and showCity is called directly, so the cascade does not
                // depend on the selection listener.
                view.findViewById<WheelItemView>(R.id.wvItem1).setSelectedIndex(provinceNum)
                if (provinces.size>0){
                    showCity(provinces[provinceNum])
                }
                var cityNum=0
                for (item in citys){
                    if (item.name!=city){
                        cityNum++
                    }else{
                        break
                    }
                }
                view.findViewById<WheelItemView>(R.id.wvItem2).setSelectedIndex(cityNum)
                if(citys.size>0){
                    showArea(citys[cityNum])
                }

                var areaNum=0
                for (item in areas){
                    if (item.name!=area){
                        areaNum++
                    }else{
                        break
                    }
                }
                // The area wheel is moved only when the chosen city has areas.
                if (areas.size>0)
                    view.findViewById<WheelItemView>(R.id.wvItem3).setSelectedIndex(areaNum)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Points citys at data.items itself and refreshes wheel 2; areas is left as it was until
     * showArea runs.
     */
    fun showCity(data:ItemModel){
        try {
            citys = data.items
            view.findViewById<WheelItemView>(R.id.wvItem2).setItems(data.items.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun showArea(data:ItemModel){
        try {
            areas = data.items
            view.findViewById<WheelItemView>(R.id.wvItem3).setItems(data.items.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
