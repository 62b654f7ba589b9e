package com.talrolia.genjiao.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.community.ViewImageAdapter
import com.talrolia.genjiao.model.ViewImagesEntity
import kotlinx.android.synthetic.main.activity_view_image.*
import java.util.ArrayList

/**
 * 帖子查看图片
 */
class ActivityViewImages: SrtBaseActivity() {
    lateinit var datas: ArrayList<ViewImagesEntity>
    lateinit var adapter : ViewImageAdapter

    override fun bindLayout(): Int {
        return R.layout.activity_view_image
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun setListener() {
        click(ivBack)
    }

    override fun onWidgetsClick(v: View) {
        when(v.id) {
            R.id.ivBack -> finish()
        }
    }

    override fun initWidgets() {
        // The "datas" extra must be a serializable ArrayList of ViewImagesEntity, or this cast
        // throws; the same list is shared with the adapter, so removals there change its size
        // here.
        datas = this.intent.getSerializableExtra("datas") as ArrayList<ViewImagesEntity>

        adapter = ViewImageAdapter(datas, this)
        vpData.adapter = adapter
        // A missing "position" extra opens the first image; the counter below shows it 1-based,
        // e.g. position 2 of 5 shows "3/5".
        vpData.currentItem = this.intent.getIntExtra("position", 0)

        // 页面显示
        tvViewNum.text = String.format("%d/%d", vpData.currentItem + 1, datas.size)
        // 添加图片改变监听
        vpData.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the counter in step with swipes; the other two callbacks are not needed.
            override fun onPageSelected(position: Int) {
                tvViewNum.text = String.format("%d/%d", position + 1, datas.size)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }


    /**
     * 移除图片
     */
    fun removeImage() {
        // Removal must happen before the size check, so that removing the last image closes the
        // viewer instead of showing "1/0".
        adapter.removeView(vpData.currentItem)
        // 已经没有图片了
        if(datas.size == 0) {
            finish()
            return
        }

        // 根据当前页面
        if (vpData.currentItem >= datas.size)
            // Steps back to the new last image; otherwise the next image has already moved into
            // the current index.
            vpData.currentItem--
        adapter.notifyDataSetChanged()
        // Counts from the page chosen above and the shrunken list, e.g. removing the last of 5
        // images steps back to index 3 and shows "4/4".
        tvViewNum.text = String.format("%d/%d", vpData.currentItem + 1, datas.size)
    }

}
