package com.telvilor.main.bills

import android.app.Activity
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.Teaser
import com.telvilor.main.seltabex.activities.MySeltabexActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, my gift cards: My Seltabex (home's Seltabex tile) lists the user's cards used up and
 * expired under their filters and the active ones by brand, with the FAQ on the about tab; a
 * brand lists its cards, a card's detail shows its balance and its history what it paid for.
 */
@RunWith(RobolectricTestRunner::class)
class MyGiftCardsTest : AppTest() {

    @Test
    fun cardsShowByStateAndACardShowsItsHistory() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val kopi = bills.addGiftCard("EZG1111222233334444", "Kopi Kenangan Senja", 100_000.0).apply { ownerId = user.id }
        bills.useGiftCard(kopi, 25_500, "Telkomsel 25.000")
        val pizza = bills.addGiftCard("EZG2222333344445555", "Pizza Rumah", 45_000.0).apply { ownerId = user.id }
        bills.useGiftCard(pizza, 45_000, "Diskon 50% Pizza")
        bills.addGiftCard("EZG3333444455556666", "Layar Kita", 35_000.0).apply { ownerId = user.id; expirySeconds = 1 }
        val mine = BillsApp.fromHomeTile<MySeltabexActivity>(Teaser.SELTABEX, "Seltabex")
        assertTrue(Screen.texts(mine).toString(), Screen.waitFor { Screen.texts(mine).containsAll(listOf("Kopi Kenangan Senja", "Apa itu Seltabex?")) })

        Screen.press(mine, "Habis Terpakai")
        assertTrue(Screen.texts(mine).toString(), Screen.waitFor { "Pizza Rumah" in Screen.texts(mine) })
        Screen.press(mine, "Expired")
        assertTrue(Screen.texts(mine).toString(), Screen.waitFor { "Layar Kita" in Screen.texts(mine) })
        assertFalse("Pizza Rumah" in Screen.texts(mine))
        Screen.press(mine, "Aktif")
        Screen.press(mine, "Kopi Kenangan Senja")

        val brand = BillsApp.next<Activity>(mine)
        Screen.press(brand, kopi.code)
        val detail = BillsApp.next<Activity>(brand)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "Rp 74.500" in Screen.texts(detail) })
        shadowOf(detail).clickMenuItem(R.id.action_history)
        val history = BillsApp.next<Activity>(detail)
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).containsAll(listOf("Telkomsel 25.000", "Rp 74.500")) })

        // all cards' history, from My Seltabex's menu
        shadowOf(mine).clickMenuItem(R.id.action_history)
        val all = BillsApp.next<Activity>(mine)
        assertTrue(Screen.texts(all).toString(), Screen.waitFor { Screen.texts(all).containsAll(listOf("Seltabex (#${kopi.code})", "Seltabex (#${pizza.code})")) })
    }

    @Test
    fun screenLeftBeforeTheCardsAnswer() {
        val user = BillsApp.startSignedIn()
        BillsRoutes.state(BillsApp.server.state()).addGiftCard("EZG1111222233334444", "Kopi Kenangan Senja", 100_000.0).apply { ownerId = user.id }
        // The backend answers only once the screen is closed.
        synchronized(BillsApp.server.state()) {
            Robolectric.buildActivity(MySeltabexActivity::class.java).setup().pause().stop().destroy()
        }
        Screen.waitFor(1_000) { false }
    }
}
