package com.telvilor.main.market

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Job 2, categories: on the market home the user taps a category; its screen lists the
 * sub-categories and the products of the category and its sub-categories, sorts them by lowest
 * price; picking a sub-category narrows the products to it.
 */
@RunWith(RobolectricTestRunner::class)
class MarketCategoryTest : AppTest() {

    @Test
    fun categoryShowsItsProductsAndSubCategoryNarrowsThem() {
        val home = MarketApp.openMarket()
        MarketApp.tap(home, "Sayur & Buah")
        val category = MarketApp.next<CategoryActivity>(home)
        assertTrue(Screen.texts(category).toString(), Screen.waitFor {
            Screen.texts(category).let { "Buah Segar" in it && "Apel Fuji" in it && "Bayam Hijau" in it }
        })
        category.findViewById<View>(R.id.image_view_sort).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2) // "Harga Terendah"
        val products = category.findViewById<RecyclerView>(R.id.recycler_view_product)
        assertTrue(Screen.texts(products).toString(), Screen.waitFor { Screen.texts(products).let { it.indexOf("Bayam Hijau") in 0 until it.indexOf("Apel Fuji") } })

        MarketApp.tap(category, "Buah Segar")
        assertTrue(Screen.texts(category).toString(), Screen.waitFor {
            Screen.texts(category).let { "Apel Fuji" in it && "Bayam Hijau" !in it }
        })
    }
}
