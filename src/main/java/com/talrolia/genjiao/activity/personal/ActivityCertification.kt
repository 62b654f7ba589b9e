/*
 * Collects identity-verification data (real name, ID number, validity date, three-part region,
 * street address and three ID-card photos) and posts it to the member auth endpoint. On start,
 * loadingData fills the fields from app.member. Tapping a photo records its slot in selecteFlag,
 * checks permissions and opens the Matisse picker with that slot as the request code.
 * onActivityResult uploads the chosen file, and bindingImage stores the returned URL. The URL goes
 * into whichever slot selecteFlag holds when the upload succeeds, not when the picker was opened.
 */
package com.talrolia.genjiao.activity.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talrolia.common.dailog.AddressDialog
import com.talrolia.common.dailog.DateDialog
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.getMid
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.dialog.IdCardTipsDialog
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.MemberAuthRequest
import com.talrolia.genjiao.http.account.MemberAuthResult
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import com.google.gson.Gson

import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

class ActivityCertification : HeadBaseActivity() {

    /**
     * Photo slot currently being picked: 1001, 1002 or 1003. It doubles as the picker request code
     * and as the key bindingImage uses to choose an ImageView and URL field.
     */
    var selecteFlag: Int = 1001

    /**
     * Server URLs of the three photos. An empty value means no photo yet, and save refuses to
     * submit while any of them is empty. They are filled either from app.member in loadingData or
     * from an upload response in bindingImage.
     */
    var zmImgUrl = ""
    var bmImgUrl = ""
    var scImgUrl = ""

    override fun initWidgets() {
        super.initWidgets()
        setTitle("")
    }

    override fun setListener() {
        super.setListener()
        // The ids registered here are the ones onWidgetsClick dispatches on; a view left out of
        // this list gets no click handling.
        click(findViewById(R.id.btnOk),
            findViewById(R.id.llYxq),
            findViewById(R.id.llAddress),
            findViewById(R.id.ivIdCardZm),
            findViewById(R.id.ivIdCardFm),
            findViewById(R.id.ivIdCardSc),
            findViewById(R.id.tvIdCardZm),
            findViewById(R.id.tvIdCardFm),
            findViewById(R.id.tvIdCardSc))
    }


    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.btnOk->save()
            R.id.llAddress->{

                // The callback writes the picked province, city and area back into tvAddress,
                // which save later splits into the request fields.
                val dialog = AddressDialog(this){province,city,area->
                    val tvAddress = findViewById<TextView>(R.id.tvAddress)
                    tvAddress.text = String.format("",province.name,city.name,area.name)
                }

                val tvAddress = findViewById<TextView>(R.id.tvAddress)
                val address = tvAddress.text
                // The region is pre-selected only when the current text splits into exactly three
                // parts, for example after loadingData or an earlier pick. Otherwise the dialog
                // opens with its own default.
                var addressArray = address.split(*charArrayOf())
                if(addressArray.size == 3){
                    dialog.setRegion(addressArray[0],addressArray[1],addressArray[2])
                }
                dialog.show()
            }
            R.id.llYxq->{
                val dialog = DateDialog(this) { date->
                    val tvYxq = findViewById<TextView>(R.id.tvYxq)
                    tvYxq.text = date
                }
                // The date already shown is passed in so the picker starts from it.
                val tvYxq = findViewById<TextView>(R.id.tvYxq)
                dialog.setDate(tvYxq.text.toString())
                dialog.show()
            }
            // Each photo view passes its own slot code, which selecteImage stores and also uses as
            // the picker request code.
            R.id.ivIdCardZm->selecteImage(1001)
            R.id.ivIdCardFm->selecteImage(1002)
            R.id.ivIdCardSc->selecteImage(1003)
            // The three tips dialogs share one text and differ only in the sample image shown.
            R.id.tvIdCardZm->{
                val dialog = IdCardTipsDialog(this)
                dialog.setTipsContent("请注意照片无遮盖，证件照片上的文字能够清晰可见")
                dialog.setTipsImgResId(R.mipmap.bit_01)
                dialog.show()
            }
            R.id.tvIdCardFm->{
                val dialog = IdCardTipsDialog(this)
                dialog.setTipsContent("请注意照片无遮盖，证件照片上的文字能够清晰可见")
                dialog.setTipsImgResId(R.mipmap.bit_02)
                dialog.show()
            }
            R.id.tvIdCardSc->{
                val dialog = IdCardTipsDialog(this)
                dialog.setTipsContent("请注意照片无遮盖，证件照片上的文字能够清晰可见")
                dialog.setTipsImgResId(R.mipmap.bit_03)
                dialog.show()
            }
        }


    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without sending
     * anything. The order is name, ID number, date, address, then the three photo URLs.
     */
    fun save(){

        val etRealname = findViewById<EditText>(R.id.etRealname)

        // Only an exactly empty string is rejected; text made only of spaces passes.
        if("".equals(etRealname.text.toString())){
            toast("真实姓名不能为空");
            return;
        }

        val etIdCard = findViewById<EditText>(R.id.etIdCard)

        if("".equals(etIdCard.text.toString())){
            toast("身份证号码不能为空");
            return;
        }

        val tvYxq = findViewById<TextView>(R.id.tvYxq)

        if("".equals(tvYxq.text.toString())){
            toast("");
            return;
        }

        val tvAddress = findViewById<TextView>(R.id.tvAddress)
        // The address counts as filled only when it splits into exactly three parts. Those same
        // three parts become province, city and area below, so indices 0 to 2 are safe after this
        // check.
        var addressArray = tvAddress.text.split(*charArrayOf())
        if(addressArray.size != 3){
            toast("地址不能为空");
            return;
        }



        if("".equals(zmImgUrl)){
            toast("身份证正面照不能为空");
            return;
        }

        if("".equals(bmImgUrl)){
            toast("身份证背面照不能为空");
            return;
        }

        if("".equals(scImgUrl)){
            toast("手持身份证照不能为空");
            return;
        }



        val requestParams = MemberAuthRequest()

        requestParams.token = getToken()
        requestParams.realname = findViewById<EditText>(R.id.etRealname).text.toString()
        requestParams.province = addressArray[0]
        requestParams.city = addressArray[1]
        requestParams.area = addressArray[2]
        requestParams.indentity = findViewById<EditText>(R.id.etIdCard).text.toString()
        // indentityflag is always sent as 0 from this screen.
        requestParams.indentityflag = 0
        requestParams.overtime = findViewById<TextView>(R.id.tvYxq).text.toString()
        requestParams.fontimg = zmImgUrl
        requestParams.backimg = bmImgUrl
        requestParams.handimg = scImgUrl
        requestParams.address = findViewById<EditText>(R.id.etAddress).text.toString()

        // The request is asynchronous. The screen stays open until the success branch sees the
        // matching status.
        http {
            url =  ServiceUrl.memberAuthUrl
            httpType = HttpType.POST
            body = requestParams.parameters
            success {
                val result = Gson().fromJson(it, MemberAuthResult::class.java)
                toast(result.msg)
                if(result.status == ""){
                    // Result code 2000 is the value onActivityResult checks, together with request
                    // code 1000 from skinActivity, to reload the form.
                    setResult(2000)
                    finish()
                }

            }
            fail {
                toast(it.msg)
            }
        }

    }

    /**
     * selecteFlag is set before the permission check so that onRequestPermissionsResult can reopen
     * the picker for the same slot.
     */
    private fun selecteImage(action:Int){

        selecteFlag = action

        val perms = arrayOf(Manifest.permission.CAMERA,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)

        // With all five permissions granted, the picker opens for one image with camera capture
        // allowed. The GIF size filter is applied and the orientation is locked to portrait. Its
        // result returns to onActivityResult with requestCode equal to action. Otherwise
        // permissions are requested under code 3000.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Already have permission, do the thing

            Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, ""))
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(action)

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "授权能后方可使用，谢谢。",
                3000, *perms)
        }



    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Does nothing when app.member is null. Copying the three stored URLs lets save pass its photo
     * checks without uploading again.
     */
    private fun loadingData(){
        if(app?.member != null){
            var member = app?.member!!
            findViewById<EditText>(R.id.etRealname).setText(member.realname)
            findViewById<EditText>(R.id.etIdCard).setText(member.indentity)
            findViewById<TextView>(R.id.tvYxq).setText(member.overtime)

            val address = String.format("",member.province,member.city,member.area);
            findViewById<TextView>(R.id.tvAddress).setText(address)

            zmImgUrl = member.fontimg
            bmImgUrl = member.backimg
            scImgUrl = member.handimg

            findViewById<EditText>(R.id.etAddress).setText(member.address)

            Glide.with(this).load(member.fontimg).placeholder(R.mipmap.bit_15).into(findViewById<ImageView>(R.id.ivIdCardZm))
            Glide.with(this).load(member.backimg).placeholder(R.mipmap.bit_15).into(findViewById<ImageView>(R.id.ivIdCardFm))
            Glide.with(this).load(member.handimg).placeholder(R.mipmap.bit_15).into(findViewById<ImageView>(R.id.ivIdCardSc))



        }

    }

    override fun bindLayout(): Int {
        return R.layout.activity_certification
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }


    private fun bindingDataToView(data: DataResult) {

    }

    /**
     * Opens another instance of this screen with request code 1000. When that instance finishes
     * with 2000, as save does, this one reloads its fields from app.member.
     */
    fun skinActivity(position: Int) {
        val intent = Intent()

        intent.setClass(this@ActivityCertification, ActivityCertification::class.java)
        startActivityForResult(intent, 1000)
    }

    /**
     * Only a reply to request 3000 that grants camera and storage reopens the picker. It uses the
     * slot stored in selecteFlag.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3000 && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, ""))
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(selecteFlag)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A child started by skinActivity that saved successfully triggers a reload of the fields.
        if(requestCode == 1000 && resultCode == 2000){
            loadingData()
        }

        // The picker result is recognised because its request code equals the current selecteFlag.
        // Only the first path is read, since maxSelectable is 1.
        if (requestCode == selecteFlag && resultCode == Activity.RESULT_OK) {
            val mSelected = Matisse.obtainPathResult(data)
            var imgPath = mSelected[0]

            var requestParams = UploadImageRequest()

            requestParams.token = getToken()
            requestParams.flag = 1
            requestParams.mid = getMid()

            http {
                url =  ServiceUrl.uploadImageUrl
                httpType = HttpType.POST
                body = requestParams.parameters
                // The chosen file is sent as multipart field "file" alongside the token, mid and
                // flag 1.
                filePath = imgPath
                fileName = "file"
                success {
                    val result = Gson().fromJson(it, UploadImageResult::class.java)
                    toast(result.msg)
                    // Only on the matching status is the returned URL handed to bindingImage; any
                    // other status just shows the message.
                    if(result.status == ""){
                        bindingImage(result.data)
                    }
                }
                fail {
                    toast(it.msg)
                }
            }
        }
    }

    /**
     * Routes the uploaded URL by selecteFlag. For example, 1002 loads the image into ivIdCardFm
     * and sets bmImgUrl. Any other value is ignored.
     */
    fun bindingImage(imgUrl:String){
        //加载图片
        when(selecteFlag){
            1001->{
                Glide.with(this).load(imgUrl).placeholder(R.mipmap.bit_15).into(findViewById<ImageView>(R.id.ivIdCardZm))
                zmImgUrl = imgUrl
            }
            1002->{
                Glide.with(this).load(imgUrl).placeholder(R.mipmap.bit_15).into(findViewById<ImageView>(R.id.ivIdCardFm))
                bmImgUrl = imgUrl
            }
            1003->{
                Glide.with(this).load(imgUrl).placeholder(R.mipmap.bit_15).into(findViewById<ImageView>(R.id.ivIdCardSc))
                scImgUrl = imgUrl
            }
        }

    }
}
