/*
 * Opens the FAQ from two settings screens: the legacy XML menu's Pengaturan and the Compose wallet
 * home's settings icon. The first test puts two entries on the server's FAQ list, walks menu,
 * settings and FAQ screens by started intents, and expands one group to read its answer. The
 * second test only checks that the Compose settings screen starts the same FAQ screen.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.widget.ExpandableListView
import backend.BackendServer
import backend.WalletServiceRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaFAQActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaSettingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 11, settings and FAQ (legacy screens): from the wallet menu the user opens Pengaturan, then
 * FAQ, reads the questions the server holds and opens one to read its answer.
 */
@RunWith(RobolectricTestRunner::class)
class WalletSettingsTest : AppTest() {

    @Test
    fun settingsOpenTheFaq() {
        WalletSession.signIn("135790")
        val faq = WalletServiceRoutes.state(BackendServer.shared().state()).faq
        // Each entry is group, question and answer, in that order.
        faq.add(arrayOf("Umum", "Apa itu braneLia?", "Dompet elektronik di aplikasi Ezeelink."))
        faq.add(arrayOf("Transfer", "Berapa biaya transfer?", "Rp 1.000 per transfer."))

        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        // tapText clicks the nearest clickable parent of the label, as a row would be tapped.
        WalletSession.tapText(menu, "Pengaturan")
        val settings = Robolectric.buildActivity(BraneliaSettingActivity::class.java,
                WalletSession.next(menu, BraneliaSettingActivity::class.java)).setup().get()
        WalletSession.tapText(settings, "FAQ")
        val faqScreen = Robolectric.buildActivity(BraneliaFAQActivity::class.java,
                WalletSession.next(settings, BraneliaFAQActivity::class.java)).setup().get()
        assertTrue(Screen.texts(faqScreen).toString(), Screen.waitFor { Screen.texts(faqScreen).containsAll(listOf("Apa itu braneLia?", "Berapa biaya transfer?")) })
        // Group 1 is the second entry added, so its answer is the transfer fee text, provided the
        // screen keeps the server's order.
        faqScreen.findViewById<ExpandableListView>(R.id.expandableList).expandGroup(1)
        assertTrue(Screen.waitFor { "Rp 1.000 per transfer." in Screen.texts(faqScreen) })
    }

    /** The Compose generation: the wallet home's settings icon, then "FAQ ezeTunai". */
    @Test
    fun homeSettingsOpenTheFaq() {
        WalletSession.signIn("135790")
        // homeSettings opens the Compose home and taps the icon described as Pengaturan.
        val settings = WalletSession.homeSettings()
        assertTrue(Screen.waitFor { "FAQ ezeTunai" in Screen.composeTexts(settings) })
        Screen.tap(settings, "FAQ ezeTunai")
        // next fails unless the screen started is the FAQ screen.
        WalletSession.next(settings, BraneliaFAQActivity::class.java)
    }
}
