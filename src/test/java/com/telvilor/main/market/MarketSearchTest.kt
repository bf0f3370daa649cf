package com.telvilor.main.market

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import app.databinding.ActivitySearchResultEzeepasarBinding
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.product.view.activity.ProductListActivity
import com.telvilor.main.ezeepasar.search.view.activity.SearchEzeepasarActivity
import com.telvilor.main.ezeepasar.search.view.activity.SearchResultEzeepasarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Job 4, search: from the market home's search bar the user sees the earlier search, types a
 * keyword and sees the matching products, submits it and reads the results; the search is then the
 * latest recent one. The market home's popular searches list the products of the most searched
 * keywords first; the list sorts by highest price.
 */
@RunWith(RobolectricTestRunner::class)
class MarketSearchTest : AppTest() {

    @Test
    fun recentSearchTypedProductsAndResultsShow() {
        val home = MarketApp.openMarket()
        val recent = MarketApp.market().shopper(MarketApp.user.id).recentSearches
        recent.add("Gula")
        home.findViewById<EditText>(R.id.edit_text_search).performClick()
        val search = MarketApp.next<SearchEzeepasarActivity>(home)
        assertTrue(Screen.texts(search).toString(), Screen.waitFor { Screen.frame(search); "Gula" in Screen.texts(search) })

        val field = search.findViewById<EditText>(R.id.edit_text_search)
        field.setText("Beras")
        assertTrue(Screen.texts(search).toString(), Screen.waitFor { Screen.frame(search); "Beras Premium 5 kg" in Screen.texts(search) })

        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = MarketApp.next<SearchResultEzeepasarActivity>(search)
        assertTrue(Screen.texts(results).toString(), Screen.waitFor { Screen.frame(results); "Beras Premium 5 kg" in Screen.texts(results) })
        assertEquals(listOf("Beras", "Gula"), recent)
    }

    /** The results' suggestion line follows the suggestion the search brings, not the keyword. */
    @Test
    fun resultsFollowTheSearchSuggestion() {
        val results = MarketApp.open<SearchResultEzeepasarActivity>(SearchResultEzeepasarActivity.createIntent(MarketApp.openMarket(), "Beras"))
        val bound = DataBindingUtil.findBinding<ActivitySearchResultEzeepasarBinding>(results.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertTrue(Screen.waitFor { bound.viewModel.getSuggestions().hasActiveObservers() })
    }

    @Test
    fun popularSearchesListAndSort() {
        val home = MarketApp.openMarket()
        MarketApp.market().searchCounts.putAll(mapOf("gula" to 3, "beras" to 1))
        home.findViewById<View>(R.id.popularSearchView).findViewById<View>(R.id.textViewSeeAll).performClick()
        val list = MarketApp.next<ProductListActivity>(home)
        val products = list.findViewById<RecyclerView>(R.id.recycler_view_product)
        assertTrue(Screen.texts(list).toString(), Screen.waitFor { Screen.texts(products).let { it.indexOf("Gula Pasir 1 kg") in 0 until it.indexOf("Beras Premium 5 kg") } })

        list.findViewById<View>(R.id.image_view_sort).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3) // "Harga Tertinggi"
        assertTrue(Screen.texts(products).toString(), Screen.waitFor { Screen.texts(products).let { it.indexOf("Beras Premium 5 kg") in 0 until it.indexOf("Gula Pasir 1 kg") } })
    }
}
