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
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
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
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import com.google.gson.Gson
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

    private val server = BackendServer.shared()

    /**
     * The capture screens' camera logs each saved photo's File as JSON with Gson, which reads
     * java.io.File's fields: the test JVM must open java.io (--add-opens java.base/java.io=ALL-UNNAMED).
     */
    @Before
    fun photoFilesCanBeLogged() {
        assumeTrue("java.io is not open to Gson", File::class.java.module.isOpen("java.io", Gson::class.java.module))
    }

    @Test
    fun ektpUpgradeGoesInProgress() {
        val user = WalletSession.signIn("123456")
        user.birthDate = "1990-05-17"
        val home = open(Intent(ApplicationProvider.getApplicationContext(), HomeBraneliaActivity::class.java)) {
            "Upgrade ke braneLia Prime" in it
        }
        Screen.tap(home, "Upgrade ke braneLia Prime")
        upgradeWithEktp(toUpload(home))
        assertEquals(WalletRoutes.STATUS_UPGRADE_PENDING, WalletRoutes.state(server.state()).wallet(user).cardStatus)
    }

    @Test
    fun passportUpgradeGoesInProgress() {
        val user = WalletSession.signIn("123456")
        user.birthDate = "1990-05-17"
        val home = open(Intent(ApplicationProvider.getApplicationContext(), HomeBraneliaActivity::class.java)) {
            "Upgrade ke braneLia Prime" in it
        }
        Screen.tap(home, "Upgrade ke braneLia Prime")
        val upload = toUpload(home)
        assertTrue(Screen.waitFor { "TAKE A PHOTO OF PASSPORT" in Screen.composeTexts(upload) })
        Screen.tap(upload, "TAKE A PHOTO OF PASSPORT")
        val camera = next(upload, TakePasportActivity::class.java) { "Take a Photo of Passport" in it }
        shutter(camera)
        val preview = next(camera, PreviewPasportActivity::class.java) { "SAVE & CONTINUE" in it }
        Screen.tap(preview, "SAVE & CONTINUE")

        val form = next(preview, ConfirmationPassportDataActivity::class.java) { "Sari" in it && "1990-05-17" in it }
        fillForm(form, listOf("Passport Number" to "A1234567", "Place of Birth" to "Jakarta", "Current Job" to "Karyawan"),
                "Choose City", 1, "Choose Urban-Village", 2,
                listOf("Postal Code" to "12430", "Address details" to "Jl. Fatmawati 1", "Mother's Name" to "Siti"))
        Screen.tap(form, "CONFIRM DATA")

        val selfieStep = next(form, UploadPhotoIdentitySelfieActivity::class.java) { it.isNotEmpty() }
        Screen.tap(selfieStep, selfieStep.getString(com.telvilor.main.R.string.take_selfie_button))
        val selfie = next(selfieStep, TakeSelfieWithPassportActivity::class.java) { "Take Selfie with Passport" in it }
        shutter(selfie, after = "Selfie Photo + Passport Tutorial")
        val send = next(selfie, PreviewSelfiePassportActivity::class.java) { "SAVE & SEND DATA" in it }
        Screen.tap(send, "SAVE & SEND DATA")
        next(send, InProgressUpgradeBraneliaActivity::class.java) { "Oke" in it }
        val wallet = WalletRoutes.state(server.state()).wallet(user)
        assertEquals(WalletRoutes.STATUS_UPGRADE_PENDING, wallet.cardStatus)
        assertEquals(WalletUpgradeRoutes.IDENTITY_PASSPORT, wallet.identityType)
    }

    @Test
    fun rejectedUpgradeShowsTheReasonAndIsSentAgain() {
        val user = WalletSession.signIn("123456")
        user.birthDate = "1990-05-17"
        val wallet = WalletRoutes.state(server.state()).wallet(user)
        wallet.cardStatus = WalletRoutes.STATUS_UPGRADE_PENDING
        WalletUpgradeRoutes.reject(server.state(), user, "Foto e-KTP tidak terbaca")
        val home = open(Intent(ApplicationProvider.getApplicationContext(), HomeBraneliaActivity::class.java)) {
            "Upgrade Tidak Berhasil" in it
        }
        Screen.tap(home, "Upgrade Tidak Berhasil")
        assertTrue(Screen.waitFor { "Foto e-KTP tidak terbaca" in Screen.texts(home) })
        Screen.press(home, "Coba lagi")
        upgradeWithEktp(toUpload(home))
        assertEquals(WalletRoutes.STATUS_UPGRADE_PENDING, wallet.cardStatus)
    }

    /** The identity photo screen, through the Prime upgrade screen that [from] opens. */
    private fun toUpload(from: Activity): Activity {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val prime = next(from, UpgradeBraneliaPrimeActivity::class.java) { "UPGRADE SEKARANG" in it }
        Screen.tap(prime, "UPGRADE SEKARANG")
        return next(prime, UploadIdentityPictureActivity::class.java) { "AMBIL FOTO E-KTP" in it }
    }

    /** From the identity photo screen, through the e-KTP and selfie, to the in-progress screen. */
    private fun upgradeWithEktp(upload: Activity) {
        Screen.tap(upload, "AMBIL FOTO E-KTP")
        val camera = next(upload, TakeEktpActivity::class.java) { "Foto e-KTP" in it }
        shutter(camera)
        val preview = next(camera, PreviewKTPActivity::class.java) { "SIMPAN & LANJUTKAN" in it }
        Screen.tap(preview, "SIMPAN & LANJUTKAN")

        val form = next(preview, ConfirmationEKTPDataActivity::class.java) { "Sari" in it && "1990-05-17" in it }
        fillForm(form, listOf("No Identitas" to "3171012345678901", "Tempat Lahir" to "Jakarta", "Pekerjaan" to "Karyawan"),
                "Pilih Kota", 0, "Pilih Kelurahan", 1,
                listOf("Kode Pos" to "12430", "Alamat Sesuai KTP" to "Jl. Fatmawati 1", "Nama Ibu Kandung" to "Siti"))
        Screen.tap(form, "KONFIRMASI DATA")

        val selfieStep = next(form, UploadPhotoIdentitySelfieActivity::class.java) { it.isNotEmpty() }
        Screen.tap(selfieStep, selfieStep.getString(com.telvilor.main.R.string.take_selfie_button))
        val selfie = next(selfieStep, TakeSelfieEktpActivity::class.java) { "Foto Selfie dengan e-KTP" in it }
        shutter(selfie)
        val send = next(selfie, PreviewSelfieEKTPActivity::class.java) { "SIMPAN & KIRIM DATA" in it }
        Screen.tap(send, "SIMPAN & KIRIM DATA")
        val done = next(send, InProgressUpgradeBraneliaActivity::class.java) { "Oke" in it }
        println("in progress: ${Screen.composeTexts(done)}")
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

    private fun open(intent: Intent, shown: (List<String>) -> Boolean): Activity {
        var activity: Activity? = null
        ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        assertTrue(intent.component.toString(), Screen.waitFor { shown(Screen.composeTexts(activity!!)) } ||
                fail(activity!!))
        return activity!!
    }

    /** The screen [from] started, opened as Android would, once it shows what [shown] expects. */
    private fun next(from: Activity, type: Class<*>, shown: (List<String>) -> Boolean): Activity =
            open(Screen.started(from, type), shown)

    private fun fail(activity: Activity): Boolean {
        println("shown: ${Screen.composeTexts(activity)} ${Screen.texts(activity)}")
        return false
    }
}
