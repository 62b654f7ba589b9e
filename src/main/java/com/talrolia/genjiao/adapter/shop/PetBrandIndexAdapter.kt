/*
 * Shows brand logos in a ViewPager, four per page, with a row of indicator dots below. setDatas
 * builds every page and every dot up front. Pages go into views and dot TextViews go into points,
 * both at the same index. Each shown logo is tagged with its BrandEntity. The pager adds and
 * removes these prebuilt pages by position, and the page-change callback moves the selected state
 * to the dot whose index matches the new page. Tapping a logo reads its tag and opens
 * ActivityBrand for that brand.
 */
package com.talrolia.genjiao.adapter.shop

import android.annotation.SuppressLint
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
import com.talrolia.genjiao.activity.shop.ActivityBrand
import com.talrolia.genjiao.http.business.BrandEntity

import kotlin.math.ceil

class PetBrandIndexAdapter(
    vpView: ViewPager,//父容器
    context: Context,//上下文
    pointView: LinearLayout,//指示器容器
) : PagerAdapter(), View.OnClickListener, ViewPager.OnPageChangeListener {
    lateinit var context: Context
    lateinit var vpView: ViewPager
    lateinit var pointView: LinearLayout

    var items: ArrayList<BrandEntity> = ArrayList()
    /**
     * The index in views is the page position the pager asks for. The same index in points holds
     * that page's dot, because both lists are filled in one loop.
     */
    internal var views = ArrayList<View>()//视图
    internal var points = ArrayList<View>()//点列表

    init {
        this.context = context
        this.vpView = vpView
        //给viewpager添加页面监听
        this.vpView.addOnPageChangeListener(this)
        this.pointView = pointView
    }

    /**
     * 设置数据源
     */
    @SuppressLint("InflateParams")
    fun setDatas(datas: List<BrandEntity>) {
        // items, views, points and the dots inside pointView are all reset, so a second call
        // rebuilds every page and dot.
        items.clear()
        items.addAll(datas)
        views.clear()
        points.clear()
        pointView.removeAllViews()
        //计算长度
        val inflater = LayoutInflater.from(context)
        // The page count is rounded up so a partly filled last page still appears. For example, 10
        // items give ceil(2.5) = 3 pages, 8 items give 2, and an empty list gives 0 pages and no
        // dots.
        val length: Int = ceil(items.size / 4.0).toInt()//4个一页
        //当前数据下标
        var i2 = 0
        for (i in 0 until length) {
            //加载视图
            val indexView = inflater.inflate(R.layout.item_home_brand, null)
            views.add(indexView)//添加到页面视图列表集合
            //添加点
            val pointView1 = inflater.inflate(R.layout.item_point, null)
            pointView1.setPadding(5, 0, 5, 0)
            this.pointView.addView(pointView1)
            // Only the tvPoint child is stored, so the selected state is toggled on it and not on
            // the inflated row.
            points.add(pointView1.findViewById<View>(R.id.tvPoint) as TextView)
            //默认选中第一个指示点
            if (i == 0) {
                points[i].isSelected = true
            }

            val ivbrand1 = indexView.findViewById<ImageView>(R.id.ivBrand1)
            ivbrand1.setOnClickListener(this@PetBrandIndexAdapter)

            val ivbrand2 = indexView.findViewById<ImageView>(R.id.ivBrand2)
            ivbrand2.setOnClickListener(this@PetBrandIndexAdapter)

            val ivbrand3 = indexView.findViewById<ImageView>(R.id.ivBrand3)
            ivbrand3.setOnClickListener(this@PetBrandIndexAdapter)

            val ivbrand4 = indexView.findViewById<ImageView>(R.id.ivBrand4)
            ivbrand4.setOnClickListener(this@PetBrandIndexAdapter)


            // When the items run out, the slot is made INVISIBLE, not GONE, so it keeps its space
            // and the other logos stay in place. With 10 items, the last page fills ivBrand1 and
            // ivBrand2 with items 8 and 9 and hides the other two.
            if (i2 < items.size) {
                ivbrand1.visibility = View.VISIBLE
                //显示图片
                val entity = items[i2];
                StrImageRounded(context)
                    .load(entity.image)
                    .into(ivbrand1)
                // onClick reads this tag to know which brand was tapped.
                ivbrand1.tag = entity
            } else {
                ivbrand1.visibility = View.INVISIBLE
            }
            i2++
            if (i2 < items.size) {
                ivbrand2.visibility = View.VISIBLE
                //显示图片
                val entity = items[i2];
                StrImageRounded(context)
                    .load(entity.image)
                    .into(ivbrand2)
                ivbrand2.tag = entity
            } else {
                ivbrand2.visibility = View.INVISIBLE
            }
            i2++
            if (i2 < items.size) {
                ivbrand3.visibility = View.VISIBLE
                //显示图片
                val entity = items[i2];
                StrImageRounded(context)
                    .load(entity.image)
                    .into(ivbrand3)
                ivbrand3.tag = entity
            } else {
                ivbrand3.visibility = View.INVISIBLE
            }
            i2++
            if (i2 < items.size) {
                ivbrand4.visibility = View.VISIBLE
                //显示图片
                val entity = items[i2];
                StrImageRounded(context)
                    .load(entity.image)
                    .into(ivbrand4)
                ivbrand4.tag = entity
            } else {
                ivbrand4.visibility = View.INVISIBLE
            }
            i2++
        }
    }

    //判断是否是由当前的一个instanceItem返回true
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so a page matches only its own
        // view.
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * The page is removed from the container but kept in views. A later instantiateItem for this
     * position re-adds the same view, with its images and tags intact.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(views[position])
    }

    override fun destroyItem(container: View, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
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
        // The tag set in setDatas carries the BrandEntity. Its brandid is passed to ActivityBrand
        // under the extra key productid.
        val entity = v!!.tag as BrandEntity
        if (entity != null) {
            val intent = Intent(context, ActivityBrand::class.java)
            intent.putExtra("productid", entity.brandid)
            context.startActivity(intent)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Every dot is cleared, then the one at the new page index is selected. Exactly one dot
        // stays selected while position is in range.
        for (i in 0 until points.size) {
            points[i].isSelected = false
            if (i == position) {
                points[i].isSelected = true
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
