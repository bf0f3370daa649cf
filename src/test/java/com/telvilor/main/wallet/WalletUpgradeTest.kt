package com.telvilor.main.wallet

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.branelia.data.BraneliaRepository
import backend.BackendServer
import backend.BackendState
import backend.WalletRoutes
import backend.WalletUpgradeRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.ConfirmationEKTPDataActivity
import com.telvilor.main.branelia.activities.ConfirmationPassportDataActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.InProgressUpgradeBraneliaActivity
import com.telvilor.main.branelia.activities.PreviewKTPActivity
import com.telvilor.main.branelia.activities.PreviewPasportActivity
import com.telvilor.main.branelia.activities.PreviewSelfieEKTPActivity
import com.telvilor.main.branelia.activities.PreviewSelfiePassportActivity
import com.telvilor.main.branelia.activities.TakeEktpActivity
import com.telvilor.main.branelia.activities.TakePasportActivity
import com.telvilor.main.branelia.activities.TakeSelfieEktpActivity
import com.telvilor.main.branelia.activities.TakeSelfieWithPassportActivity
import com.telvilor.main.branelia.activities.UpgradeBraneliaPrimeActivity
import com.telvilor.main.branelia.activities.UploadIdentityPictureActivity
import com.telvilor.main.branelia.activities.UploadPhotoIdentitySelfieActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Job 13, upgrade to Prime: from the wallet home's Prime banner the user photographs the e-KTP
 * (or the passport), fills the identity data form (city and village pickers), takes the selfie
 * and sends both; the wallet's upgrade is then in progress. A rejected upgrade shows its reason on the home and is
 * sent again from there.
 */
@RunWith(RobolectricTestRunner::class)
class WalletUpgradeTest : AppTest() {

    private lateinit var user: BackendState.User
    private val wallet get() = WalletRoutes.state(BackendServer.shared().state()).wallet(user)

    /** Sari signed in (her profile holds her birth date, her wallet as [setup] leaves it) on the wallet home, showing [shown]. */
    private fun home(shown: String, setup: () -> Unit = {}): Activity {
        user = WalletSession.signIn("123456")
        user.birthDate = "1990-05-17"
        setup()
        return WalletSession.launch(Intent(ApplicationProvider.getApplicationContext(), HomeBraneliaActivity::class.java)) { shown in it }
    }

    @Test
    fun ektpUpgradeGoesInProgress() {
        val home = home("Upgrade ke braneLia Prime")
        Screen.tap(home, "Upgrade ke braneLia Prime")
        upgradeWithEktp(toUpload(home))
        assertEquals(WalletRoutes.STATUS_UPGRADE_PENDING, wallet.cardStatus)
    }

    @Test
    fun passportUpgradeGoesInProgress() {
        val home = home("Upgrade ke braneLia Prime")
        Screen.tap(home, "Upgrade ke braneLia Prime")
        val upload = toUpload(home)
        assertTrue(Screen.waitFor { "TAKE A PHOTO OF PASSPORT" in Screen.composeTexts(upload) })
        Screen.tap(upload, "TAKE A PHOTO OF PASSPORT")
        val camera = WalletSession.open(upload, TakePasportActivity::class.java) { "Take a Photo of Passport" in it }
        shutter(camera)
        val preview = WalletSession.open(camera, PreviewPasportActivity::class.java) { "SAVE & CONTINUE" in it }
        Screen.tap(preview, "SAVE & CONTINUE")

        val form = WalletSession.open(preview, ConfirmationPassportDataActivity::class.java) { "Sari" in it && "1990-05-17" in it }
        fillForm(form, listOf("Passport Number" to "A1234567", "Place of Birth" to "Jakarta", "Current Job" to "Karyawan"),
                "Choose City", 1, "Choose Urban-Village", 2,
                listOf("Postal Code" to "12430", "Address details" to "Jl. Fatmawati 1", "Mother's Name" to "Siti"))
        Screen.tap(form, "CONFIRM DATA")

        val selfieStep = WalletSession.open(form, UploadPhotoIdentitySelfieActivity::class.java) { it.isNotEmpty() }
        Screen.tap(selfieStep, selfieStep.getString(com.telvilor.main.R.string.take_selfie_button))
        val selfie = WalletSession.open(selfieStep, TakeSelfieWithPassportActivity::class.java) { "Take Selfie with Passport" in it }
        shutter(selfie, after = "Selfie Photo + Passport Tutorial")
        val send = WalletSession.open(selfie, PreviewSelfiePassportActivity::class.java) { "SAVE & SEND DATA" in it }
        Screen.tap(send, "SAVE & SEND DATA")
        WalletSession.open(send, InProgressUpgradeBraneliaActivity::class.java) { "Oke" in it }
        assertEquals(WalletRoutes.STATUS_UPGRADE_PENDING, wallet.cardStatus)
        assertEquals(WalletUpgradeRoutes.IDENTITY_PASSPORT, wallet.identityType)
    }

    @Test
    fun rejectedUpgradeShowsTheReasonAndIsSentAgain() {
        val home = home("Upgrade Tidak Berhasil") {
            wallet.cardStatus = WalletRoutes.STATUS_UPGRADE_PENDING
            WalletUpgradeRoutes.reject(BackendServer.shared().state(), user, "Foto e-KTP tidak terbaca")
        }
        Screen.tap(home, "Upgrade Tidak Berhasil")
        assertTrue(Screen.waitFor { "Foto e-KTP tidak terbaca" in Screen.texts(home) })
        Screen.press(home, "Coba lagi")
        upgradeWithEktp(toUpload(home))
        assertEquals(WalletRoutes.STATUS_UPGRADE_PENDING, wallet.cardStatus)
    }

    @Test
    fun refusedEktpUploadShowsWhy() {
        sendRefused(PreviewSelfieEKTPActivity.createIntent(ApplicationProvider.getApplicationContext(), photo()), "SIMPAN & KIRIM DATA")
    }

    @Test
    fun refusedPassportUploadShowsWhy() {
        sendRefused(PreviewSelfiePassportActivity.newIntent(ApplicationProvider.getApplicationContext(), photo()), "SAVE & SEND DATA")
    }

    /**
     * Sari's photos are sent from the selfie screen that [intent] opens while her upgrade is already
     * in progress (sent before): the backend refuses them, and the screen says why.
     */
    private fun sendRefused(intent: Intent, button: String) {
        wallet.cardStatus = WalletRoutes.STATUS_UPGRADE_PENDING
        val send = WalletSession.launch(intent) { button in it }
        Screen.tap(send, button)
        assertTrue(Screen.waitFor { ShadowToast.getTextOfLatestToast() == "Upgrade Anda sedang dalam proses verifikasi" })
    }

    /** Sari signed in, with a photo on the phone that the identity photo screen kept for the upload: its path. */
    private fun photo(): String {
        user = WalletSession.signIn("123456")
        val file = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "photo.jpg").apply { writeBytes(ByteArray(64) { 1 }) }
        get<BraneliaRepository>(BraneliaRepository::class.java).saveImage(file.path)
        return file.path
    }

    /** The identity photo screen, through the Prime upgrade screen that [from] opens. */
    private fun toUpload(from: Activity): Activity {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val prime = WalletSession.open(from, UpgradeBraneliaPrimeActivity::class.java) { "UPGRADE SEKARANG" in it }
        Screen.tap(prime, "UPGRADE SEKARANG")
        return WalletSession.open(prime, UploadIdentityPictureActivity::class.java) { "AMBIL FOTO E-KTP" in it }
    }

    /** From the identity photo screen, through the e-KTP and selfie, to the in-progress screen. */
    private fun upgradeWithEktp(upload: Activity) {
        Screen.tap(upload, "AMBIL FOTO E-KTP")
        val camera = WalletSession.open(upload, TakeEktpActivity::class.java) { "Foto e-KTP" in it }
        shutter(camera)
        val preview = WalletSession.open(camera, PreviewKTPActivity::class.java) { "SIMPAN & LANJUTKAN" in it }
        Screen.tap(preview, "SIMPAN & LANJUTKAN")

        val form = WalletSession.open(preview, ConfirmationEKTPDataActivity::class.java) { "Sari" in it && "1990-05-17" in it }
        fillForm(form, listOf("No Identitas" to "3171012345678901", "Tempat Lahir" to "Jakarta", "Pekerjaan" to "Karyawan"),
                "Pilih Kota", 0, "Pilih Kelurahan", 1,
                listOf("Kode Pos" to "12430", "Alamat Sesuai KTP" to "Jl. Fatmawati 1", "Nama Ibu Kandung" to "Siti"))
        Screen.tap(form, "KONFIRMASI DATA")

        val selfieStep = WalletSession.open(form, UploadPhotoIdentitySelfieActivity::class.java) { it.isNotEmpty() }
        Screen.tap(selfieStep, selfieStep.getString(com.telvilor.main.R.string.take_selfie_button))
        val selfie = WalletSession.open(selfieStep, TakeSelfieEktpActivity::class.java) { "Foto Selfie dengan e-KTP" in it }
        shutter(selfie)
        val send = WalletSession.open(selfie, PreviewSelfieEKTPActivity::class.java) { "SIMPAN & KIRIM DATA" in it }
        Screen.tap(send, "SIMPAN & KIRIM DATA")
        WalletSession.open(send, InProgressUpgradeBraneliaActivity::class.java) { "Oke" in it }
    }

    /**
     * Fills the identity data form: the [typed] fields, the first sex, then the city and the
     * village through their drop-downs (the [cityPicker]th and [villagePicker]th), then [more].
     */
    private fun fillForm(form: Activity, typed: List<Pair<String, String>>, cityPrompt: String, cityPicker: Int,
                         villagePrompt: String, villagePicker: Int, more: List<Pair<String, String>>) {
        typed.forEach { (label, value) -> Screen.type(form, label, value) }
        Screen.composeNodes(form).first { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }
                .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(Screen.waitFor { cityPrompt in Screen.composeTexts(form) })
        choose(form, cityPicker, "Jakarta Selatan")
        assertTrue(Screen.waitFor { villagePrompt in Screen.composeTexts(form) })
        choose(form, villagePicker, "Cilandak")
        more.forEach { (label, value) -> Screen.type(form, label, value) }
    }

    /**
     * Taps the camera's shutter once the camera is bound: the last clickable of the capture
     * screen, or the first one after the text [after].
     */
    private fun shutter(camera: Activity, after: String? = null) {
        Screen.waitFor(500) { false }
        val nodes = Screen.composeNodes(camera)
        val from = if (after == null) 0 else nodes.indexOfFirst { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == after } } + 1
        val clickables = nodes.drop(from).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        (if (after == null) clickables.last() else clickables.first()).config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Opens the form's [index]th drop-down with the arrow at its end and picks [text] in its
     * menu. The menu is a popup that asks for a frame after each frame, so frames come only as
     * the clock moves here, until the menu is gone.
     */
    private fun choose(form: Activity, index: Int, text: String) {
        val looper = shadowOf(Looper.getMainLooper())
        ShadowChoreographer.setPaused(true)
        try {
            Screen.composeNodes(form).filter {
                it.config.getOrNull(SemanticsActions.OnClick) != null &&
                        it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("contentDescription") == true
            }[index].config[SemanticsActions.OnClick].action!!.invoke()
            var item: SemanticsNode? = null
            repeat(300) {
                if (item == null) {
                    looper.idleFor(Duration.ofMillis(16))
                    item = popupNodes().lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it) }
                }
            }
            assertTrue(text, item != null)
            item!!.config[SemanticsActions.OnClick].action!!.invoke()
            repeat(300) { if (popupNodes().isNotEmpty()) looper.idleFor(Duration.ofMillis(16)) }
        } finally {
            ShadowChoreographer.setPaused(false)
        }
        // The frame asked for while paused comes once the clock reaches it.
        looper.idleFor(Duration.ofMillis(16))
    }

    private fun popupNodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        fun roots(view: View): List<ViewRootForTest> = (if (view is ViewRootForTest) listOf(view) else emptyList()) +
                ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } } ?: emptyList())
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return views.filterIsInstance<View>().filter { it.javaClass.name.contains("Popup") }
                .flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}
