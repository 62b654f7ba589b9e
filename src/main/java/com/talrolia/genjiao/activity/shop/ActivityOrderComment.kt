/*
 * Lets the user rate an order and publish a written review with photos attached. Launch extras
 * supply the order id, the order type and a goods image shown at the top. Tapping a grid cell
 * whose model has imgFlag 1 checks permissions and opens the Matisse picker. Each picked path is
 * uploaded on its own, and each successful upload joins the grid as an imgFlag 2 model carrying
 * the server URL. The publish button runs save, which sends those URLs, the four ratings and the
 * text in one POST and, on status "ok", finishes with result code 2000.
 */
package com.talrolia.genjiao.activity.shop

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.CHANGE_WIFI_STATE
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.AdapterView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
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
import kotlinx.android.synthetic.main.activity_order_comment.*
import pers.victor.ext.toast
import pub.devrel.easypermissions.EasyPermissions

class ActivityOrderComment : HeadBaseActivity(), AdapterView.OnItemClickListener {
    lateinit var adapter: ImagesAdapter
    /**
     * Filled from the "orderId" extra in loadingData and sent as request.orderid.
     */
    var orderid = ""
    /**
     * Overwritten in loadingData from the "ordertype" extra, which also falls back to 1 when
     * absent.
     */
    var ordertype = 1

    override fun initWidgets() {
        super.initWidgets()
        setTitle("订单评价")
        setFunctionVisibility(true)
        // The function button is vFunction, whose click in onWidgetsClick runs save.
        setFunctionTitle("发布")

        // Grid taps are handled by this activity's onItemClick, which opens the picker.
        gvImages.onItemClickListener = this
        adapter = ImagesAdapter(this)
        // Caps the adapter at six images, the same limit onItemClick passes to maxSelectable.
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

    fun save() {
        // Only an exactly empty string is rejected, so whitespace-only content still gets through.
        if (etContent.text.toString() == "") {
            toast("请输入评论内容")
            return
        }
        var images = ""
        // Only imgFlag 2 models, which onActivityResult creates after a successful upload,
        // contribute, so uploaded URLs u1 and u2 give "u1,u2" and no uploads give an empty image
        // field.
        for (model in adapter.items) {
            if (model.imgFlag == 2) {
                if (images != "") {
                    images += ","
                }
                images += model.imgUrl
            }
        }
        val request = OrderAssetRequest()
        request.token = getToken()
        request.orderid = orderid
        // Ratings are truncated by toInt, so 3.5 stars is sent as 3; the same holds for the three
        // other rating bars.
        request.score = ratingBar.rating.toInt()
        request.content = etContent.text.toString()
        request.image = images
        request.type = 1
        request.flagid = ""
        request.ordertype = ordertype
        request.productscore = ratingBar1.rating.toInt()
        request.servicescore = ratingBar2.rating.toInt()
        request.sendscore = ratingBar3.rating.toInt()
        // A checked box sends assettype 1, an unchecked one sends 2.
        request.assettype = if (cbType.isChecked) {
            1
        } else {
            2
        }
        http {
            url = ServiceUrl.orderAssetUrl
            httpType = HttpType.POST
            body = request.getParameters()
            // The server message is toasted for every parsed response, but only status "ok" sets
            // result 2000 and closes the screen, which lets the launching screen's
            // onActivityResult react.
            success {
                val model = Gson().fromJson(it, OrderAssetResult::class.java)
                toast(model.msg)
                if (model.status == "ok") {
                    setResult(2000)
                    finish()
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Also rerun by onActivityResult when a screen started from skinActivity returns 2000,
     * re-reading this activity's own extras and reloading the goods image.
     */
    private fun loadingData() {
        orderid = getStringExtra("orderId")
        ordertype = intent.getIntExtra("ordertype", 1)
        val goodsImg = getStringExtra("goodsImg")
        Glide.with(this).load(goodsImg).into(ivGoodsImg)
    }

    /**
     * Starts a new instance under request code 1000, and when that instance saves successfully it
     * returns 2000.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityOrderComment::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // A null model from getModel makes the tap do nothing, as does any model whose imgFlag is
        // not 1.
        val model = adapter.getModel(position)
        if (model != null) {
            if (model.imgFlag == 1) {
                val perms = arrayOf<String>(CAMERA, CALL_PHONE, CHANGE_WIFI_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                // All five permissions must already be held for the picker to open straight away.
                if (EasyPermissions.hasPermissions(this, *perms)) {
                    // Images only, with camera capture saved through the app's file provider
                    // authority, at most six picks and GIFs filtered at 320 by 320 and 5 * K * K
                    // bytes; results come back to onActivityResult under 1001.
                    Matisse.from(this)
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .capture(true)
                            .captureStrategy(
                                    CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                            .maxSelectable(6)
                            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(
                                    resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .forResult(1001)
                } else {
                    // Request code 3000 is checked when the result arrives in
                    // onRequestPermissionsResult.
                    EasyPermissions.requestPermissions(this, "请授权相机、存储权限后使用。", 3000, *perms)
                }
            }
        }
    }

    /**
     * For request 3000 this checks only CAMERA and the two storage permissions, three of the five
     * that onItemClick requires before opening the picker itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker opens for request 3000 once the camera and storage permissions are held, and
        // here allows 9 picks.
        if (requestCode != 3000 || !EasyPermissions.hasPermissions(this, CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)) {
            return
        }
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                .maxSelectable(9)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(
                        resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pairs with skinActivity's request 1000 and the 2000 result that save sets on success.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Each picked path gets its own upload request, so a failure for one path toasts its
            // message and leaves the others unaffected.
            val localList = Matisse.obtainPathResult(data)
            for (s in localList) {
                val request = UploadImageRequest()
                http {
                    url = ServiceUrl.uploadImageUrl
                    httpType = HttpType.POST
                    body = request.parameters
                    filePath = s
                    fileName = "file"
                    success {
                        val model = Gson().fromJson(it, UploadImageResult::class.java)
                        toast(model.msg)
                        if (model.status == "ok") {
                            val imageModel = ImageModel()
                            // imgFlag 2 is what save filters on to include imgUrl, while imgPath
                            // keeps the local file path.
                            imageModel.imgFlag = 2
                            imageModel.imgPath = s
                            imageModel.imgUrl = model.data

                            addImage(imageModel)
                        }
                    }
                    fail {
                        toast(it.msg)
                    }
                }
            }
        }
    }

    fun addImage(data: ImageModel) {
        adapter.addImage(data)
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_comment
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
