/*
 * Screen for requesting platform intervention. loadingData runs once from initData and again when
 * a screen started by skinActivity returns, while loadingData and bindingDataToView currently have
 * empty bodies.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 *    申请平台介入
 */
class ActivityAppPlatformIntervene : SrtBaseActivity()
{
	override fun initWidgets()
	{
		super.initWidgets()
		setTitle("申请平台介入")
	}
	override fun setListener()
	{
		super.setListener()

	}
	override fun onWidgetsClick(v: View)
	{
		super.onWidgetsClick(v)
		when (v.id)
		{
		}
	}

	override fun initData()
	{
		super.initData()
		loadingData()
	}

	/**
	 * 加载数据
	 */
	private fun loadingData()
	{

	}

	/**
	 * 数据绑定到视图
	 */
	private fun bindingDataToView(data: DataResult)
	{

	}

	/**
	 *
	 * 皮肤化
	 */
	fun skinActivity(position: Int) {
		val intent = Intent(this,ActivityAppPlatformIntervene::class.java)
		startActivityForResult(intent,1000)
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Reloads only when resultCode is 2000 and requestCode is 1000; every other combination is
		// handled by super alone.
		when (resultCode)
		{
			2000 ->
			{
				when (requestCode)
				{
					1000 ->
					{
						loadingData()
					}
				}
			}
		}
	}

	override fun invasionStatusBar(): Boolean {
		return true
	}

	override fun bindLayout(): Int {
		return R.layout.activity_app_platform_intervene
	}

}
