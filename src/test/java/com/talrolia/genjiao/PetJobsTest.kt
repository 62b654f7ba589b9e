/*
 * Drives the pet screens under Robolectric and checks both what they show and what the server's
 * tables hold afterwards. Each test signs in through the JobTest base and fills the App state the
 * screens read: breed lists through loadBreeds and the member through loadMember. It then builds
 * an activity, taps its views and waits with settle until the asynchronous loads land. A screen
 * started for a result does not report back by itself, so its result code is handed to the caller
 * with receiveResult; that is how the list refresh after an edit or delete gets exercised. Picker
 * dialogs are answered by confirmDialog and the picture picker by pickPicture, which the tests
 * call after grantPictures.
 */
package com.talrolia.genjiao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrolia.common.widget.wheel.WheelItemView
import com.talrolia.genjiao.activity.personal.ActivityAccountSecurity
import com.talrolia.genjiao.activity.personal.ActivityAddLovePet
import com.talrolia.genjiao.activity.personal.ActivityLovePetInfo
import com.talrolia.genjiao.activity.personal.ActivityMyLovePet
import com.talrolia.genjiao.activity.personal.ActivityPublishSellfavorSetting
import com.talrolia.genjiao.activity.personal.ActivityPublishSellfavors
import com.talrolia.genjiao.activity.personal.ActivityPublishSellfavorsOk
import com.talrolia.genjiao.activity.personal.ActivitySellfavorsManager
import com.talrolia.genjiao.activity.shop.ActivityShopOrderInfo
import com.talrolia.genjiao.dialog.SellfavorsRuleDialog
import com.talrolia.genjiao.fragment.account.FragmentLovePetDoggy
import com.talrolia.genjiao.fragment.account.FragmentLovePetKitty
import com.talrolia.genjiao.fragment.account.FragmentLovePetOdd
import com.talrolia.genjiao.http.account.MemberInfoEntity
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.http.pet.SellPetRequest
import com.talrolia.genjiao.http.pet.TypeEntity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** The pet jobs PET-1 … PET-7 (my pets, pet-for-sale listings), driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PetJobsTest : JobTest() {

    /**
     * The getter fetches the application on every access and casts it to App, whose lists and
     * member the screens under test share with these helpers.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /** The breed lists as the start-up (APP-1) leaves them in App, from the server's /pet/petType. */
    private fun loadBreeds() {
        // This must run before any form opens its breed picker, because the pickers read these App
        // lists; pet2, pet3 and pet6 call it first.
        server.table("petTypes").forEach { row ->
            val type = TypeEntity().apply { petid = row["petid"].toString(); name = row["name"].toString() }
            app.allTypes.add(type)
            // The row's type column picks the list: 1 adds to catTypes, 2 to dogTypes and any
            // other value to petTypes. Each row is also added to allTypes, so a row with type 2
            // ends up in allTypes and dogTypes.
            when ((row["type"] as Number).toInt()) {
                1 -> app.catTypes.add(type)
                2 -> app.dogTypes.add(type)
                else -> app.petTypes.add(type)
            }
        }
    }

    /** App.member as the app loads it (/account/obtainMemberInfo). */
    private fun loadMember(token: String) {
        // This is a plain blocking read on the test thread, outside the app's own HTTP client.
        // Only the reply's "data" member becomes the MemberInfoEntity, so pet5 must call this
        // again after changing realflag, or App.member keeps the old flag.
        val reply = JsonParser.parseString(URL("${server.baseUrl}/account/obtainMemberInfo?token=$token").readText()).asJsonObject
        app.member = Gson().fromJson(reply["data"], MemberInfoEntity::class.java)
    }

    /** Confirms the dialog on screen, on the wheel's item [index] when it is a picker (ItemDialog). */
    private fun confirmDialog(index: Int = 0) {
        // This takes the most recent dialog, so it has to follow the tap that opened it. When the
        // dialog has no wvItem wheel, as with a delete confirmation, the ?. call skips the
        // selection and only the right-hand button is tapped.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<WheelItemView>(com.talrolia.common.R.id.wvItem)?.selectedIndex = index
        tap(dialog.findViewById<View>(com.talrolia.common.R.id.tv_common_right))
        settle { true }
    }

    /** The rows of a list on screen, laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // Passing 0 to measure means an UNSPECIFIED spec of size 0. The layout to 1080×5000 then
        // binds the view holders, and findViewHolderForAdapterPosition gives null for any position
        // left unbound, which mapNotNull drops.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        // Positions run from 0 to the non-footer count, which assumes the footer sits after the
        // rows.
        return (0 until count(list)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** The list's rows, less the load-more footer the list adapter adds once the rows fill the screen. */
    private fun count(list: RecyclerView) = (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) != 0x222 }

    /**
     * This reads the text of a descendant TextView of the row.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Answers the picture picker [from] opened with a new picture; returns its bytes. */
    private fun pickPicture(from: Activity): ByteArray {
        // nextStartedActivity takes the intent off the queue, so a second pick needs a new start
        // from the screen.
        val pick = shadowOf(from).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // A 2×2 RGB PNG is written to a temp file that is removed when the JVM exits.
        val picture = File.createTempFile("pet", ".png").apply { deleteOnExit(); ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", this) }
        // The file URI comes back as RESULT_OK data, which reaches the activity's result handler
        // the way a gallery pick would.
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The bytes are returned so the caller can compare them with what the server stores, as
        // pet2 does with imgUrl.
        return picture.readBytes()
    }

    /**
     * These five permissions are granted on the application before any picture view is tapped in
     * pet2 and pet6.
     */
    private fun grantPictures() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE, Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** My pets, loaded. */
    private fun myPets(count: Int): Pair<ActivityMyLovePet, RecyclerView> {
        // setup() takes the activity through create, start and resume before the list is read.
        val pets = Robolectric.buildActivity(ActivityMyLovePet::class.java).setup().get()
        val list = pets.view<RecyclerView>(R.id.rvData)
        // The wait ends only when the rows, footer excluded, reach the expected count.
        settle { count(list) == count }
        return pets to list
    }

    /** My pet-for-sale listings, loaded. */
    private fun myListings(count: Int): Pair<ActivitySellfavorsManager, RecyclerView> {
        // This works like myPets, for the listing manager screen.
        val manager = Robolectric.buildActivity(ActivitySellfavorsManager::class.java).setup().get()
        val list = manager.view<RecyclerView>(R.id.rvData)
        settle { count(list) == count }
        return manager to list
    }

    @Test
    fun pet1_seeMyPets() {
        // signIn comes from JobTest; every test here signs in before it opens a screen.
        signIn()
        val (pets, list) = myPets(2)
        val shown = rows(list)
        assertEquals(listOf("咪咪", "旺财"), shown.map { it.text(R.id.tvName) })
        // app.pets keeps the loaded pets in list order, ids 301 then 302.
        assertEquals(listOf("301", "302"), app.pets.map { it.petid })

        // Tapping the second row starts the info screen for a result and passes that row's
        // PetListEntity as "data".
        tap(shown[1])
        val open = shadowOf(pets).nextStartedActivityForResult
        assertEquals(ActivityLovePetInfo::class.java.name, open.intent.component?.className)
        assertEquals("旺财", (open.intent.getSerializableExtra("data") as PetListEntity).nickname)
        // vFunction on the list screen starts the add screen for a result.
        pets.click(R.id.vFunction)
        assertEquals(ActivityAddLovePet::class.java.name, shadowOf(pets).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun pet2_addPetProfile() {
        signIn()
        loadBreeds()
        grantPictures()
        val add = Robolectric.buildActivity(ActivityAddLovePet::class.java, Intent(RuntimeEnvironment.getApplication(), ActivityAddLovePet::class.java)).setup().get()
        // Saving an empty form fails on the first check, the head picture. The checks that follow
        // come in this order: nickname, breed, then the chip number when the switch is on.
        add.click(R.id.vFunction)
        assertEquals("请选择头像", lastToast())

        add.click(R.id.ivImg)
        val bytes = pickPicture(add)
        // imgUrl stays "" until the upload answers, so the wait ends on the first non-empty value.
        settle { add.imgUrl != "" }
        // The URL the app keeps must serve back exactly the picked bytes.
        assertArrayEquals(bytes, URL(add.imgUrl).readBytes())

        // The cat form is the one filled in; the dog and other-pet forms are only used for the
        // article link.
        val cat = add.fragment<FragmentLovePetKitty>()
        // 什么是欢乐值？ opens its article on each form.
        listOf<View>(cat.view(R.id.tvHlz), add.fragment<FragmentLovePetDoggy>().view(R.id.llAbout), add.fragment<FragmentLovePetOdd>().view(R.id.tvJoyAbout)).forEach {
            tap(it)
            assertEquals("欢乐值", shadowOf(add).nextStartedActivity?.getStringExtra("title"))
        }
        add.click(R.id.vFunction)
        assertEquals("请输入昵称", lastToast())
        cat.view<EditText>(R.id.tvRealName).type("团子")
        // Wheel index 1 is what the server later stores as sex 2.
        cat.click(R.id.llSex); confirmDialog(1)
        add.click(R.id.vFunction)
        assertEquals("请选择爱宠品种", lastToast())
        // Breed index 1 in the cat list gives typeid "12", "英国短毛猫", as the server check below
        // confirms.
        cat.click(R.id.llPz); confirmDialog(1)
        cat.click(R.id.llBirthday); confirmDialog()
        cat.click(R.id.llLyr); confirmDialog()
        // With this switch on, the chip number becomes required, which is why the next save fails.
        cat.view<Switch>(R.id.sCzxt).isChecked = true
        add.click(R.id.vFunction)
        assertEquals("输入宠物CKU编号或者芯片号", lastToast())
        cat.view<EditText>(R.id.etId).type("CKU-2026")
        add.click(R.id.vFunction)
        settle { add.isFinishing }

        assertEquals("添加成功", lastToast())
        // 2000 is the result code the add screen finishes with.
        assertEquals(2000, shadowOf(add).resultCode)
        // The new pet is taken to be the last row of the pets table.
        val pet = server.table("pets").last()
        // The expected values follow the column names below in the same order, so a reordered
        // column list needs a reordered value list.
        assertEquals(listOf("1", "团子", 2, "12", "英国短毛猫", 1, "CKU-2026", 1, add.imgUrl),
            listOf("mid", "nickname", "sex", "typeid", "typeName", "type", "chipnum", "pureflag", "headimg").map { pet[it] })
    }

    @Test
    fun pet3_editPetProfile() {
        signIn()
        loadBreeds()
        val (pets, list) = myPets(2)
        // Row 1 is pet 302, "旺财", a dog.
        tap(rows(list)[1])
        // opened() comes from JobTest and gives the info screen that pets started.
        val info = opened(pets, ActivityLovePetInfo::class.java)
        assertEquals("旺财", info.view<EditText>(R.id.tvRealName).text.toString())
        assertEquals("金毛寻回犬", info.view<TextView>(R.id.tvRealName3).text.toString())

        // An emptied nickname is refused with its own message.
        info.view<EditText>(R.id.tvRealName).type("")
        info.click(R.id.vFunction)
        assertEquals("请输入爱宠昵称", lastToast())
        info.view<EditText>(R.id.tvRealName).type("大旺")
        info.click(R.id.llSex); confirmDialog(1)
        // Breed index 1 here comes from the dog list, giving typeid "22", "柯基".
        info.click(R.id.llPz); confirmDialog(1)
        info.click(R.id.vFunction)
        settle { info.isFinishing }

        assertEquals("修改成功", lastToast())
        val pet = server.table("pets").first { it["petid"] == "302" }
        assertEquals(listOf("大旺", 2, "22", "柯基"), listOf("nickname", "sex", "typeid", "typeName").map { pet[it] })
        // The info screen's result code is handed back to the list screen by hand. This is what
        // makes the list reload, and the wait below then sees the new name.
        shadowOf(pets).receiveResult(Intent(pets, ActivityLovePetInfo::class.java), shadowOf(info).resultCode, null)
        settle { count(list) == 2 && rows(list)[1].text(R.id.tvName) == "大旺" }
        assertEquals("大旺", rows(list)[1].text(R.id.tvName))
    }

    @Test
    fun pet4_deletePet() {
        signIn()
        loadBreeds()
        val (pets, list) = myPets(2)
        tap(rows(list)[0])
        val info = opened(pets, ActivityLovePetInfo::class.java)
        // btnDel asks for confirmation, and confirmDialog confirms it without a wheel.
        info.click(R.id.btnDel)
        confirmDialog()
        settle { info.isFinishing }

        assertEquals("删除成功", lastToast())
        // Only pet 301 is gone; the pets table still holds 302 and 303.
        assertEquals(listOf("302", "303"), server.table("pets").map { it["petid"] })
        shadowOf(pets).receiveResult(Intent(pets, ActivityLovePetInfo::class.java), shadowOf(info).resultCode, null)
        settle { count(list) == 1 }
        // After the reload the list shows one row.
        assertEquals(listOf("旺财"), rows(list).map { it.text(R.id.tvName) })
    }

    @Test
    fun pet5_manageMyListings() {
        // The token is kept so loadMember can fetch the member again after each flag change.
        val token = signIn()
        // member("1") is the server's member row; setting realflag to 0 takes effect in the app
        // only after loadMember.
        member("1")["realflag"] = 0
        loadMember(token)
        val (manager, list) = myListings(3)
        val shown = rows(list)
        assertEquals(listOf("英短蓝猫", "金毛妹妹", "布偶猫弟弟"), shown.map { it.text(R.id.tvName) })
        // Row order and states come from the server: sold, off sale, on sale.
        assertEquals(listOf("已出售", "已下架", "出售中"), shown.map { it.text(R.id.tvStatus) })
        // The price appears as a Double's text, "3200.0".
        assertEquals("3200.0", shown[2].text(R.id.tvPrice))

        // A listing opens in the publish form.
        tap(shown[2])
        // Tapping an existing listing opens the publish form already filled with it.
        val edit = opened(manager, ActivityPublishSellfavors::class.java)
        assertEquals("布偶猫弟弟", edit.view<EditText>(R.id.etGoodsName).text.toString())

        // A new one: only once real-name verified, and after accepting the sale rules.
        manager.click(R.id.vFunction)
        // With realflag 0, vFunction refuses and sends the user to account security.
        assertEquals("请先通过实名认证", lastToast())
        assertEquals(ActivityAccountSecurity::class.java.name, shadowOf(manager).nextStartedActivity.component?.className)
        // With realflag 2 the same tap shows the sale rules dialog instead.
        member("1")["realflag"] = 2
        loadMember(token)
        manager.click(R.id.vFunction)
        val rules = ShadowDialog.getLatestDialog() as SellfavorsRuleDialog
        // Accepting the rules opens an empty publish form.
        tap(rules.findViewById(R.id.btnOk))
        assertEquals(ActivityPublishSellfavors::class.java.name, shadowOf(manager).nextStartedActivity.component?.className)
    }

    @Test
    fun pet6_publishPetForSale() {
        val token = signIn()
        member("1")["realflag"] = 2
        loadMember(token)
        loadBreeds()
        grantPictures()
        val form = Robolectric.buildActivity(ActivityPublishSellfavors::class.java).setup().get()
        // The breed picker depends on the sale type, so it is refused until a type is chosen.
        form.click(R.id.llPz)
        assertEquals("请先选择售宠类型", lastToast())
        form.click(R.id.btnNext)
        assertEquals("请输入售宠名称", lastToast())
        form.view<EditText>(R.id.etGoodsName).type("柯基宝宝")
        form.view<EditText>(R.id.etPrice).type("2800")
        // Type index 1 is stored as type 2, and breed index 1 from that list gives typeid "22".
        form.click(R.id.llPzType); confirmDialog(1)
        form.click(R.id.llPz); confirmDialog(1)
        form.click(R.id.llSex); confirmDialog(0)
        form.click(R.id.llBirthday); confirmDialog()
        form.click(R.id.llCity); confirmDialog()
        form.click(R.id.llCz); confirmDialog(0)
        form.click(R.id.btnNext)
        // The page refuses to move on while the settings page has not been saved.
        assertEquals("请设置宠物各项指票", lastToast())

        // The character and body settings page.
        form.click(R.id.llSetting)
        val setting = opened(form, ActivityPublishSellfavorSetting::class.java)
        // The settings page checks food first, so an empty save names the food field.
        setting.click(R.id.btnSave)
        assertEquals("请输入喜欢吃的食物", lastToast())
        // A weight of "." passes the empty check but is refused as a weight, which the second save
        // shows.
        mapOf(R.id.etShiWu to "羊奶", R.id.etTiZhong to ".", R.id.etTiChang to "40", R.id.etJianGao to "25",
            R.id.etTd to "短腿", R.id.etWg to "三色").forEach { (id, text) -> setting.view<EditText>(id).type(text) }
        setting.click(R.id.btnSave)
        assertEquals("请输入体重", lastToast())
        setting.view<EditText>(R.id.etTiZhong).type("3.5")
        setting.click(R.id.btnSave)
        // A save that passes finishes the settings page at once, with no server call to wait for.
        assertTrue(setting.isFinishing)
        // The settings travel back in the result intent, so both the code and the intent are
        // handed to the form.
        shadowOf(form).receiveResult(Intent(form, ActivityPublishSellfavorSetting::class.java), shadowOf(setting).resultCode, shadowOf(setting).resultIntent)

        // The parents' names and photos.
        form.view<EditText>(R.id.etMan).type("大柯")
        form.view<EditText>(R.id.etWoman).type("小基")
        form.click(R.id.ivMan); pickPicture(form)
        // Each parent photo is uploaded on its own, and manUrl and womanUrl stay "" until the
        // upload answers.
        settle { form.manUrl != "" }
        form.click(R.id.ivWoman); pickPicture(form)
        settle { form.womanUrl != "" }
        form.click(R.id.btnNext)

        // The last page: photos and a description.
        val last = opened(form, ActivityPublishSellfavorsOk::class.java)
        last.click(R.id.btnOk)
        assertEquals("最小上传一张宠物照片", lastToast())
        val grid = last.view<GridView>(R.id.gvImages)
        // A click on grid position 0 opens the picture picker.
        grid.performItemClick(null, 0, 0)
        pickPicture(last)
        // Once the picture is added, the grid adapter reports 2 items.
        settle { grid.adapter.count == 2 }
        last.click(R.id.btnOk)
        assertEquals("请详细描述一下您发布的宠物信息", lastToast())
        last.view<EditText>(R.id.etInfo).type("疫苗齐全，包健康")
        last.click(R.id.btnOk)
        settle { last.isFinishing }

        assertEquals("发布成功", lastToast())
        val listing = server.table("sellPets").last()
        // The expected values follow the column names in the same order; price and weight are
        // stored as Doubles and state as "出售中".
        assertEquals(listOf("1", "柯基宝宝", 2800.0, 2, "22", 1, 1, "羊奶", 3.5, "大柯", form.manUrl, "小基", form.womanUrl, "疫苗齐全，包健康", "出售中"),
            listOf("mid", "petname", "price", "type", "typeid", "sex", "pureflag", "food", "weight", "father", "fatherimg",
                "mother", "motherimg", "content", "state").map { listing[it] })
        // petimg holds the picture URLs joined by commas, here a single one.
        assertEquals(1, listing["petimg"].toString().split(",").size)
        assertEquals(0, listing["birthflag"]) // 是否绝育: 是 was not ticked
        // The last page's result is handed back to the form, which then finishes with 2000 as
        // well.
        shadowOf(form).receiveResult(Intent(form, ActivityPublishSellfavorsOk::class.java), shadowOf(last).resultCode, null)
        assertTrue(form.isFinishing)
        assertEquals(2000, shadowOf(form).resultCode)
    }

    @Test
    fun pet7_listingOnOffSaleOrDelete() {
        signIn()
        val (manager, list) = myListings(3)
        // Each call taps the row's ivMore and returns the content of the newest popup window. The
        // rows are laid out again on every call, so later states show.
        val popup = { row: Int -> tap(rows(list)[row].findViewById(R.id.ivMore)); shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView }
        // This reads the listing's state from the server's sellPets table by id.
        val state = { id: String -> server.table("sellPets").first { it["id"] == id }["state"] }

        // On sale → off sale.
        val menu = popup(2)
        // Row 2 is listing 8001, on sale, so the menu offers "下架".
        assertEquals("下架", menu.text(R.id.tvTem))
        // The second child of each menu item is its label; llKf deletes and llMsg toggles the sale
        // state.
        assertEquals(listOf("删除", "下架"), listOf(R.id.llKf, R.id.llMsg).map { (menu.findViewById<ViewGroup>(it).getChildAt(1) as TextView).text.toString() })
        tap(menu.findViewById(R.id.llMsg)); confirmDialog()
        settle { lastToast() == "下架成功" }
        assertEquals("已下架", state("8001"))
        // The row changes in place, with no reload of the list.
        assertEquals("已下架", rows(list)[2].text(R.id.tvStatus)) // the row shows its new state
        // The menu on the same row now offers the opposite action.
        assertEquals("上架", popup(2).text(R.id.tvTem))

        // Off sale → on sale.
        val menu2 = popup(1)
        // Row 1 is listing 8002, off sale.
        assertEquals("上架", menu2.text(R.id.tvTem))
        tap(menu2.findViewById(R.id.llMsg)); confirmDialog()
        settle { lastToast() == "上架成功" }
        assertEquals("出售中", state("8002"))

        // Delete.
        tap(popup(2).findViewById(R.id.llKf)); confirmDialog()
        settle { count(list) == 2 }
        assertEquals("删除成功", lastToast())
        assertEquals(listOf("8002", "8003"), server.table("sellPets").map { it["id"] })

        // A sold listing opens its order instead of the menu.
        tap(rows(list)[0].findViewById(R.id.ivMore))
        val order = shadowOf(manager).nextStartedActivity
        assertEquals(ActivityShopOrderInfo::class.java.name, order.component?.className)
        assertEquals("5007", order.getStringExtra("orderid"))
        assertEquals(1, order.getIntExtra("isSellPet", 0))
    }
}
