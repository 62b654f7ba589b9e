package com.talrolia.genjiao.activity.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.view.View
import android.widget.AdapterView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.ImagesAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.OrderAssetRequest
import com.talrolia.genjiao.http.businessBehavior.OrderAssetResult
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.genjiao.model.ImageModel
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_order_append_comment.*
import pers.victor.ext.toast
import pub.devrel.easypermissions.EasyPermissions

/**
 * 订单追加评价
 */
class ActivityOrderAppendComment : HeadBaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Holds the image grid items that save reads back; it is lateinit and only assigned in
     * initWidgets, so save and onItemClick must not run before initWidgets.
     */
    lateinit var adapter: ImagesAdapter
    /**
     * Filled from the "orderId" extra in loadingData and sent as the request's orderid; it stays
     * empty if that extra never arrives.
     */
    var orderid: String = ""
    /**
     * Defaults to 1 when the launching intent carries no "ordertype" extra.
     */
    var ordertype: Int = 1
    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_append_comment
    }

    /**
     * The function button titled "发布" is the vFunction view that onWidgetsClick routes to save.
     */
    override fun initWidgets() {
        super.initWidgets()
        setTitle("订单追加评价")
        setFunctionVisibility(true)
        setFunctionTitle("发布")
        gvImages.onItemClickListener = this
        adapter = ImagesAdapter(this)
        // This cap of 6 matches maxSelectable(6) in the item-click picker.
        adapter.imgMaxNum = 6
        gvImages.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.vFunction -> {
                save()
            }
        }
    }

    /**
     * Checks the content, joins the uploaded image URLs, then posts the comment. On success it
     * returns result code 2000 to the caller.
     */
    fun save() {
        // Only an exactly empty text is rejected, so whitespace-only content still posts.
        if (etContent.text.toString() == "") {
            "请输入评论内容".toast()
            return
        }
        var image = ""
        // Only items with imgFlag 2 are counted; onActivityResult sets that flag after a
        // successful upload. Items with imgFlag 1 are the add slot that onItemClick reacts to. For
        // example, uploaded URLs a and b give "a,b", and no uploads give "".
        for (item in adapter.items) {
            if (item.imgFlag == 2) {
                if (image != "") {
                    image = "$image,"
                }
                image = "$image${item.imgUrl}"
            }
        }
        val request = OrderAssetRequest()
        request.token = getToken()
        request.orderid = orderid
        // toInt truncates the rating, so 3.5 stars is sent as 3.
        request.score = ratingBar.rating.toInt()
        request.content = etContent.text.toString()
        request.image = image
        // The type, flagid, assettype and the three sub-scores are fixed here. Only score,
        // content, image, orderid and ordertype change with user input or the intent.
        request.type = 3
        request.flagid = ""
        request.ordertype = ordertype
        request.productscore = 5
        request.servicescore = 5
        request.sendscore = 5
        request.assettype = 2

        http {
            url = ServiceUrl.orderAssetUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, OrderAssetResult::class.java)
                result.msg.toast()
                // The server message is toasted whatever the status. Only "ok" sets 2000 and
                // closes; otherwise the screen stays open so the user can retry.
                if (result.status == "ok") {
                    setResult(2000)
                    finish()
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {
        // orderid and ordertype must be read here before save runs, because save sends both.
        orderid = getStringExtra("orderId")
        ordertype = intent.getIntExtra("ordertype", 1)
        val goodsImg = getStringExtra("goodsImg")
        Glide.with(this)
            .load(goodsImg)
            .into(ivGoodsImg)
    }


    /**
     * Starts a new instance of this screen with request 1000. onActivityResult reloads the extras
     * when that instance finishes with 2000, which is the code its save sets on success.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityOrderAppendComment::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only a model with imgFlag 1 opens the picker; taps on uploaded images do nothing here.
        val data = adapter.getModel(position)
        if (data != null && data.imgFlag == 1) {
            // 申请相机权限
            val perms = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // With all five permissions held, the picker opens at once with request 1001.
            // Otherwise permissions are requested with code 3000, and onRequestPermissionsResult
            // opens the picker after the grant.
            if (EasyPermissions.hasPermissions(this, *perms)) {
                Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                    .maxSelectable(6)
                    .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .forResult(1001)
            } else {
                // 没有权限申请权限，
                EasyPermissions.requestPermissions(
                    this,
                    "请授权相机、存储权限后使用。",
                    3000,
                    *perms
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only camera and the two storage permissions are checked here, so the picker can open
        // even if the other two requested permissions were refused.
        if (requestCode != 3000 || !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            return
        }

        // Runs for request 3000 once the camera and storage permissions are held. Unlike the item-click path,
        // this picker allows up to 9 selections, so more than the adapter's limit of 6 can be
        // uploaded from here.
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
            .maxSelectable(9)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(1001)
    }

    private fun bindingDataToView(data: DataResult) {

    }


    /**
     * Request 1000 with result 2000 re-reads the extras. Request 1001 with RESULT_OK uploads the
     * chosen images.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Each chosen path is uploaded by its own request. An image joins the grid only when
            // its own upload succeeds, so one failure drops just that image.
            val mSelected = Matisse.obtainPathResult(data)
            // 上传图片
            for (path in mSelected) {
                // No fields are set on the upload request; the file itself goes under the form
                // name "file".
                val request = UploadImageRequest()
                http {
                    url = ServiceUrl.uploadImageUrl
                    httpType = HttpType.POST
                    body = request.parameters
                    filePath = path
                    fileName = "file"
                    success {
                        val result = Gson().fromJson(it, UploadImageResult::class.java)
                        result.msg.toast()
                        if (result.status == "ok") {
                            val model = ImageModel()
                            model.imgFlag = 2
                            model.imgPath = path
                            // imgUrl keeps the server's returned value, which save joins into the
                            // image list. imgPath keeps the local path.
                            model.imgUrl = result.data
                            addImage(model)
                        }
                    }
                    fail {
                        it.msg.toast()
                    }
                }
            }
        }
    }

    /**
     * Adds to the same adapter whose items save scans for imgFlag 2.
     */
    private fun addImage(data: ImageModel) {
        adapter?.addImage(data)
    }
}
