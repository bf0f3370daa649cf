package com.telvilor.main

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README: `bash run.sh`): the backend replacement on 127.0.0.1, then the
 * manifest's launcher activity as a user starts it; prints what the screen shows and writes
 * target/screen.png. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val backend = BackendServer.shared()
        println("backend replacement at ${backend.url()}")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val name = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo.name
        println("launcher: $name")
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<android.app.Activity>, launcher).setup().get()
        Screen.waitFor(Integer.getInteger("start.wait", 3000).toLong()) { false }
        println("screen: ${activity.javaClass.simpleName}, dialogs: ${Screen.dialogs().map { it.javaClass.simpleName }}")
        Screen.texts(activity).forEach { println("  | $it") }
        val png = File("target/screen.png")
        Screen.screenshot(activity, png)
        println("screenshot: ${png.absolutePath}")
    }
}
