package com.telvilor.main

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What a user sees: the texts of the activity and its shown dialogs, a screenshot, and a wait for the app's work. */
object Screen {

    /** Runs the main looper until [done] holds (the app's network answers arrive on it), at most [millis]. */
    fun waitFor(millis: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /**
     * Runs the main looper until no answer of the app is on its way, at most [millis]. Each request
     * moves the looper's clock on by the second the app's interceptor sleeps, so a screen that is
     * still loading can run out a snackbar's time before the user taps it.
     */
    fun quiet(millis: Long = 3000) {
        val busy = listOf("OkHttp http", "RxCachedThreadScheduler", "DefaultDispatcher-worker")
        val until = System.currentTimeMillis() + millis
        // Quiet three looks in a row: a request the looper just started takes a moment to run.
        var calm = 0
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val working = Thread.getAllStackTraces().keys.any { thread ->
                thread.state == Thread.State.RUNNABLE && busy.any { thread.name.startsWith(it) }
            }
            calm = if (working) 0 else calm + 1
            Thread.sleep(5)
        } while (calm < 3 && System.currentTimeMillis() < until)
    }

    /** Waits until [from] starts a screen of [type] and returns its intent; fails naming the screens it started instead. */
    fun started(from: Activity, type: Class<*>): android.content.Intent {
        var intent: android.content.Intent? = null
        val seen = mutableListOf<String?>()
        org.junit.Assert.assertTrue("$seen ${texts(from)}", waitFor {
            shadowOf(from).nextStartedActivity?.let { seen += it.component?.className; if (it.component?.className == type.name) intent = it }
            intent != null
        })
        return intent!!
    }

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The shown dialog of type [T], once it shows (fails if it does not). */
    inline fun <reified T : Dialog> shown(): T {
        check(waitFor { dialogs().any { it is T } }) { "no ${T::class.java.simpleName} shown" }
        return dialogs().filterIsInstance<T>().single()
    }

    fun texts(activity: Activity): List<String> =
            (listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }).flatMap { texts(it) }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the shown view with [text] (the top dialog first, then the activity): the click goes to its nearest clickable view. */
    fun press(activity: Activity, text: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text?.toString().equals(text, ignoreCase = true) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view: View? = null
        org.junit.Assert.assertTrue("no \"$text\" in ${texts(activity)}", waitFor {
            view = (dialogs().reversed().map { it.window!!.decorView } + activity.window.decorView).firstNotNullOfOrNull(::find); view != null
        })
        while (!view!!.isClickable && view!!.parent is View) view = view!!.parent as View
        view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Draws the activity and the dialogs above it into a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (dialog in dialogs()) {
            val view = dialog.window!!.decorView
            canvas.save()
            canvas.translate(((root.width - view.width) / 2).toFloat(), ((root.height - view.height) / 2).toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The Compose roots of the activity and its shown dialogs. */
    private fun composeRoots(activity: Activity): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        fun find(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it)) }
        }
        (listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }).forEach(::find)
        return roots
    }

    /** The semantics nodes of the Compose content of the activity and its shown dialogs (unmerged). */
    fun composeNodes(activity: Activity): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return composeRoots(activity).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Lets a frame pass. Compose lays out content that was added without changing its view's size
     * when the frame draws the view, and Robolectric draws nothing, so the roots lay out here as
     * a drawn frame would.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun frame(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        composeRoots(activity).forEach { it.measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ownTexts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun subtreeTexts(node: SemanticsNode): List<String> = ownTexts(node) + node.children.flatMap(::subtreeTexts)

    /** The texts Compose shows on the activity and its dialogs. */
    fun composeTexts(activity: Activity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return composeNodes(activity).flatMap(::ownTexts).filter { it.isNotBlank() }
    }

    /** Taps the clickable Compose node showing [text]. */
    fun tap(activity: Activity, text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val node = composeNodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && text in subtreeTexts(it) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [value] into the Compose text field labelled [label]. */
    fun type(activity: Activity, label: String, value: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val node = composeNodes(activity).last { it.config.getOrNull(SemanticsActions.SetText) != null && label in subtreeTexts(it) }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
