/*
 * Builds the form for listing a pet for sale and gathers its entries into one SellPetRequest held
 * in `data`. `next()` checks the form, copies the views into `data` and passes it to
 * ActivityPublishSellfavorsOk. Vaccine and deworming records live in two mutable lists that are
 * shared with their adapters, so adding, deleting or dating a row changes those lists in place. A
 * SellPetRequest passed in as an extra is shown through `loadingData`, and the settings screen
 * sends personality fields back under result 3000, which are merged into `data`. For parent
 * photos, `selecteImage` stores the parent in `selecteFlag`, opens Matisse and uploads the picked
 * file, and `bindingImage` then uses the same flag to send the returned URL to `ivMan` or
 * `ivWoman`.
 */
package com.talrolia.genjiao.activity.personal

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.talrolia.common.dailog.AddressDialog
import com.talrolia.common.dailog.DateDialog
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.common.dailog.model.ItemModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.pet.VaccineAdapter
import com.talrolia.genjiao.adapter.pet.WormAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.genjiao.http.pet.SellPetRequest
import com.talrolia.genjiao.http.pet.TypeEntity
import com.talrolia.genjiao.http.pet.VaccineEntity
import com.talrolia.genjiao.http.pet.WormEntity
import com.talrolia.genjiao.utils.CustomLinearLayoutManager
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_publish_sellfavors.*

import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

class ActivityPublishSellfavors:HeadBaseActivity() {

    /**
     * Purity level picked through `llCz`: 1, 2 or 3. A value of 2 or 3 shows `llCode` and makes
     * `etId` required in `next()`.
     */
    var pzFlag = 0
    /**
     * Category picked through `llPzType`. It stays 0 until a choice is made; otherwise it is 1, 2
     * or 3 from the dialog item ids, and it decides which of the app's type lists fills the breed
     * dialog.
     */
    var pzType = 0
    /**
     * Value is 1 or 2 from the sex dialog. `loadingData` shows any value other than 1 as 公主.
     */
    var sex = 0
    /**
     * The value is also the Matisse request code, and it is read again when the upload response
     * arrives.
     */
    var selecteFlag = 1001 // 1001 父亲  1002 母亲
    /**
     * `manUrl` and `womanUrl` hold the URLs returned by the upload, not local file paths; an empty
     * string means no photo yet, and `next()` rejects that.
     */
    var manUrl = ""
    var womanUrl = ""
    /**
     * The petid of the chosen breed. It is cleared when the category changes so that a breed from
     * the old category is not kept.
     */
    var pzId = ""

    /**
     * The one request object that the dialogs, `next()` and the result handlers all write to.
     * `initData` replaces it when an extra is present.
     */
    var data = SellPetRequest()
    lateinit var adapterVaccine: VaccineAdapter
    lateinit var adapter: WormAdapter
    /**
     * Both lists are passed by reference to their adapters, so the adapter and this activity see
     * the same entries.
     */
    var dataVaccines = ArrayList<VaccineEntity>()
    var datas = ArrayList<WormEntity>()
    /**
     * In each listener, clickfalg 1 with action 0 asks for confirmation and then removes the row,
     * and action 1 appends a blank row. clickfalg 2 opens a date dialog filled with the row's
     * current date and writes the picked date into that row.
     */
    override fun initWidgets() {
        super.initWidgets()
        setTitle("发布售宠")

        var linearLayoutManager = CustomLinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rvYmData.layoutManager = linearLayoutManager
        // One blank entry is added first so the list starts with a single editable row.
        dataVaccines.add(VaccineEntity())
        adapterVaccine = VaccineAdapter(this,dataVaccines)
        adapterVaccine.onItemClickListener = object :VaccineAdapter.OnItemClickListener{
            // Here `data` is the clicked row and hides the activity's `data` field, so the date
            // callback below writes to the row object, not to the SellPetRequest.
            override fun onItemClick(data: VaccineEntity, clickfalg: Int, action: Int) {
                when(clickfalg){
                    1-> {//删除或者新增
                        if(action==0){
                            var cd =
                                CommonDialog("删除疫苗", "您确定要删除吗？", this@ActivityPublishSellfavors) {
                                    // The row is removed with List.remove, which matches by
                                    // equals, and notifyDataSetChanged then rebinds the whole
                                    // list.
                                    dataVaccines.remove(data)
                                    adapterVaccine.notifyDataSetChanged()
                                }
                            cd.show()
                        }else if(action==1){
                            dataVaccines.add(VaccineEntity())
                            adapterVaccine.notifyDataSetChanged()
                        }
                    }
                    2-> { //选择接种日期
                        // The date is written into the same object that is stored in
                        // `dataVaccines`, so the change shows after the refresh.
                        var dd = DateDialog(this@ActivityPublishSellfavors) { date ->
                            data.injection = date
                            adapterVaccine.notifyDataSetChanged()
                        }
                        dd.setDate(data.injection)
                        dd.show()
                    }
                }
            }
        }
        rvYmData.adapter = adapterVaccine

        var linearLayoutManager1 = CustomLinearLayoutManager(this)
        linearLayoutManager1.orientation = LinearLayoutManager.VERTICAL
        rvQcData.layoutManager = linearLayoutManager1
        datas.add(WormEntity())
        adapter = WormAdapter(this,datas)
        // Same handling as the vaccine list; here `WormEntity.injection` holds the deworming date.
        adapter.onItemClickListener = object :WormAdapter.OnItemClickListener{
            override fun onItemClick(data: WormEntity, clickfalg: Int, action: Int) {
                when(clickfalg){
                    1-> {//删除或者新增
                        if(action==0){
                            var cd =
                                CommonDialog("删除驱虫", "您确定要删除吗？", this@ActivityPublishSellfavors) {
                                    datas.remove(data)
                                    adapter.notifyDataSetChanged()
                                }
                            cd.show()
                        }else if(action==1){
                            datas.add(WormEntity())
                            adapter.notifyDataSetChanged()
                        }
                    }
                    2-> { //选择接种日期
                        var dd = DateDialog(this@ActivityPublishSellfavors) { date ->
                            data.injection = date
                            adapter.notifyDataSetChanged()
                        }
                        dd.setDate(data.injection)
                        dd.show()
                    }
                }
            }
        }
        rvQcData.adapter = adapter
    }

    /**
     * `click` sends the listed views to `onWidgetsClick`. The switches below only change section
     * visibility; `next()` reads their checked state again when it builds the request.
     */
    override fun setListener() {
        super.setListener()
        click(btnNext,llPzType,llPz,llSex,llBirthday,ivMan,ivWoman,llCz,
            llSetting,llCity)

        sQcty.setOnCheckedChangeListener { buttonView, isChecked ->
            llQcty.visibility = if(isChecked) View.VISIBLE else View.GONE
        }
        sKy.setOnCheckedChangeListener { buttonView, isChecked ->
            llKy.visibility = if(isChecked) View.VISIBLE else View.GONE
        }
        sJzym.setOnCheckedChangeListener { buttonView, isChecked ->
            rvYmData.visibility = if(isChecked) View.VISIBLE else View.GONE
        }
        sQc.setOnCheckedChangeListener { buttonView, isChecked ->
            rvQcData.visibility = if(isChecked) View.VISIBLE else View.GONE
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.btnNext->{
                next()
            }
            R.id.llPzType->{ //宠物类型
                // Picking a category resets the breed text and `pzId`, so the breed has to be
                // chosen again.
                var id = ItemDialog(this@ActivityPublishSellfavors) { item ->
                    tvPzType.setText(item.name)
                    // The item ids are the strings "1" to "3", so toInt gives 1 to 3.
                    pzType = item.id.toInt()
                    tvPz.setText("")
                    pzId=""
                }
                var data = ArrayList<ItemData>()
                data.add(ItemData("1","猫咪"))
                data.add(ItemData("2","狗狗"))
                data.add(ItemData("3","奇宠"))
                id.showDialog(data)
            }
            R.id.llPz->{//宠物品种
                // A `pzType` of 0 means no category has been picked, so there is no breed list to
                // show yet.
                if(pzType==0){
                    toast("请先选择售宠类型")
                    return
                }
                var idp = ItemDialog(this@ActivityPublishSellfavors) { item ->
                    tvPz.setText(item.name)
                    pzId = item.id
                }
                var dataP = ArrayList<ItemData>()
                var list : List<TypeEntity>? = null
                when(pzType){
                    1->{
                        // The `!!` throws a NullPointerException if `app` or its cat type list is
                        // null.
                        list = app?.catTypes!!;
                        for (type:TypeEntity in list) {
                            // Each item is built as (petid, name), so `item.id` in the callback is
                            // the petid that is stored in `pzId`.
                            dataP.add(ItemData(type.petid,type.name))
                        }
                    }
                    2->{
                        list = app?.dogTypes!!;
                        for (type:TypeEntity in list) {
                            dataP.add(ItemData(type.petid,type.name))
                        }
                    }
                    3->{
                        list = app?.petTypes!!;
                        for (type:TypeEntity in list) {
                            dataP.add(ItemData(type.petid,type.name))
                        }
                    }
                }
                idp.showDialog(dataP)
            }
            R.id.llSex->{//性别
                var id = ItemDialog(this@ActivityPublishSellfavors) { item ->
                    tvSex.setText(item.name)
                    sex = item.id.toInt()
                }
                var data = ArrayList<ItemData>()
                data.add(ItemData("1","王子"))
                data.add(ItemData("2","公主"))
                id.showDialog(data)
            }
            R.id.llBirthday->{//选择出生日期
                var ddd = DateDialog(this@ActivityPublishSellfavors) { date ->
                    tvBirthday.setText(date)
                }
                // The dialog starts from the current text, which is empty before the first choice.
                ddd.setDate(tvBirthday.text.toString())
                ddd.show()
            }
            R.id.llCz->{//血统品种
                var iddd = ItemDialog(this@ActivityPublishSellfavors) { item ->
                    tvCz.setText(item.name)
                    pzFlag = item.id.toInt()
                    llCode.visibility = GONE
                    // Values 2 and 3 show the CKU or chip number row; value 1 leaves it hidden.
                    if(pzFlag==2||pzFlag==3){
                        llCode.visibility = VISIBLE
                    }
                }
                var data = ArrayList<ItemData>()
                data.add(ItemData("1","宠物级"))
                data.add(ItemData("2","血统级"))
                data.add(ItemData("3","赛级"))
                iddd.showDialog(data)
            }
            R.id.llSetting->{//设置性格信息
                // The settings screen gets the whole current `data`. Its reply comes back under
                // result code 3000 and is handled in `onActivityResult`.
                var intentPP = Intent(this@ActivityPublishSellfavors,ActivityPublishSellfavorSetting::class.java)
                intentPP.putExtra("data",data)
                startActivityForResult(intentPP,1000)
            }
            R.id.llCity->{//常住地址栏
                var ID = AddressDialog(this@ActivityPublishSellfavors) { province: ItemModel, city: ItemModel, county: ItemModel ->
                    data.province = province.name
                    data.city = city.name
                    data.area = county.name
                    tvCity.setText(String.format("%s-%s-%s",province.name,city.name,county.name))
                }
                ID.show()
            }
            R.id.ivMan->{
                selecteImage(1001)
            }
            R.id.ivWoman->{
                selecteImage(1002)
            }
            else -> {
            }
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast. For example, a
     * blank name shows only 请输入售宠名称. Only after every check passes are the view values copied into
     * `data` and the confirm screen opened with request code 1000.
     */
    fun next(){
        if(etGoodsName.text.toString()==""){
            toast("请输入售宠名称")
            return
        }
        // The price must parse as a Double: "12.5" passes, while "abc" or an empty field fails.
        if(etPrice.text.toString().toDoubleOrNull()==null){
            toast("请输入售宠价格")
            return
        }
        if(tvPzType.text.toString()==""){
            toast("请选择售宠类型")
            return
        }
        if(tvPz.text.toString()==""){
            toast("请选择售宠品种")
            return
        }
        if(tvSex.text.toString()==""){
            toast("请选择售宠性别")
            return
        }
        if(tvBirthday.text.toString()==""){
            toast("请选择售宠出生日期")
            return
        }
        if(tvCity.text.toString()==""){
            toast("请选择售宠出生地址")
            return
        }

        if(tvCz.text.toString()==""){
            toast("请选择售宠血统品种")
            return
        }
        // The check `>= 2` covers both 血统级 (2) and 赛级 (3).
        if(pzFlag>=2){ //当血统纯度为血统级或者赛级时 CHIPNUm和CKU为必填字段
            if(etId.text.toString()=="") {
                toast("请输入售宠CKU编号或者芯片号")
                return
            }
        }
        if(sJzym.isChecked){
            // Every row needs both a date and a brand. The blank starting row fails this check
            // whenever the switch is on.
            for ( vac:VaccineEntity in dataVaccines) {
                if(vac.injection==""||vac.brand==""){
                    toast("请认证填写接种疫苗信息")
                    return
                }
            }
        }
        if(sQc.isChecked){
            for (worm:WormEntity in datas) {
                if(worm.injection==""||worm.brand==""){
                    toast("请认证填写驱虫信息")
                    return
                }
            }
        }
        // These three fields are filled only by the settings screen's 3000 reply or by loaded
        // data.
        if(data.food=="" || data.features=="" || data.appearance==""){ //喂养 性格 体型
            toast("请设置宠物各项指票")
            return
        }
        if(etMan.text.toString()==""){
            toast("请输入售宠父亲名称")
            return
        }
        if(manUrl==""){
            toast("请选择售宠父亲照片")
            return
        }
        if(etWoman.text.toString()==""){
            toast("请输入售宠母亲名称")
            return
        }
        if(womanUrl==""){
            toast("请选择售宠母亲照片")
            return
        }
        // The fees are checked only when the matching transport switch is on.
        if(sQcty.isChecked){ //启用汽运
            if(etYf.text.toString().toDoubleOrNull()==null){
                toast("请输入汽运费用")
                return
            }
        }
        if(sKy.isChecked){ //空运
            if(etYf2.text.toString().toDoubleOrNull()==null){
                toast("请输入空运费用")
                return
            }
        }


        data.petname = etGoodsName.text.toString();
        data.price = etPrice.text.toString().toDouble()
        data.type = pzType
        data.typeid = pzId
        data.sex = sex
        data.birthday = tvBirthday.text.toString()
        data.pureflag = pzFlag
        data.chipnum = etId.text.toString()
        // The live lists are passed by reference only when the vaccine or deworming switches are
        // on; otherwise an empty list is sent.
        data.vaccine = if(sJzym.isChecked) dataVaccines else ArrayList()
        data.worm = if(sQc.isChecked) datas else ArrayList()
        data.father = etMan.text.toString()
        data.fatherimg = manUrl
        data.mother = etWoman.text.toString()
        data.motherimg = womanUrl
        // rbSfjy1 maps to 1 here, matching loadingData, which checks rbSfjy1 when birthflag == 1.
        data.birthflag = if(rbSfjy1.isChecked) 1 else 0
        data.doorflag = if(sMjzt.isChecked) 1 else 0 //是否支持上门交宠 1支持 0不支持
        data.carflag = if(sQcty.isChecked) 1 else 0 //是否支持汽车运输
        data.airflag = if(sKy.isChecked) 1 else 0//是否支持航空运输
        // Fees are written whenever the text is a number, even if that transport switch is off.
        // Otherwise any earlier fee stays on data.
        if(etYf.text.toString().toDoubleOrNull()!=null){
            data.carfee = etYf.text.toString().toDouble()//汽运运费
        }
        if(etYf2.text.toString().toDoubleOrNull()!=null){
            data.airfee = etYf2.text.toString().toDouble()//空运运费
        }
        // The confirm screen can reply with 2000, which reloads the form, or 4000, which closes
        // this screen as well.
        var intentPP = Intent(this@ActivityPublishSellfavors,ActivityPublishSellfavorsOk::class.java)
        intentPP.putExtra("data",data)
        startActivityForResult(intentPP,1000)
    }

    /**
     * When a SellPetRequest extra is present, the form opens filled with that request; with no
     * extra it starts blank.
     */
    override fun initData() {
        super.initData()
        if(intent.getSerializableExtra("data")!=null){
            data = intent.getSerializableExtra("data") as SellPetRequest
            loadingData()

        }
    }
    /**
     * Reverses `next()`: it writes `data` back into the views and the selection fields. The breed
     * name is found by matching petid in the app's list for the category. If nothing matches,
     * `tvPz` is left as it is, so it may stay empty and `next()` will ask for the breed again.
     */
    private fun loadingData() {
        if(data!=null) {
            etGoodsName.setText(data.petname)
            etPrice.setText(data.price.toString())

            pzType = data.type
            pzId = data.typeid
            when (pzType) {
                1 -> {
                    tvPzType.setText("猫咪")
                    var temp =
                        app!!.catTypes.find { entity -> return@find entity.petid == pzId }
                    if (temp != null) {
                        tvPz.setText(temp.name)
                    }
                }

                2 -> {
                    tvPzType.setText("狗狗")
                    var temp =
                        app!!.dogTypes.find { entity -> return@find entity.petid == pzId }
                    if (temp != null) {
                        tvPz.setText(temp.name)
                    }
                }

                3 -> {
                    tvPzType.setText("奇宠")
                    var temp =
                        app!!.petTypes.find { entity -> return@find entity.petid == pzId }
                    if (temp != null) {
                        tvPz.setText(temp.name)
                    }
                }
            }
            sex = data.sex
            // Any sex value other than 1 shows as 公主.
            tvSex.setText(if (sex == 1) "王子" else "公主")
            pzFlag = data.pureflag
            llCode.visibility = GONE
            if (pzFlag == 2 || pzFlag == 3) {
                llCode.visibility = VISIBLE
                etId.setText(data?.chipnum)
            }
            when (pzFlag) {
                1 -> {
                    tvCz.setText("宠物级")

                }

                2 -> {
                    tvCz.setText("血统级")
                }

                3 -> {
                    tvCz.setText("赛级")
                }
            }
            tvBirthday.setText(data.birthday)
            tvCity.setText(String.format("%s-%s-%s", data.province, data.city, data.area))
            // Both switches are reset first. A non-empty saved list turns its switch on and
            // replaces the rows with the saved entries; an empty list brings back the single blank
            // row.
            sJzym.isChecked = false
            rvYmData.visibility = GONE
            if (data?.vaccine?.size!! > 0) {
                sJzym.isChecked = true
                rvYmData.visibility = VISIBLE
                dataVaccines.clear()
                // addAll adds the same entry objects, so later edits in the list change the
                // objects held by `data.vaccine`.
                dataVaccines.addAll(data!!.vaccine)
                adapterVaccine.notifyDataSetChanged()
            } else {
                dataVaccines.clear()
                dataVaccines.add(VaccineEntity())
                adapterVaccine.notifyDataSetChanged()
            }
            sQc.isChecked = false
            rvQcData.visibility = GONE
            if (data?.worm?.size!! > 0) {
                sQc.isChecked = true
                rvQcData.visibility = VISIBLE
                datas.clear()
                datas.addAll(data!!.worm)
                adapter.notifyDataSetChanged()
            } else {
                datas.clear()
                datas.add(WormEntity())
                adapter.notifyDataSetChanged()
            }
            etMan.setText(data.father)
            etWoman.setText(data.mother)
            // A birthflag of 1 checks `rbSfjy1` and 0 checks `rbSfjy2`; any other value sets both
            // to false.
            rbSfjy1.isChecked = data.birthflag == 1
            rbSfjy2.isChecked = data.birthflag == 0

            sMjzt.isChecked = data.doorflag == 1
            sQcty.isChecked = data.carflag == 1
            sKy.isChecked = data.airflag == 1
            // Visibility is set directly here as well as by the switch listeners, because a
            // CompoundButton listener runs only when the checked state actually changes.
            llQcty.visibility = if (sQcty.isChecked) View.VISIBLE else View.GONE
            llKy.visibility = if (sKy.isChecked) View.VISIBLE else View.GONE
            manUrl = data.fatherimg
            womanUrl = data.motherimg
            // The fees are shown through the stored number's toString, so 25.0 appears as "25.0".
            etYf.setText(data?.carfee.toString())
            etYf2.setText(data?.airfee.toString())

            // The placeholder image is shown while Glide loads the stored URL.
            Glide.with(this).load(manUrl).placeholder(R.mipmap.bit_15).into(ivMan)
            Glide.with(this).load(womanUrl).placeholder(R.mipmap.bit_15).into(ivWoman)
        }
    }

    private fun bindingDataToView(data: DataResult) {
    }

    /**
     * Opens a new copy of this activity with request code 1000 and no extra, so that copy starts
     * with a blank form.
     */
    fun skinActivity(position: Int) {
        var intentPP = Intent(this@ActivityPublishSellfavors,ActivityPublishSellfavors::class.java)
        startActivityForResult(intentPP,1000)
    }

    /**
     * The flag is stored before anything else so that the Matisse request code and the later
     * `bindingImage` both use it. If any listed permission is missing, a request is made with code
     * 3000 and picking continues in `onRequestPermissionsResult`.
     */
    private fun selecteImage(action:Int) {
        selecteFlag = action;
        val perms: Array<String> = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Only one image can be picked, and the camera capture goes through the given file
            // provider authority. `forResult(action)` makes the request code 1001 or 1002.
            Matisse.from(this).choose(MimeType.ofImage(), false) //照片
                .countable(true) //true:选中后显示数字;false:选中后显示对号
                .capture(true) //选择照片时，是否显示拍照
                .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider")) //参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .maxSelectable(1) // 配置你想要设置的最大选择数
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size)) //列表中每个预期项目的大小 RecyclerView
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //应该使用的首选方向
                .thumbnailScale(0.85f) //显示图片的比例
                .imageEngine(GlideEngine()) //使用的图像加载引擎
                .originalEnable(true) //允许原图
                .maxOriginalSize(10) //按M为单位
                .forResult(action) //启动Matisse活动并在onActivityResult()中获取选择
        } else {
            EasyPermissions.requestPermissions(
                this,
                "授权能后方可使用，谢谢。",
                3000,
                *perms
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker is opened again when the permission request code comes back and the
        // camera and storage permissions are held. It reuses selecteFlag from the earlier
        // selecteImage call so the upload result still reaches the right parent photo.
        if(requestCode == 3000 && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            Matisse.from(this).choose(MimeType.ofImage(), false) //照片
                .countable(true) //true:选中后显示数字;false:选中后显示对号
                .capture(true) //选择照片时，是否显示拍照
                .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider")) //参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .maxSelectable(1) // 配置你想要设置的最大选择数
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size)) //列表中每个预期项目的大小 RecyclerView
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //应该使用的首选方向
                .thumbnailScale(0.85f) //显示图片的比例
                .imageEngine(GlideEngine()) //使用的图像加载引擎
                .originalEnable(true) //允许原图
                .maxOriginalSize(10) //按M为单位
                .forResult(selecteFlag) //启动Matisse活动并在onActivityResult()中获取选择
        }
    }

    /**
     * Request code 1000 is used for both the settings screen and the confirm screen, so the result
     * code decides which branch runs. Photo results are told apart by request code 1001 or 1002.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 2000 draws the views again from the current `data`. Any view edits that `next()`
        // has not yet copied into `data` are overwritten.
        if(requestCode == 1000 && resultCode == 2000){
            loadingData()
        }
        // Result 4000 passes 2000 back to this screen's caller and closes it.
        if(requestCode == 1000 && resultCode == 4000){
            setResult(2000)
            finish()
        }

        if(requestCode == 1000 && resultCode == 3000){
            // Only the personality and body fields are copied, so the form fields already in
            // `this.data` stay as they are. The `!!` expects the reply to carry an Intent.
            var goods = data!!.getSerializableExtra("data") as SellPetRequest
            this.data.sticky = goods.sticky
            this.data.friendly = goods.friendly
            this.data.lovely = goods.lovely
            this.data.actively = goods.actively
            this.data.trainly = goods.trainly
            this.data.demandly = goods.demandly
            this.data.funny = goods.funny
            this.data.celebrity = goods.celebrity
            this.data.food = goods.food
            this.data.features = goods.features
            this.data.appearance = goods.appearance
            this.data.weight = goods.weight
            this.data.length = goods.length
            this.data.height = goods.height
        }

        // Only the first path is used, matching `maxSelectable(1)`. The file is posted in the
        // "file" part along with token, mid and flag 1. Every successful response shows its msg,
        // and the image is bound only when the status is "ok".
        if (requestCode == selecteFlag && resultCode == RESULT_OK) {
            var paths = Matisse.obtainPathResult(data)
            var path = paths.get(0)
            var re = UploadImageRequest()
            re.token = token
            re.flag = 1
            re.mid = mid
            http {
                url = ServiceUrl.uploadImageUrl
                httpType = HttpType.POST
                body = re.parameters
                filePath = path
                fileName = "file"
                success {
                    val result = Gson().fromJson(it, UploadImageResult::class.java)
                    toast(result.msg)
                    when (result.status) {
                        "ok" -> {
                            bindingImage(result.data)
                        }
                    }
                }
                fail {
                    toast(it.msg)
                }
            }
        }
    }

    /**
     * The flag is read when the upload response arrives, not when the photo was picked. Picking
     * the other parent before the response arrives would send the URL to that parent.
     */
    fun bindingImage(imgUrl:String){
        when(selecteFlag){
            1001->{
                Glide.with(this).load(imgUrl).placeholder(R.mipmap.bit_15).into(ivMan)
                manUrl = imgUrl
            }
            1002->{
                Glide.with(this).load(imgUrl).placeholder(R.mipmap.bit_15).into(ivWoman)
                womanUrl = imgUrl
            }
        }
    }

    /**
     * Returns the layout resource that the base activity inflates for this screen.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_publish_sellfavors
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
