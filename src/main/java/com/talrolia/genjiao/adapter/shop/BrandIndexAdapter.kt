/*
 * Shows brands four to a ViewPager page, with a row of dots whose selected state follows the
 * current page. setDatas inflates every page and dot up front into views and points.
 * instantiateItem and destroyItem only add and remove those cached views by position. The init
 * block registers the adapter as the pager's page listener so onPageSelected can move the dot
 * selection. Each brand slot carries its BrandEntity in its tag, and onClick reads that tag to
 * open ActivityBrandInfo.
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
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityBrandInfo
import com.talrolia.genjiao.http.business.BrandEntity

import kotlin.math.ceil

class BrandIndexAdapter(
    var vpView: ViewPager, var context: Context,
    var pointView: LinearLayout
) : PagerAdapter(), View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Brands in display order; slot k of page i shows items[i * 4 + k].
     */
    var items = arrayListOf<BrandEntity>()
    /**
     * One inflated page per group of four, indexed by pager position.
     */
    internal var views = arrayListOf<View>()
    /**
     * The tvPoint views, parallel to views, so a page position is also a dot index.
     */
    internal var points = arrayListOf<View>()

    init {
        vpView.addOnPageChangeListener(this)
    }

    /**
     * Replaces items, pages and dots, so a second call rebuilds every page and dot entry.
     */
    fun setDatas(datas: List<BrandEntity>) {
        items.clear()
        items.addAll(datas)
        pointView.removeAllViews()
        views.clear()
        points.clear()

        val layoutInflater = LayoutInflater.from(context)
        // one page per four brands, at least one page
        var viewNum = ceil(items.size / 4.0).toInt() - 1
        if (viewNum < 0) viewNum = 0
        for (i in 0..viewNum) {
            // Index of the first brand on page i, so page 2 starts at item 8.
            val iGoods = i * 4
            val viewGoods = layoutInflater.inflate(R.layout.item_home_brand, null)
            views.add(viewGoods)
            val pointView = layoutInflater.inflate(R.layout.item_point, null)
            pointView.setPadding(5, 0, 5, 0)
            this.pointView.addView(pointView)
            // Stores the inner tvPoint rather than the inflated wrapper, since onPageSelected
            // toggles selection on this view.
            points.add(pointView.findViewById<View>(R.id.tvPoint) as TextView)
            // Marks the first dot before any page change event arrives.
            if (i == 0) points[i].isSelected = true
            val ivBrand1 = viewGoods.findViewById<ImageView>(R.id.ivBrand1)
            val llBrand1 = viewGoods.findViewById<LinearLayout>(R.id.llBrand1).apply { setOnClickListener(this@BrandIndexAdapter) }
            val ivBrand2 = viewGoods.findViewById<ImageView>(R.id.ivBrand2)
            val llBrand2 = viewGoods.findViewById<LinearLayout>(R.id.llBrand2).apply { setOnClickListener(this@BrandIndexAdapter) }
            val ivBrand3 = viewGoods.findViewById<ImageView>(R.id.ivBrand3)
            val llBrand3 = viewGoods.findViewById<LinearLayout>(R.id.llBrand3).apply { setOnClickListener(this@BrandIndexAdapter) }
            val ivBrand4 = viewGoods.findViewById<ImageView>(R.id.ivBrand4)
            val llBrand4 = viewGoods.findViewById<LinearLayout>(R.id.llBrand4).apply { setOnClickListener(this@BrandIndexAdapter) }

            // A slot past the end of items is set INVISIBLE, which keeps its space so the filled
            // slots stay in place. Its tag stays unset, so onClick ignores it.
            if (iGoods < items.size) {
                ivBrand1.visibility = View.VISIBLE
                val data = items[iGoods]
                StrImageRounded(context).load(data.image).into(ivBrand1)
                llBrand1.tag = data
            } else {
                ivBrand1.visibility = View.INVISIBLE
            }

            val iGoods2 = iGoods + 1
            if (iGoods2 < items.size) {
                ivBrand2.visibility = View.VISIBLE
                val data = items[iGoods2]
                StrImageRounded(context).load(data.image).into(ivBrand2)
                llBrand2.tag = data
            } else {
                ivBrand2.visibility = View.INVISIBLE
            }

            val iGoods3 = iGoods + 2
            if (iGoods3 < items.size) {
                ivBrand3.visibility = View.VISIBLE
                val data = items[iGoods3]
                StrImageRounded(context).load(data.image).into(ivBrand3)
                llBrand3.tag = data
            } else {
                ivBrand3.visibility = View.INVISIBLE
            }

            val iGoods4 = iGoods + 3
            if (iGoods4 < items.size) {
                ivBrand4.visibility = View.VISIBLE
                val data = items[iGoods4]
                StrImageRounded(context).load(data.image).into(ivBrand4)
                llBrand4.tag = data
            } else {
                ivBrand4.visibility = View.INVISIBLE
            }
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so a plain equality check
        // matches a page to its key.
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * Removes the cached view without discarding it, so the same instance can be added again
     * later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(views[position])
    }

    /**
     * The View-typed PagerAdapter overload does the same thing as the ViewGroup one.
     */
    override fun destroyItem(container: View, position: Int, obj: Any) {
        (container as ViewPager).removeView(views[position])
    }

    /**
     * Adds the prebuilt page instead of inflating one, and returns it as the page key checked by
     * isViewFromObject.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    override fun onClick(view: View?) {
        val data = view!!.tag
        if (data != null && data is BrandEntity) {
            // A non-empty name overwrites brandname and brandid with name and productid on the
            // entity held in items, so the extras below use those values. Otherwise brandname and
            // brandid are sent as they already stand.
            if (data.name != "") {
                data.brandname = data.name
                data.brandid = data.productid
            }
            val intent = Intent(context, ActivityBrandInfo::class.java)
            intent.putExtra("title", data.brandname)
            intent.putExtra("brandId", data.brandid)
            intent.putExtra("type", 0)
            context.startActivity(intent)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * Clears every dot and then selects the one at position, so at most one dot is selected; a
     * position with no dot leaves all of them cleared.
     */
    override fun onPageSelected(position: Int) {
        val len = points.size
        for (i in 0 until len) {
            points[i].isSelected = false
            if (i == position) points[i].isSelected = true
        }
    }
}
