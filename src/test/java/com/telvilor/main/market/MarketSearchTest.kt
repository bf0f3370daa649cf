package com.telvilor.main.market

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.search.view.activity.SearchEzeepasarActivity
import com.telvilor.main.ezeepasar.search.view.activity.SearchResultEzeepasarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 4, search: from the market home's search bar the user sees the earlier search, types a
 * keyword and sees the matching products, submits it and reads the results; the search is then the
 * latest recent one.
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
}
