/*
 * Opens the My ID dialog from the legacy wallet menu and checks its name, phone and QR image, then
 * what leaves the dialog as started activities. The first test checks that the share button sends
 * the saved image and that a tap on the QR opens the full-screen QR with the phone number. The
 * second checks that opening the dialog alone starts no share. Both drain the menu's
 * started-activity queue first, so each check sees only intents from the steps after it.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.Manifest
import android.content.Intent
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaQrCodeTransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 3, "My ID" (legacy screens): from the wallet menu the user opens ID Saya and sees their
 * name, phone and QR; sharing sends the saved image, and a tap on the QR opens it full screen.
 */
@RunWith(RobolectricTestRunner::class)
class WalletMyIdTest : AppTest() {

    @Test
    fun myQrShowsSharesAndOpens() {
        WalletSession.signIn("135790")
        // Write permission is granted so saving the QR image for sharing is not held up by a
        // prompt.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "ID Saya")
        assertTrue(Screen.waitFor { Screen.texts(menu).containsAll(listOf("Sari", "081366667777")) })
        // The My ID dialog is taken as the last one shown.
        val dialog = Screen.dialogs().last()
        // The QR is set asynchronously; sharing before it appears would have no image to send.
        assertTrue(Screen.waitFor { dialog.findViewById<ImageView>(R.id.imageViewQrCode).drawable != null })

        // Empties the queue so the next started intent can only come from the share click.
        while (shadowOf(menu).nextStartedActivity != null) Unit
        dialog.findViewById<android.view.View>(R.id.buttonShareMyCode).performClick()
        val share = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share?.action)
        // The stream extra carries the saved QR image.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM))

        dialog.findViewById<ImageView>(R.id.imageViewQrCode).performClick()
        val full = shadowOf(menu).nextStartedActivity
        assertEquals(BraneliaQrCodeTransferActivity::class.java.name, full?.component?.className)
        // The full-screen QR receives the user's phone number under this key.
        assertEquals("081366667777", full.getStringExtra("braneliaQrCodeActivity.keyBarcode"))
    }

    @Test
    fun myQrSharesOnlyWhenAsked() {
        WalletSession.signIn("135790")
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        // Draining before the dialog opens leaves only what the dialog itself starts.
        while (shadowOf(menu).nextStartedActivity != null) Unit
        WalletSession.tapText(menu, "ID Saya")
        assertTrue(Screen.waitFor { Screen.texts(menu).containsAll(listOf("Sari", "081366667777")) })
        val dialog = Screen.dialogs().last()
        assertTrue(Screen.waitFor { dialog.findViewById<ImageView>(R.id.imageViewQrCode).drawable != null })
        Screen.quiet()

        // Collects every started intent up to the first null, so a share started at any point
        // would be caught.
        val started = generateSequence { shadowOf(menu).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.toString(), Intent.ACTION_SEND !in started)
    }
}
