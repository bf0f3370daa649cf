package com.telvilor.main.market

import com.telvilor.main.AppTest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import backend.BackendServer
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 2, categories: on the market home the user taps a category; its screen lists the
 * sub-categories and the products of the category and its sub-categories; picking a sub-category
 * narrows the products to it.
 */
@RunWith(RobolectricTestRunner::class)
class MarketCategoryTest : AppTest() {

    private val server = BackendServer.shared()


    @Test
    fun categoryShowsItsProductsAndSubCategoryNarrowsThem() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        server.state().reset()
        val user = server.state().addUser("rina@example.com", "081355556666", "Rina", "rahasia1", "123456")
        UserManager.saveToken(server.state().startSession(user))
        UserManager.setLoggedIn(true)

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val home = Robolectric.buildActivity(EzeepasarHomeActivity::class.java, EzeepasarHomeActivity.createIntent(context)).setup().get()
        assertTrue(Screen.waitFor { "Sayur & Buah" in Screen.texts(home) })
        click(home, "Sayur & Buah")

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(CategoryActivity::class.java.name, intent.component!!.className)
        val category = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup().get()
        assertTrue(Screen.texts(category).toString(), Screen.waitFor {
            Screen.texts(category).let { "Buah Segar" in it && "Apel Fuji" in it && "Bayam Hijau" in it }
        })
        println("category: ${Screen.texts(category)}")

        click(category, "Buah Segar")
        assertTrue(Screen.texts(category).toString(), Screen.waitFor {
            Screen.texts(category).let { "Apel Fuji" in it && "Bayam Hijau" !in it }
        })
    }

    /** Taps the view showing [text] as a user would: the nearest clickable view around it. */
    private fun click(activity: Activity, text: String) {
        fun find(view: View): TextView? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view: View = find(activity.window.decorView)!!
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        Screen.waitFor(200) { false }
    }
}
