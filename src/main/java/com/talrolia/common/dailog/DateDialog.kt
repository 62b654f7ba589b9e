/*
 * Shows a dialog anchored to the bottom of the screen with three wheels for year, month and day,
 * and passes the picked date as a string joined with '-' to an optional callback. Item arrays for
 * every year and for day lists of 28, 29, 30 and 31 entries are built once in init. The month and
 * year wheel listeners swap which day array the day wheel shows and pull its selection back into
 * range. setDateArae replaces the year list and setDate moves the three selections; both act on
 * the wheels set up in init.
 */
package com.talrolia.common.dailog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.R
import com.talrolia.common.widget.wheel.IWheel
import com.talrolia.common.widget.wheel.WheelItem
import com.talrolia.common.widget.wheel.WheelItemView
import com.talrolia.common.widget.wheel.WheelView
import java.util.Calendar
import java.util.GregorianCalendar
import pers.victor.ext.click
import pers.victor.ext.inflate

/**
 * aty becomes the owner activity that dismiss checks; a null callback makes confirming only close
 * the dialog.
 */
class DateDialog(aty: Activity, callback:((string:String)->Unit)?) : AlertDialog(aty, R.style.LoadingDialog){
    /**
     * Inflated on first access, which happens at setView in init, so every later findViewById
     * works on this same layout.
     */
    private val view:View by lazy { inflate(R.layout.dialog_date) }
    var curYear=Calendar.getInstance().get(Calendar.YEAR)
    //1970年至今年后五十年
    var years =Array<WheelItem?>(curYear-1970+51,{null})
    var months= Array<WheelItem?>(12,{null})
    /**
     * The four day lists are filled once so a month or year change only swaps arrays instead of
     * rebuilding items.
     */
    var days1 = Array<WheelItem?>(28,{null})//平年二月28天
    var days2 = Array<WheelItem?>(29,{null})//闰年二月29天
    var days3= Array<WheelItem?>(30,{null})//小月30天
    var days4 = Array<WheelItem?>(31,{null})//大月31天

    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click{
            this.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click{
            // Joins the item texts at each wheel's selected index with '-'; the day text is read
            // from days4, which has an entry for every index any day list can have.
            val  s= "${years.get(view.findViewById<WheelItemView>(R.id.wv1).selectedIndex)?.showText()}-" +
                    "${months.get(view.findViewById<WheelItemView>(R.id.wv2).selectedIndex)?.showText()}-" +
                    "${days4.get(view.findViewById<WheelItemView>(R.id.wv3).selectedIndex)?.showText()}"
            callback?.invoke(s)
            this.dismiss()
        }
        for (i in 1970..curYear+50){
            years[i-1970]= WheelItem("$i")
        }
        for (i in 1..12){
            months[i-1]= WheelItem(String.format("", i))
        }
        for (i in 1..31){
            days4[i-1]= WheelItem(String.format("", i))
            if( i<=30) days3[i-1]= WheelItem(String.format("", i))
            if(i<=29) days2[i-1]= WheelItem(String.format("", i))
            if(i<=28) days1[i-1]= WheelItem(String.format("", i))
        }
        view.findViewById<WheelItemView>(R.id.wv1).setItems(years as Array<IWheel>)
        view.findViewById<WheelItemView>(R.id.wv2).setItems(months as Array<IWheel>)
        // getActualMaximum returns 28 to 31 for the current month, so subtracting 28 picks days1
        // through days4; a 30-day month gives index 2, days3.
        view.findViewById<WheelItemView>(R.id.wv3).setItems(arrayOf(days1, days2, days3, days4)[Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) - 28] as Array<IWheel>)
        view.findViewById<WheelItemView>(R.id.wv1).selectedIndex= curYear-1970
        // Calendar.MONTH is zero-based, matching index 0 for the first entry of months.
        view.findViewById<WheelItemView>(R.id.wv2).selectedIndex= Calendar.getInstance().get(Calendar.MONTH)
        // DAY_OF_MONTH starts at 1, so one is subtracted to get the wheel index.
        view.findViewById<WheelItemView>(R.id.wv3).selectedIndex= Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-1
        view.findViewById<WheelItemView>(R.id.wv1).setOnSelectedListener(object : WheelView.OnSelectedListener {
            override fun onSelected(context: Context, selectedIndex: Int) {
                // Year items hold plain numbers from "$i", so parseInt succeeds on both the
                // default list and one built by setDateArae.
                val year=Integer.parseInt(years.get(selectedIndex)?.showText())
                // Only month index 1, February, depends on the year, so other months leave the day
                // wheel unchanged.
                if(view.findViewById<WheelItemView>(R.id.wv2).selectedIndex==1)
                    if (GregorianCalendar().isLeapYear(year)){
                        view.findViewById<WheelItemView>(R.id.wv3).setItems(days2 as Array<IWheel>)
                        // Clamps a selection past the new list's end; a selected day 31 (index 30)
                        // moving to a non-leap February becomes index 27, day 28.
                        if(view.findViewById<WheelItemView>(R.id.wv3).selectedIndex>=days2.size-1){
                            view.findViewById<WheelItemView>(R.id.wv3).selectedIndex=days2.size-1
                        }
                    }else {
                        view.findViewById<WheelItemView>(R.id.wv3).setItems(days1 as Array<IWheel>)
                        if(view.findViewById<WheelItemView>(R.id.wv3).selectedIndex>=days1.size-1){
                            view.findViewById<WheelItemView>(R.id.wv3).selectedIndex=days1.size-1
                        }
                    }
            }
        })
        view.findViewById<WheelItemView>(R.id.wv2).setOnSelectedListener(object : WheelView.OnSelectedListener {
            override fun onSelected(context: Context, selectedIndex: Int) {
                // Zero-based indices of January, March, May, July, August, October and December,
                // which have 31 days.
                if(selectedIndex==0||selectedIndex==2||selectedIndex==4||selectedIndex==6||selectedIndex==7||selectedIndex==9||selectedIndex==11){
                    view.findViewById<WheelItemView>(R.id.wv3).setItems(days4 as Array<IWheel>)
                    if(view.findViewById<WheelItemView>(R.id.wv3).selectedIndex>=days4.size-1){
                        view.findViewById<WheelItemView>(R.id.wv3).selectedIndex=days4.size-1
                    }
                }else if(selectedIndex==3||selectedIndex==5||selectedIndex==8||selectedIndex==10){
                    view.findViewById<WheelItemView>(R.id.wv3).setItems(days3 as Array<IWheel>)
                    if(view.findViewById<WheelItemView>(R.id.wv3).selectedIndex>=days3.size-1){
                        view.findViewById<WheelItemView>(R.id.wv3).selectedIndex=days3.size-1
                    }
                }else {
                    // February: the day count comes from whether the year wheel's current year is
                    // a leap year.
                    var year=Integer.parseInt(years.get(view.findViewById<WheelItemView>(R.id.wv1).selectedIndex)?.showText())
                    if (GregorianCalendar().isLeapYear(year)){
                        view.findViewById<WheelItemView>(R.id.wv3).setItems(days2 as Array<IWheel>)
                        if(view.findViewById<WheelItemView>(R.id.wv3).selectedIndex>=days2.size-1){
                            view.findViewById<WheelItemView>(R.id.wv3).selectedIndex=days2.size-1
                        }
                    }else {
                        view.findViewById<WheelItemView>(R.id.wv3).setItems(days1 as Array<IWheel>)
                        if(view.findViewById<WheelItemView>(R.id.wv3).selectedIndex>=days1.size-1){
                            view.findViewById<WheelItemView>(R.id.wv3).selectedIndex=days1.size-1
                        }
                    }
                }
            }
        })
        // Places the dialog window at the bottom of the screen.
        window?.setGravity(Gravity.BOTTOM)
        // Stored so dismiss can check whether the activity is still alive.
        ownerActivity=aty
    }

    /**
     * Builds an inclusive range of year items; 1990 to 1999 gives 10 items with index 0 for 1990.
     * An endYear below startYear gives a negative size and the array constructor throws.
     */
    fun  setDateArae(startYear:Int,endYear:Int){
        val items=Array<WheelItem?>(endYear-startYear+1,{null})
        for (i in startYear..endYear){
            items[i-startYear]= WheelItem("$i")
        }
        view.findViewById<WheelItemView>(R.id.wv1).setItems(items as Array<IWheel>)
        // Replaced so the confirm handler and year listener read texts from the same list the
        // wheel shows.
        years = items
    }
    /**
     * Skips dismissing when there is no owner activity or it is already destroyed.
     */
    override fun dismiss() {
        if(ownerActivity!=null&& !(ownerActivity!!.isDestroyed))
        super.dismiss()
    }

    /**
     * Expects three parts for year, month and day; any other count falls back to parts built from
     * the current date.
     */
    fun setDate(date: String){
        var dates=date.split(*charArrayOf())
        if(dates.size!=3)  dates="".format(Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            .split(*charArrayOf())
        if(dates.size==3){
            // Each part must parse as an integer or toInt throws; the year index assumes the list
            // starts at 1970.
            view.findViewById<WheelItemView>(R.id.wv1).selectedIndex= dates.get(0).toInt()-1970
            view.findViewById<WheelItemView>(R.id.wv2).selectedIndex= dates.get(1).toInt()-1
            view.findViewById<WheelItemView>(R.id.wv3).selectedIndex= dates.get(2).toInt()-1
        }
    }
}
