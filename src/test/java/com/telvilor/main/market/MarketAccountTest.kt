/*
 * Tests the market account area through its screens. Each test starts from MarketApp.openAccount,
 * which resets the shared backend, signs a fixed user in and walks to MyAccountActivity. From
 * there it taps by visible text and picks up each newly started screen with MarketApp.next.
 * Results are checked both on screen and in the MarketState the backend keeps for that user, so a
 * change that shows in the UI but never reaches the server fails. Address editing is checked
 * through the intents the list screen starts, and in one test by opening the edit form from such
 * an intent.
 */
package com.telvilor.main.market

import android.app.ProgressDialog
import android.content.ContextWrapper
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityEditAddressBinding
import com.google.android.material.textfield.TextInputLayout
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.delivery.view.activity.EditAddressActivity
import com.telvilor.main.ezeepasar.profile.view.activity.ChangePasswordEzeepasarActivity
import com.telvilor.main.ezeepasar.profile.view.activity.DetailAccountActivity
import com.telvilor.main.ezeepasar.profile.view.activity.DisclaimerActivity
import com.telvilor.main.ezeepasar.profile.view.activity.MyListAddressActivity
import com.telvilor.main.ezeepasar.profile.view.activity.NotificationBrowserActivity
import com.telvilor.main.ezeepasar.profile.view.activity.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 10, my account: from the market menu's account header the user opens the account screen,
 * goes through its tabs, reads the privacy and disclaimer pages, turns a notification type off, edits the
 * profile, changes the password and manages the address list.
 */
@RunWith(RobolectricTestRunner::class)
class MarketAccountTest : AppTest() {

    @Test
    fun tabsAndNotificationSettings() {
        val account = MarketApp.openAccount()
        // Both the user's name and the address entry must show before any tab is tapped, proving
        // the account loaded.
        assertTrue(Screen.texts(account).toString(), Screen.waitFor { Screen.texts(account).containsAll(listOf("Rina", "Alamat Saya")) })
        MarketApp.tap(account, "Keamanan")
        // This text only appears once the tab switch has taken effect, so it confirms the tab
        // change.
        assertTrue(Screen.waitFor { "Ubah Kata Sandi" in Screen.texts(account) })
        MarketApp.tap(account, "Pengaturan")
        MarketApp.tap(account, "Kebijakan Privasi")
        val privacy = MarketApp.next<PrivacyActivity>(account)
        // Only the end of the URL is checked. The shadow WebView records the last URL it was asked
        // to load and renders nothing.
        assertTrue(shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("KebijakanPrivasi"))
        MarketApp.tap(account, "Disclaimer")
        assertTrue(shadowOf(MarketApp.next<DisclaimerActivity>(account).findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("Disclaimer"))
        MarketApp.tap(account, "Notifikasi")
        val settings = MarketApp.next<NotificationBrowserActivity>(account)
        val list = settings.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Screen.texts(settings).toString(), Screen.waitFor { "Promo" in Screen.texts(list) })

        // The switch in the second visible row is clicked. The wait then polls until the backend's
        // stored setting at index 2 turns false.
        list.getChildAt(1).findViewById<SwitchCompat>(R.id.switch_compat).performClick()
        val saved = MarketApp.market().shopper(MarketApp.user.id).notificationSettings
        assertTrue(Screen.waitFor { saved[2] == false })
    }

    @Test
    fun mailLinksOnThePrivacyPage() {
        val account = MarketApp.openAccount()
        MarketApp.tap(account, "Pengaturan")
        MarketApp.tap(account, "Kebijakan Privasi")
        val privacy = MarketApp.next<PrivacyActivity>(account)
        val page = privacy.findViewById<WebView>(R.id.webView)
        val client = shadowOf(page).webViewClient
        // This URL only carries mailto inside its query, so the client returns false and the
        // WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://help.example/kontak?ke=mailto:cs@help.example"))
        // A URL that starts with mailto: is taken over by the client (true). It starts an intent
        // whose CC extra must hold just the address from the cc parameter.
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:cs@help.example?cc=admin@help.example"))
        assertEquals("admin@help.example", shadowOf(privacy).nextStartedActivity.getStringArrayExtra(Intent.EXTRA_CC)!!.single())
    }

    @Test
    fun profileDetailsAreEdited() {
        val account = MarketApp.openAccount()
        MarketApp.tap(account, "Profil Saya")
        val details = MarketApp.next<DetailAccountActivity>(account)
        val name = details.findViewById<EditText>(R.id.edit_text_name)
        assertTrue(Screen.waitFor { name.text.toString() == "Rina" })
        assertEquals("rina@example.com", details.findViewById<EditText>(R.id.edit_text_email).text.toString())
        // The month is formatted from today's date in the id locale, matching a user created by
        // this test's backend reset.
        val thisMonth = java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale("id")).format(java.util.Date())
        assertTrue(Screen.texts(details).toString(), "Member sejak $thisMonth" in Screen.texts(details))

        // Editing needs "Ubah Data" first. The wait then needs both the backend name changed and
        // "Ubah Data" shown again, which signals the form left edit mode.
        MarketApp.tap(details, "Ubah Data")
        name.setText("Rina Wulan")
        MarketApp.tap(details, "Simpan Data")
        assertTrue(Screen.waitFor { MarketApp.user.fullName == "Rina Wulan" && "Ubah Data" in Screen.texts(details) })
    }

    @Test
    fun passwordIsChangedOnlyWhenConfirmed() {
        val account = MarketApp.openAccount()
        MarketApp.tap(account, "Keamanan")
        MarketApp.tap(account, "Ubah Kata Sandi")
        val form = MarketApp.next<ChangePasswordEzeepasarActivity>(account)
        form.findViewById<EditText>(R.id.edit_text_old_password).setText("rahasia1")
        form.findViewById<EditText>(R.id.edit_text_new_password).setText("rahasia2")
        form.findViewById<EditText>(R.id.edit_text_confirm_password).setText("rahasia3")
        MarketApp.tap(form, "Simpan")
        // With the confirmation differing from the new password, the error is shown on the confirm
        // field's TextInputLayout.
        assertEquals("Kata sandi tidak sama", form.findViewById<TextInputLayout>(R.id.input_layout_confirm_password).error)

        form.findViewById<EditText>(R.id.edit_text_confirm_password).setText("rahasia2")
        MarketApp.tap(form, "Simpan")
        assertTrue(Screen.texts(form).toString(), Screen.waitFor { "Kata sandi berhasil diubah" in Screen.texts(form) })
        // The backend user's stored password must be the new one after the matching second
        // attempt.
        assertEquals("rahasia2", MarketApp.user.password)
    }

    @Test
    fun addressesListOpenForEditAndDelete() {
        val account = MarketApp.openAccount()
        val home = MarketApp.market().addAddress(MarketApp.user.id, "Rumah", "Rina", "081355556666", "Jl. Kenanga 2")
        MarketApp.market().addAddress(MarketApp.user.id, "Kantor", "Rina", "081355556666", "Jl. Sudirman 5")
        MarketApp.tap(account, "Alamat Saya")
        val addresses = MarketApp.next<MyListAddressActivity>(account)
        val list = addresses.findViewById<RecyclerView>(R.id.recycler_view)
        // Both addresses were added before the list screen opened, so it must load exactly 2 items
        // from the backend.
        assertTrue(Screen.texts(addresses).toString(), Screen.waitFor { list.adapter?.itemCount == 2 && "Jl. Kenanga 2" in Screen.texts(list) })

        MarketApp.tap(addresses, "Tambah Alamat")
        // Adding a new address starts the edit screen with an id of 0. The default of -1 makes a
        // missing extra fail here instead of passing.
        assertEquals(0, shadowOf(addresses).nextStartedActivityForResult.intent.getIntExtra(EDIT_ID, -1))
        MarketApp.tap(addresses, "Ubah")
        // MarketApp.tap clicks the first visible "Ubah" found, and the started intent must carry
        // the id of the address added first.
        val edit = shadowOf(addresses).nextStartedActivityForResult.intent
        assertEquals(EditAddressActivity::class.java.name, edit.component!!.className)
        assertEquals(home.id, edit.getIntExtra(EDIT_ID, -1))

        MarketApp.tap(addresses, "Hapus")
        // "Hapus" only asks for confirmation, and "Hapus Alamat" confirms the delete.
        MarketApp.tap(addresses, "Hapus Alamat")
        val saved = MarketApp.market().shopper(MarketApp.user.id).addresses
        // The wait passes only when the backend list, the adapter count and the shown text all
        // agree that the second address alone is left.
        assertTrue(Screen.texts(addresses).toString(), Screen.waitFor {
            saved.map { it.address } == listOf("Jl. Sudirman 5") && list.adapter?.itemCount == 1 && "Jl. Sudirman 5" in Screen.texts(list)
        })
    }

    /** A saved address opens for editing with its details filled in and no loading dialog left over the form. */
    @Test
    fun savedAddressOpensForEditWithTheFormUncovered() {
        val account = MarketApp.openAccount()
        MarketApp.market().addAddress(MarketApp.user.id, "Rumah", "Rina", "081355556666", "Jl. Kenanga 2")
        MarketApp.tap(account, "Alamat Saya")
        val addresses = MarketApp.next<MyListAddressActivity>(account)
        assertTrue(Screen.texts(addresses).toString(), Screen.waitFor { "Jl. Kenanga 2" in Screen.texts(addresses) })
        MarketApp.tap(addresses, "Ubah")
        val edit = MarketApp.open<EditAddressActivity>(shadowOf(addresses).nextStartedActivityForResult.intent)
        // The form's fields are read through the data binding attached to the content root's first
        // child.
        val form = DataBindingUtil.findBinding<ActivityEditAddressBinding>(edit.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertTrue(Screen.waitFor { form.editText8.text.toString() == "Rina" })
        // A ProgressDialog's context wraps the activity it belongs to, so the identity check on
        // baseContext limits the test to dialogs of this edit screen.
        assertTrue(Screen.dialogs().none { it is ProgressDialog && (it.context as ContextWrapper).baseContext === edit })
    }

    private companion object {
        /**
         * The extra key is used verbatim, so it has to match the key the address screens read and
         * write.
         */
        const val EDIT_ID = "EditAddressActivity.ID.ADDRESs"
    }
}
