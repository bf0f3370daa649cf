/*
 * Drives the market screens from MarketApp.openMarket and checks them by polling Screen.texts
 * inside Screen.waitFor until the expected strings appear. Each test reaches a further screen by a
 * tap or a toolbar menu action and takes it with MarketApp.next, given the screen that started it.
 * The contact test ends by reading the message the market backend recorded.
 */
package com.telvilor.main.market

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.home.activity.HowToContactUsActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoBannerDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ss.com.bannerslider.Slider

/**
 * Job 1, market home: a signed-in user opens the market from the home screen's Ezeepasar tile and
 * reads the categories and products the backend keeps, and opens the promo of its banner; from the market menu the user reads the
 * about-us, agent and how-to-shop pages and writes to the market through the contact form
 * (Dashboard/Contactus).
 */
@RunWith(RobolectricTestRunner::class)
class MarketHomeTest : AppTest() {

    @Test
    fun bannersCategoriesAndProductsShow() {
        val home = MarketApp.openMarket()
        // Matches by substring, so a longer label that holds "Sembako" or "Beras Premium" still
        // counts; the wait ends only when both show.
        val seen = Screen.waitFor { Screen.texts(home).let { texts -> texts.any { "Sembako" in it } && texts.any { "Beras Premium" in it } } }
        assertTrue(Screen.texts(home).toString(), seen)

        // The Slider is taken as the first child of the layoutSlider container, and the cast fails
        // if any other view comes first.
        val slider = home.findViewById<ViewGroup>(R.id.layoutSlider).getChildAt(0) as Slider
        // The adapter is null until the banners are bound, so the wait passes only once exactly
        // one banner is there.
        assertTrue(Screen.waitFor { slider.adapter?.itemCount == 1 })
        slider.getChildAt(0).performClick()
        val banner = MarketApp.next<PromoBannerDetailActivity>(home)
        assertTrue(Screen.texts(banner).toString(), Screen.waitFor { "Belanja Hemat" in Screen.texts(banner) })
    }

    @Test
    fun infoPagesOpenFromTheMenu() {
        val home = MarketApp.openMarket()
        // Each pair is a menu entry and the suffix its page's URL must end with; for example,
        // "Cara Belanja" must load a URL ending in "CaraBelanja".
        for ((entry, page) in listOf("Tentang Kami" to "TentangKami", "Jadi Agen" to "Agen", "Cara Belanja" to "CaraBelanja")) {
            home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
            MarketApp.tap(home, entry)
            // Robolectric's WebView shadow records the last URL loaded, and the entry name serves
            // as the failure message.
            assertTrue(entry, shadowOf(MarketApp.next<Activity>(home).findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith(page))
        }
    }

    @Test
    fun contactFormMessageIsSent() {
        val home = MarketApp.openMarket()
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        MarketApp.tap(home, "Hubungi Kami")
        val contact = MarketApp.next<HowToContactUsActivity>(home)
        mapOf(R.id.edit_text_name to "Rina", R.id.edit_text_email to "rina@example.com", R.id.edit_text_phone to "081355556666",
            R.id.edit_text_message to "Kapan barang dikirim?").forEach { (id, text) -> contact.findViewById<EditText>(id).setText(text) }
        MarketApp.tap(contact, "Kirim")
        val sent = MarketApp.market().contactMessages
        assertTrue(Screen.waitFor { sent.isNotEmpty() })
        // The recorded message is compared field by field in order: name, email, phone, then a
        // subject the form sets itself, then the message text.
        assertEquals(listOf("Rina", "rina@example.com", "081355556666", "Pelayanan - Pertanyaan Umum", "Kapan barang dikirim?"), sent[0].toList())
    }
}
