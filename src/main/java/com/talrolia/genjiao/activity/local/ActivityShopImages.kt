/*
 * Shows a vertical list of shop photos that the caller passes in through the "datas" intent extra,
 * or a hint view in place of the list when there are none. initWidgets builds the adapter over the
 * shared datas list. initData then fills that list and refreshes the adapter, so initWidgets must
 * run before setListener and initData touch the lateinit adapter. Tapping a photo opens
 * ActivityViewImages at that photo.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityViewImages
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.model.ViewImagesEntity
import com.talrolia.shop.adapter.shop.ShopImageAdapter

import kotlinx.android.synthetic.main.activity_local_shop_images.*

class ActivityShopImages : HeadBaseActivity(),ShopImageAdapter.OnItemClickListener
{

	var page: Int = 1
	lateinit var adapter: ShopImageAdapter
	var datas:ArrayList<ViewImagesEntity> = ArrayList()

	var viewFlag:Int = 1

	override fun initWidgets() {
		super.initWidgets()
		setTitle("店内照片")
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
		rvData.layoutManager = linearLayoutManager
		adapter = ShopImageAdapter(datas)
		rvData.adapter = adapter

	}

	override fun setListener() {
		super.setListener()
		adapter.onItemClickListener = this
	}

	override fun invasionStatusBar(): Boolean {
		return true
	}

	override fun onWidgetsClick(v: View) {
		super.onWidgetsClick(v)
	}

	override fun initData() {
		super.initData()
		// A missing extra leaves datas empty, and the empty case below then applies.
		if(intent.getSerializableExtra("datas") != null) {
			datas.addAll(intent.getSerializableExtra("datas") as ArrayList<ViewImagesEntity>)
			adapter.notifyDataSetChanged()
		}

		// Toggles between the list and the hint, for example 0 photos shows llHint and hides
		// rvData.
		if(datas.size>0){
			llHint.visibility = View.GONE
			rvData.visibility = View.VISIBLE
		}else{
			llHint.visibility = View.VISIBLE
			rvData.visibility = View.GONE
		}

	}


	override fun onItemClick(data: ViewImagesEntity, position: Int) {
		val intent = Intent(this,ActivityViewImages::class.java)
		// Sends the whole list plus the tapped index so the viewer can start at that photo rather
		// than receiving only the one image.
		intent.putExtra("datas",datas)
		intent.putExtra("position",position)
		startActivityForResult(intent,1006)
	}


	/**
	 *
	 * 皮肤化
	 */
	fun skinActivity(position: Int) {
		startActivityForResult(Intent(this,ActivityShopImages::class.java),1000)
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun bindLayout(): Int {
		return R.layout.activity_local_shop_images
	}
}
