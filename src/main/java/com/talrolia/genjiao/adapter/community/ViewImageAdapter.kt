/*
 * Pages through images in a ViewPager, showing each image in a PhotoView with enable() called.
 * Every page view is inflated in init, one per item, and its image load starts there. The page
 * views are kept in views at the same index as items. The instantiateItem method attaches the
 * stored view and returns it as the page key.
 */
package com.talrolia.genjiao.adapter.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bm.library.PhotoView
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.model.ViewImagesEntity

/**
 * Function：图片列表预览
 */
class ViewImageAdapter(items: ArrayList<ViewImagesEntity>, context: Context) : PagerAdapter
() {
    lateinit var items: ArrayList<ViewImagesEntity>
    lateinit var views: ArrayList<View>

    init {
        this.items = items
        this.views = ArrayList()
        for (i in items) {
            // The view is inflated with no parent; the pager container becomes its parent in
            // instantiateItem.
            var view = LayoutInflater.from(context).inflate(R.layout.item_view_image, null)
            var photoview: PhotoView = view.findViewById(R.id.photoview)
            photoview.enable()
            StrImageRounded(context).load(i.imgUrl).into(photoview)
            views.add(view)
        }
    }

    // The position must be valid in both lists; both entries are removed at that index so items
    // and views stay paired.
    public fun removeView(position: Int) {
        items.removeAt(position)
        views.removeAt(position)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This matches because instantiateItem returns the page view itself as the key.
        return view == `object`
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view comes from the prebuilt list, so a page removed in destroyItem is added again
        // unchanged.
        var view = views.get(position)
        container.addView(view)
        return view
    }

    // Removes the page's own view, the key object that instantiateItem returned.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
