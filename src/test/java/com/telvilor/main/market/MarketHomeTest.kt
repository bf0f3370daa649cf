package com.telvilor.main.market

import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 1, market home: a signed-in user opens the market from the home screen's Ezeepasar tile and
 * reads the categories and products the backend keeps.
 */
@RunWith(RobolectricTestRunner::class)
class MarketHomeTest : AppTest() {

    @Test
    fun categoriesAndProductsShow() {
        val home = MarketApp.openMarket()
        val seen = Screen.waitFor { Screen.texts(home).let { texts -> texts.any { "Sembako" in it } && texts.any { "Beras Premium" in it } } }
        assertTrue(Screen.texts(home).toString(), seen)
    }
}
