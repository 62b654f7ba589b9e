/*
 * Shows recommended products in a ViewPager, three per page, with one indicator dot per page added
 * to pointView. setDatas rebuilds all pages and dots up front and binds products into them, so
 * instantiateItem and destroyItem only attach and detach these prebuilt views. The adapter
 * registers itself as the pager's page-change listener so the selected dot follows the current
 * page. It is also the click listener of every product slot, reading back the product kept in the
 * slot's tag to open its detail page.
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
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.HotProductEntity

class PetRecomendIndexAdapter(
        var vpView: ViewPager,
        var context: Context,
        var pointView: LinearLayout
) : PagerAdapter(), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Products in display order; index n lands on page n / 3, in slot n % 3 + 1.
     */
    var items = ArrayList<HotProductEntity>()
    /**
     * views and points are index-aligned: entry i of each belongs to page i.
     */
    internal var views = ArrayList<View>()
    internal var points = ArrayList<View>()

    init {
        vpView.addOnPageChangeListener(this)
    }

    /**
     * Clears the old pages and dots first, so repeated calls replace rather than append. getCount
     * reads views, so the pager sees no pages until this has run.
     */
    fun setDatas(datas: List<HotProductEntity>) {
        items.clear()
        items.addAll(datas)
        views.clear()
        points.clear()
        pointView.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Page count is ceil(size / 3.0), for example 9 items give 3 pages and 4 items give 2.
        var maxPoint = Math.ceil(items.size / 3.0).toInt()
        // An empty list gives ceil(0) = 0, raised here to 1, so one page with all three slots
        // hidden and a single dot are still shown.
        if (maxPoint - 1 < 0) maxPoint = 1
        // Running item index, carried over from page to page
        var end = 0
        for (i in 0 until maxPoint) {
            val view = inflater.inflate(R.layout.item_home_gj_chosen, null)
            views.add(view)

            val pointView = inflater.inflate(R.layout.item_point, null)
            pointView.setPadding(5, 0, 5, 0)
            this.pointView.addView(pointView)
            points.add(pointView.findViewById(R.id.tvPoint) as TextView)
            // Only the first dot starts selected, matching the pager's first page; onPageSelected
            // moves the selection afterwards.
            if (i == 0) {
                points[i].isSelected = true
            }

            val llGj1 = view.findViewById(R.id.llGj1) as LinearLayout
            llGj1.setOnClickListener(this)
            val ivImg1 = view.findViewById(R.id.ivImg1) as ImageView
            val tvName1 = view.findViewById(R.id.tvName1) as TextView
            val tvPrice1 = view.findViewById(R.id.tvPrice1) as TextView
            val llGj2 = view.findViewById(R.id.llGj2) as LinearLayout
            llGj2.setOnClickListener(this)
            val ivImg2 = view.findViewById(R.id.ivImg2) as ImageView
            val tvName2 = view.findViewById(R.id.tvName2) as TextView
            val tvPrice2 = view.findViewById(R.id.tvPrice2) as TextView
            val llGj3 = view.findViewById(R.id.llGj3) as LinearLayout
            llGj3.setOnClickListener(this)
            val ivImg3 = view.findViewById(R.id.ivImg3) as ImageView
            val tvName3 = view.findViewById(R.id.tvName3) as TextView
            val tvPrice3 = view.findViewById(R.id.tvPrice3) as TextView

            // Each slot consumes one index whether or not it is filled, so with 4 items page 0
            // takes indices 0 to 2, and page 1 shows index 3 in slot 1 while end is 4 and then 5
            // for slots 2 and 3, which are hidden.
            if (end < items.size) {
                ivImg1.visibility = View.VISIBLE
                val model = items[end]
                StrImageRounded(context).load(model.image).into(ivImg1)
                llGj1.tag = model
                tvName1.text = model.name
                tvPrice1.text = "￥${model.price}"
            } else {
                llGj1.visibility = View.INVISIBLE
            }
            end ++
            if (end < items.size) {
                ivImg2.visibility = View.VISIBLE
                val model = items[end]
                StrImageRounded(context).load(model.image).into(ivImg2)
                llGj2.tag = model
                tvName2.text = model.name
                tvPrice2.text = "￥${model.price}"
            } else {
                llGj2.visibility = View.INVISIBLE
            }
            end ++
            if (end < items.size) {
                ivImg3.visibility = View.VISIBLE
                val model = items[end]
                StrImageRounded(context).load(model.image).into(ivImg3)
                llGj3.tag = model
                tvName3.text = model.name
                tvPrice3.text = "￥${model.price}"
            } else {
                llGj3.visibility = View.INVISIBLE
            }
            end ++
        }
    }

    /**
     * instantiateItem returns the page view itself as its key, so a match is equality with that
     * view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * Both destroyItem overloads only detach the page; it stays in views and is added again by
     * instantiateItem when the pager returns to it.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(views[position])
    }

    override fun destroyItem(container: View, position: Int, `object`: Any) {
        (container as ViewPager).removeView(views[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    override fun onClick(v: View?) {
        // Views whose tag is not a product are ignored; slots left empty never receive a tag.
        if (v?.tag is HotProductEntity) {
            val model = v?.tag as HotProductEntity
            val intent = Intent(context, ActivityGoodsWebView::class.java)
            intent.putExtra("title", model.name)
            intent.putExtra("image", model.image)
            // The format string receives token first and the product id second.
            val url = String.format(ServiceUrl.goodsInfoUrl, token, model.productid)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Clears every dot and selects only the one at position; the indices line up because setDatas
     * adds exactly one dot per page.
     */
    override fun onPageSelected(position: Int) {
        val size = points.size
        for (i in 0 until size) {
            points[i].isSelected = false
            if (i == position) {
                points[i].isSelected = true
            }
        }
    }

}
