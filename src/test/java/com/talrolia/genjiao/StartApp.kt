package com.talrolia.genjiao

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * Starts the program in its host: the backend stand-in on 127.0.0.1 with the app's hosts pointed at it, then
 * the manifest's launcher activity under App. Prints the texts on screen and saves a screenshot under target/.
 * Run by the README's start command alone (`mvn -B test -Dtest=StartApp`); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // Throws here if the manifest names no launcher activity.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, launch).setup().get()
            val end = System.currentTimeMillis() + 3_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val root = activity.window.decorView
            println("== ${type.simpleName} on ${server.baseUrl}")
            texts(root).forEach { println("  $it") }
            // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid
            // out still yields a 1×1 image.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Relative to the working directory.
            val out = File("target/start.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${out.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Blank texts are left out of the printout.
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
