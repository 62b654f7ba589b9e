/*
 * Shows recommended products in a ViewPager, three to a page, with a row of dot indicators that
 * follows the current page; tapping a product opens a goods web view. setDatas rebuilds every page
 * view and dot from scratch and stores them in views and points, which share the same index.
 * instantiateItem and destroyItem only add and remove these stored views by position, so getCount
 * follows views.size. The adapter registers itself as the page-change listener in init, and each
 * filled slot carries its product as the view tag for onClick to read.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.RecomendProductEntity

class RecomendProductIndexAdapter(vpView: ViewPager, context: Context, pointView: LinearLayout) : PagerAdapter(), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Products in display order; slot k of page p shows items[3 * p + k].
     */
    var items: ArrayList<RecomendProductEntity>
    /**
     * One inflated page per index, built once in setDatas and reused every time the pager shows
     * that position.
     */
    internal var views: ArrayList<View>
    /**
     * The dot TextView for each page, at the same index as its page in views, so onPageSelected
     * can match them by position.
     */
    internal var points: ArrayList<View>
    lateinit var context: Context
    lateinit var vpView: ViewPager
    lateinit var pointView: LinearLayout

    init {
        items = ArrayList()
        views = ArrayList()
        points = ArrayList()
        this.context = context
        this.vpView = vpView
        // Registering here lets the dots follow page changes without the caller wiring a listener.
        this.vpView.addOnPageChangeListener(this)
        this.pointView = pointView
    }


    /**
     * Clears items, views, points and the dot container first, so a repeat call does not stack old
     * pages or dots. With 7 items, ceil(7 / 3.0) - 1 = 2, so three pages are built and the last
     * one shows only items[6].
     */
    fun setDatas(datas: List<RecomendProductEntity>) {
        items.clear()
        items.addAll(datas)
        views.clear()
        points.clear()
        pointView.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // index of the last page to build
        var length = Math.ceil(items.size / 3.0).toInt() - 1
        // An empty list gives ceil(0 / 3.0) - 1 = -1, so this clamps it to 0 and one page with
        // every slot hidden is still built.
        if (length < 0) {
            length = 0
        }
        if (length >= 0) {
            var i = 0
            var ix = 0
            // each page holds up to three products, ix walks through the items
            while (true) {
                val view = inflater.inflate(R.layout.item_home_gj_chosen, null)
                views.add(view)
                val pointView = inflater.inflate(R.layout.item_point, null)
                pointView.setPadding(5, 0, 5, 0)
                this.pointView.addView(pointView)
                // The wrapper view goes into the dot container, but only its inner tvPoint is
                // kept, since that is the view whose selected state changes.
                points.add(pointView.findViewById<View>(R.id.tvPoint) as TextView)
                // Only the first dot starts selected, to match page 0.
                if (i == 0) {
                    points[i].isSelected = true
                }
                val llGj1 = view.findViewById<LinearLayout>(R.id.llGj1)
                // All three slots share this adapter as click listener; the tag set below tells
                // onClick which product was tapped.
                llGj1.setOnClickListener(this)
                val ivImg1 = view.findViewById<ImageView>(R.id.ivImg1)
                val tvTitle1 = view.findViewById<TextView>(R.id.tvTitle1)
                val tvPrice1 = view.findViewById<TextView>(R.id.tvPrice1)
                val llGj2 = view.findViewById<LinearLayout>(R.id.llGj2)
                llGj2.setOnClickListener(this)
                val ivImg2 = view.findViewById<ImageView>(R.id.ivImg2)
                val tvTitle2 = view.findViewById<TextView>(R.id.tvTitle2)
                val tvPrice2 = view.findViewById<TextView>(R.id.tvPrice2)
                val llGj3 = view.findViewById<LinearLayout>(R.id.llGj3)
                llGj3.setOnClickListener(this)
                val ivImg3 = view.findViewById<ImageView>(R.id.ivImg3)
                val tvTitle3 = view.findViewById<TextView>(R.id.tvTitle3)
                val tvPrice3 = view.findViewById<TextView>(R.id.tvPrice3)
                if (ix < items.size) {
                    ivImg1.visibility = View.VISIBLE
                    val entity = items[ix]
                    StrImageRounded(context).load(entity.image).into(ivImg1)
                    llGj1.tag = entity
                    tvTitle1.text = entity.name
                    tvPrice1.text = "￥${entity.price}"
                } else {
                    // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout.
                    llGj1.visibility = View.INVISIBLE
                }

                // ix moves on even past an empty slot, so page i always starts at item 3 * i.
                ix++
                if (ix < items.size) {
                    ivImg2.visibility = View.VISIBLE
                    val entity = items[ix]
                    StrImageRounded(context).load(entity.image).into(ivImg2)
                    llGj2.tag = entity
                    tvTitle2.text = entity.name
                    tvPrice2.text = "￥${entity.price}"
                } else {
                    llGj2.visibility = View.INVISIBLE
                }

                ix++
                if (ix < items.size) {
                    ivImg3.visibility = View.VISIBLE
                    val entity = items[ix]
                    StrImageRounded(context).load(entity.image).into(ivImg3)
                    llGj3.tag = entity
                    tvTitle3.text = entity.name
                    tvPrice3.text = "￥${entity.price}"
                } else {
                    llGj3.visibility = View.INVISIBLE
                }

                ix++

                if (i == length)
                    break
                i++
            }
        }
    }

    /**
     * Page keys are the views themselves, as returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun getCount() = views.size

    /**
     * Only detaches the view from the pager; it stays in views and is added back when the position
     * returns.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(views[position])
    }

    override fun destroyItem(container: View, position: Int, `object`: Any) {
        (container as ViewPager).removeView(views[position])
    }

    /**
     * Adds the stored view instead of inflating a new one.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    /**
     * This older View-based overload does the same as the ViewGroup one.
     */
    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    override fun onClick(v: View?) {
        // The tag is the product that setDatas stored on the tapped slot.
        val entity = v!!.tag as RecomendProductEntity
        entity?.let {
            val intent = Intent(context, ActivityGoodsWebView::class.java)
            intent.putExtra("title", entity.name)
            intent.putExtra("image", entity.image)
            // goodsInfoUrl is filled with the token first and the product id second.
            intent.putExtra("url", String.format(ServiceUrl.goodsInfoUrl, getToken(), entity.productid))
            context.startActivity(intent)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Clears every dot and selects the one at position; page and dot indexes match because both
     * lists are filled in the same loop.
     */
    override fun onPageSelected(position: Int) {
        for (i in 0 until points.size) {
            points[i].isSelected = false
            if (i == position)
                points[i].isSelected = true
        }

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
