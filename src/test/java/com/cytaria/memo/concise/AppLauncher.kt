package com.cytaria.memo.concise

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.LinearLayout
import android.widget.TextView
import com.cytaria.memo.concise.ui.MainActivityJJ
import com.google.android.material.tabs.TabLayout
import com.cytaria.memo.concise.util.SPUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a person would, in Robolectric: the manifest's launcher, the agreement, then the main screen,
 * against the replacement backend on loopback. Prints what the main screen shows and writes
 * target/screenshots/main.png. Surefire's default run leaves it out:
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppLauncher {
    @Test
    fun run() {
        // Started before any app code runs, so the API host property is already set when the app
        // reads it.
        val backend = TestHost.startBackend()
        val app = RuntimeEnvironment.getApplication()
        // the person allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The launcher is taken from the manifest rather than named, so this follows whatever
        // screen the manifest starts.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashClass = Class.forName(launcher.component!!.className).asSubclass(android.app.Activity::class.java)
        val splash = Robolectric.buildActivity(splashClass, launcher).setup().get()
        println("launcher: ${splash.javaClass.simpleName}")
        // 600 ms lets the splash's delayed work run, including showing the agreement if it is due.
        TestHost.advance(600)
        val agreement = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // The dialog may be absent or already gone once the agreement is saved.
        if (agreement?.isShowing == true) {
            println("agreement: " + TestHost.texts(agreement.window!!.decorView).joinToString(" | "))
            agreement.findViewById<TextView>(R.id.tv_agree).performClick()
        }
        // 4 s covers the splash's delay before it starts the next screen.
        TestHost.advance(4_000)
        // Fails when the splash started anything other than the main screen.
        val main = TestHost.startNext(MainActivityJJ::class.java).get()
        // The token comes from the backend in the background; the tabs are read only after it is
        // stored.
        TestHost.waitUntil { SPUtils.getInstance().getString("token").isNotEmpty() }
        val tabs = main.findViewById<TabLayout>(R.id.tab_category)
        TestHost.waitUntil { tabs.tabCount > 0 }
        TestHost.advance(1_000)
        val decor = main.window.decorView
        println("main screen: " + TestHost.texts(decor).joinToString(" | "))
        println("category tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        println("selected tab: " + if (main.findViewById<LinearLayout>(R.id.ll_one).isSelected) "首页" else "我的")
        println("token from the backend: " + SPUtils.getInstance().getString("token"))
        // createBitmap throws on a zero width or height, so this needs the decor view laid out
        // first.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Relative to the working directory the tests run in.
        val out = File("target/screenshots/main.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
        TestHost.stopBackend(backend)
    }
}
