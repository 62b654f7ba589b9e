/*
 * Shows a paging image banner in a ViewPager with a row of indicator dots, advances it on a
 * five-second timer, and opens a screen chosen by each banner's jump type when tapped. setDatas
 * inflates one page view and one dot per entry, loads each image with Glide, tags the clickable
 * layout with its entry, then starts the timer. Each timer tick posts a message to headl, which
 * moves currentItem forward with wrap-around and scrolls the pager; onPageSelected then lights the
 * matching dot. The pager takes the prebuilt views by position through instantiateItem and
 * destroyItem, and startBnnder cancels the timer so that a later starPlay can create a new one.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.shop.ActivityGoodsInfo
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.RecomendProductEntity
import com.talrolia.genjiao.http.platform.BannerListEntity

import java.util.Timer
import java.util.TimerTask

class BannerIndexAdapter(vpView: ViewPager, context: Context, pointView: LinearLayout) : PagerAdapter(), View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * After setDatas, items, views and points line up by index: entry i is shown by views[i] and
     * marked by points[i].
     */
    var items = ArrayList<BannerListEntity>()
    internal var views = ArrayList<View>()
    internal var points = ArrayList<View>()
    var isAutoPlay = true
    /**
     * Only headl changes this, so it counts timer steps and is not updated by manual swipes.
     */
    var currentItem: Int = 0
    var handler: Handler? = null
    var time: Int = 0
    var context: Context = context
    var vpView: ViewPager = vpView
    var pointView: LinearLayout = pointView
    /**
     * Handler() binds to the looper of the thread that builds the adapter, which lets the
     * background Timer thread move the pager through it. With 3 pages, currentItem 2 becomes 3,
     * which is at least count, so it wraps to 0 and the pager smooth-scrolls back to the first
     * page.
     */
    var headl: Handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            currentItem += 1
            if (currentItem >= count) {
                currentItem = 0
            }
            this@BannerIndexAdapter.vpView.setCurrentItem(currentItem, true)
        }
    }
    /**
     * When both are null no auto-play is running, and starPlay creates a new pair only in that
     * state.
     */
    var mTimer1:Timer? = null
    var mTask1:TimerTask? = null


    init {
        vpView.addOnPageChangeListener(this)
        if(mTimer1 != null){
            mTimer1!!.cancel()!!
            mTimer1 = null
        }
        if(mTask1 != null){
            mTask1!!.cancel()!!
            mTask1 = null
        }
    }
    /**
     * Replaces all pages and dots with new ones built from datas. The value of rounded is the
     * corner radius that Glide's RoundedCorners applies to every image.
     */
    fun setDatas(datas: List<BannerListEntity>, rounded:Int=1){
        items.clear()
        items.addAll(datas)
        views.clear()
        points.clear()
        pointView.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // An empty list gives the empty range 0..-1, so no pages are built, count is 0 and
        // starPlay starts no timer.
        for (i in 0..items.size-1) {
            var itemView = inflater.inflate(R.layout.item_home_ad, null)
            views.add(itemView)
            var pointView = inflater.inflate(R.layout.item_point, null)
            pointView.setPadding(5,0,5,0)
            this.pointView.addView(pointView)
            // The stored view is the TextView inside each dot layout, so selection state is
            // toggled on that inner view.
            points.add(pointView.findViewById<View>(R.id.tvPoint) as TextView)
            // Lights the first dot before any page change is reported.
            if (i == 0) {
                points[i].isSelected = true
            }
            var clBanner = itemView.findViewById<ConstraintLayout>(R.id.clBanner)
            clBanner.setOnClickListener(this)
            var imgBanner = itemView.findViewById<ImageView>(R.id.imgiBanner)
            if (i < items.size) {
                imgBanner.visibility = View.VISIBLE
                val item = items[i]
                var rcRequestOptions = RequestOptions()
                rcRequestOptions.centerCrop()
                rcRequestOptions.transform(RoundedCorners(rounded));
                // The default options center-crop each image and then round its corners.
                Glide.with(context).applyDefaultRequestOptions(rcRequestOptions).load(item.image).into(imgBanner)
                // A single listener serves all pages and reads this tag to find which entry was
                // tapped.
                clBanner.tag = item
            }
        }
        starPlay()
    }

    /**
     * Cancels and clears the timer and task so the null check in starPlay passes again.
     */
    fun startBnnder(){
        if(mTimer1 != null){
            mTimer1!!.cancel()!!
            mTimer1 = null
        }
        if(mTask1 != null){
            mTask1!!.cancel()!!
            mTask1 = null
        }
    }

    private fun  starPlay() {

        // With one banner, or none, nothing is scheduled and the page stays fixed.
        if (count < 2) {
            isAutoPlay = false
        } else {
            isAutoPlay = true
            // This guard stops a second timer from starting when setDatas runs again. The existing
            // timer keeps ticking against the new count.
            if(mTimer1 == null && mTask1 == null){
                mTimer1 = Timer()

                mTask1 = object : TimerTask() {

                    override fun run() {
                        headl.sendEmptyMessage(1000)
                    }
                }
                // With zero delay the first tick arrives at once, so on the first load the pager
                // moves from page 0 to page 1 right after setDatas.
                mTimer1!!.schedule(mTask1, 0, 5000)
            }
        }

    }
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page views themselves serve as the key objects returned by instantiateItem.
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * Only detaches the view. It stays in views so the same position can be added back later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(views[position])
    }

    override fun destroyItem(container: View, position: Int, obj: Any) {
        (container as ViewPager).removeView(views[position])
    }

    /**
     * Adds the prebuilt view for this position instead of inflating a new one.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }

    /**
     * Tags of other types, or a view with no tag, fall through and do nothing.
     */
    override fun onClick(v: View?) {
        val tag = v!!.tag

        if (tag is RecomendProductEntity) {
            val goodsItem: RecomendProductEntity? = tag
            if (goodsItem != null) {
                var intent = Intent(context, ActivityGoodsInfo::class.java)
                intent.putExtra("productid", goodsItem.productid)
                context.startActivity(intent)
            }
        } else if (tag is BannerListEntity) {
            var item: BannerListEntity = tag
            // Types 1, 3, 4 and 6 fill a ServiceUrl template with the token and then item.url.
            // Types 2 and 5 pass item.url as a store id, and type 7 opens item.url as is. Any
            // other value opens nothing.
            when (item.jumptype) {

            //跳转非图文类型:1=商品，2=店铺，3=服务，4=宠物，5=本地店铺，6=宠物活动,7=url跳转
                1 -> {
                    var intent = Intent(context, ActivityGoodsWebView::class.java)
                    intent.putExtra("title", item.title)
                    var url = String.format(ServiceUrl.goodsInfoUrl, getToken(), item.url)
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
                2 -> {
                    var intent = Intent(context, ActivityShopHome::class.java)
                    intent.putExtra("storeId", item.url)
                    context.startActivity(intent)
                }
                3 -> {
                    var intent = Intent(context, ActivityGoodsWebView::class.java)
                    intent.putExtra("title", item.title)
                    var url = String.format(ServiceUrl.locserviceInfoUrl, getToken(), item.url)
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
                4 -> {
                    var intent = Intent(context, ActivityGoodsWebView::class.java)
                    intent.putExtra("title", item.title)
                    var url = String.format(ServiceUrl.locpetInfoUrl, getToken(), item.url)
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
                5 -> {
                    var intent = Intent(context, ActivityLocalShopHome::class.java)
                    intent.putExtra("storeId", item.url)
                    context.startActivity(intent)
                }
                6 -> {
                    var intent = Intent(context, ActivityGoodsWebView::class.java)
                    intent.putExtra("title", item.title)
                    var url = String.format(ServiceUrl.pePetInfoUrl, getToken(), item.url)
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
                7 -> {
                    var intent = Intent(context, ActivityWebView::class.java)
                    intent.putExtra("title", item.title)
                    intent.putExtra("url", item.url)
                    context.startActivity(intent)
                }
            }
        }
    }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Clears every dot and then sets only the one at position, so exactly one dot is lit whenever
     * position is in range.
     */
    override fun onPageSelected(position: Int) {

        for (i in points.indices) {
            var point = points[i]
            point.isSelected = false
            if (i == position) {
                points[i].isSelected = true
            }
        }
    }

    /**
     * Sets isAutoPlay to false while the user drags and back to true once the pager settles. The
     * idle state changes nothing.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> isAutoPlay = false

            ViewPager.SCROLL_STATE_SETTLING -> isAutoPlay = true
            ViewPager.SCROLL_STATE_IDLE -> {
            }
        }
    }
}
