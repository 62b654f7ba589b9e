/*
 * Launches, under Robolectric, every activity that the app's package info declares, each from an
 * intent that names its class and carries the extras mapped to its simple class name. A failure in
 * one launch is caught and recorded, so one run reports every screen that fails to come up. A
 * second test builds the product page and recreates it.
 */
package com.talrolia.genjiao

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.talrolia.genjiao.activity.shop.ActivityShopGooodsInfo
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.http.member.BankEntity
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.http.pet.SellPetRequest
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel
import com.talrolia.genjiao.model.ViewImagesEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every activity the manifest declares is created, started and resumed, with the extras its callers send. */
@RunWith(RobolectricTestRunner::class)
class ScreensStartTest : JobTest() {

    /** Extras the app's callers put on the intent, by activity (none where nothing sends any). */
    private val extras: Map<String, Intent.() -> Unit> = mapOf(
        "ActivityViewImages" to { putExtra("datas", arrayListOf(ViewImagesEntity(""))); putExtra("position", 0) },
        "ActivityWebContent" to { putExtra("title", "手机号不可用"); putExtra("action", "10001") },
        "ActivityLocalShopHome" to { putExtra("storeId", "1") },
        "ActivityLocalShopInfo" to { putExtra("storeid", "1") },
        "ActivityShopInfo" to { putExtra("storeid", "1") },
        "ActivityLocalShopLocation" to { putExtra("data", StoreListEntity()) },
        "ActivityLovePetInfo" to { putExtra("data", PetListEntity()) },
        "ActivityPublishSellfavorSetting" to { putExtra("data", SellPetRequest()) },
        "ActivityPublishSellfavorsOk" to { putExtra("data", SellPetRequest()) },
        "ActivityServiceCardRecord" to { putExtra("serviceId", "1") },
        "ActivityWithdrawalResult" to { putExtra("data", BankEntity()); putExtra("amount", "10") },
        "ActivityShopFillinOrder" to {
            // The list holds one store that already has one product, so a screen that reads the
            // products finds one.
            putExtra("data", arrayListOf(OrderStoreModel().apply { products.add(OrderProductMdoel()) }))
            putExtra("goodsFlag", 1)
            putExtra("activityid", "")
        },
    )

    @Test
    fun everyDeclaredActivityStarts() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // The activities array is filled only because GET_ACTIVITIES is passed, and the !! ends
        // the test at once if it comes back null.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failures = declared.mapNotNull { info ->
            val intent = Intent().setClassName(app, info.name)
            // The key is the name after the last dot, and an activity with no entry gets a bare
            // intent. Two activities with the same simple name in different packages would get the
            // same extras.
            extras[info.name.substringAfterLast('.')]?.invoke(intent)
            // Throwable is caught rather than Exception, so class-loading and initializer errors
            // are recorded instead of ending the loop early.
            try {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.name) as Class<Activity>
                // setup() takes the activity through create, start, post-create and resume, and
                // makes it visible.
                Robolectric.buildActivity(type, intent).setup()
                settle { true }
                // Returning null marks a success, which mapNotNull drops.
                null
            } catch (e: Throwable) {
                "${info.name}: $e\n    at ${e.stackTrace.take(4).joinToString("\n    at ")}"
            }
        }
        // Using the joined failures as the message puts every failing activity, with four stack
        // frames each, in one report.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    @Test
    fun productPageComesBackWhenMadeAnew() {
        // Made anew (turned, or restored after its process ended), the page gets its tabs back from the fragment manager.
        Robolectric.buildActivity(ActivityShopGooodsInfo::class.java).setup().recreate()
    }
}
