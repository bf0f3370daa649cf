package com.telvilor.main.wallet

import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaCreatePinActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.SuccesAktivasiBraneliaActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 2, activation (legacy screens): a user whose wallet is not active opens the wallet menu,
 * which asks for the new PIN twice; a confirmation that differs is refused, and the same PIN
 * activates the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class WalletLegacyActivationTest : AppTest() {

    @Test
    fun menuOfAnInactiveWalletCreatesThePin() {
        val user = WalletSession.signIn(null)
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        val create = Robolectric.buildActivity(BraneliaCreatePinActivity::class.java,
                WalletSession.next(menu, BraneliaCreatePinActivity::class.java)).setup().get()
        create.findViewById<PinEntryView>(R.id.pinEntryView).setText("135790")
        create.findViewById<PinEntryView>(R.id.pinEntryViewConfirm).setText("135791")
        Screen.quiet() // the mismatch snackbar would run out while the menu's answers move the clock on
        create.findViewById<android.view.View>(R.id.buttonSubmitPin).performClick()
        assertTrue(Screen.texts(create).toString(), Screen.waitFor { "PIN konfirmasi salah" in Screen.texts(create) })
        assertNull(WalletRoutes.state(BackendServer.shared().state()).wallet(user).pin)

        create.findViewById<PinEntryView>(R.id.pinEntryViewConfirm).setText("135790")
        create.findViewById<android.view.View>(R.id.buttonSubmitPin).performClick()
        val done = Robolectric.buildActivity(SuccesAktivasiBraneliaActivity::class.java,
                WalletSession.next(create, SuccesAktivasiBraneliaActivity::class.java)).setup().get()
        assertTrue(Screen.texts(done).contains("braneLia Berhasil di Aktivasi"))
        assertEquals("135790", WalletRoutes.state(BackendServer.shared().state()).wallet(user).pin)
    }
}
