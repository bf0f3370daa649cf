/*
 * Walks the legacy Pro upgrade from the wallet menu through the KTP and selfie photo screens to
 * submission, then checks the wallet's status in the backend and the status text on the menu
 * reopened from home. A camera app is registered for image capture, and photograph() plays its
 * part: it waits for the capture intent, writes a small PNG into the file the screen created and
 * returns a successful result. The screens therefore must name their photo files with the expected
 * prefixes in the external pictures directory before starting the capture. Each next screen is
 * built from the one before, so the order of clicks matters.
 */
package com.telvilor.main.wallet

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.catalog.UserManager
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import backend.HomeState
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.model.Teaser
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaProDokumenSubmitActivity
import com.telvilor.main.branelia.activities.BraneliaSuccesSubmitProDokumenActivity
import com.telvilor.main.branelia.activities.BraneliaTakeKTPPictureActivity
import com.telvilor.main.branelia.activities.BraneliaTakeSelfiePictureActivity
import com.telvilor.main.branelia.activities.BraneliaUpgradeLandingPageActivity
import com.telvilor.main.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Job 13, legacy Pro upgrade: from the wallet menu's upgrade banner the user photographs the KTP
 * and a selfie with the phone's camera app and submits both; the wallet's upgrade is in progress,
 * and the menu opened again from home's braneLia tile says so.
 */
@RunWith(RobolectricTestRunner::class)
class WalletLegacyUpgradeTest : AppTest() {

    @Test
    fun proUpgradeFromTheMenu() {
        val user = WalletSession.signIn("135790")
        user.birthDate = "1990-05-17"
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Both permissions are granted so the camera and file steps run without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers an activity for image capture so the capture intent resolves in the package
        // manager.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Camera" } })

        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.layoutUpgrade).performClick()
        val landing = WalletSession.build(menu, BraneliaUpgradeLandingPageActivity::class.java)
        landing.findViewById<View>(R.id.buttonLanjutkan).performClick()
        val ktp = WalletSession.build(landing, BraneliaTakeKTPPictureActivity::class.java)
        ktp.findViewById<View>(R.id.buttonTakeKTPPicture).performClick()
        photograph(ktp, "KTP_")
        val selfie = WalletSession.build(ktp, BraneliaTakeSelfiePictureActivity::class.java)
        selfie.findViewById<View>(R.id.buttonTakeSelfieKTPPicture).performClick()
        photograph(selfie, "SELFIE_")
        val submit = WalletSession.build(selfie, BraneliaProDokumenSubmitActivity::class.java)
        submit.findViewById<View>(R.id.buttonSubmit).performClick()
        // Only the start of the success screen is checked; it is not built.
        WalletSession.next(submit, BraneliaSuccesSubmitProDokumenActivity::class.java)
        // Submitting both photos leaves the wallet in the upgrade-pending status.
        assertEquals(WalletRoutes.STATUS_UPGRADE_PENDING, WalletRoutes.state(BackendServer.shared().state()).wallet(user).cardStatus)

        // The profile home reloads tells of the upgrade; home's braneLia tile opens the menu with it.
        BackendServer.shared().state().part(HomeState::class.java) { HomeState() }.addFeature(Teaser.BRANELIA, "braneLia", "", false)
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // Waits until the reloaded profile reports the upgrade and the braneLia tile is shown;
        // tapping earlier could open a menu without that status.
        assertTrue(Screen.waitFor { UserManager.getProfile()?.isUpgrading() == true && "braneLia" in Screen.composeTexts(home) })
        Screen.tap(home, "braneLia")
        val again = WalletSession.build(home, BraneliaMenuActivity::class.java)
        // The menu shows this fixed text while the upgrade is pending.
        assertEquals("AKUN ANDA SEDANG DI UPGRADE", again.findViewById<TextView>(R.id.textUpgradeStatus).text.toString())
    }

    /** The camera app answers [screen]'s capture: a photo in the file named [prefix]… it handed over. */
    private fun photograph(screen: Activity, prefix: String) {
        // Set inside the wait below; each poll consumes one started intent, and intents that are
        // not captures are dropped.
        var capture: Intent? = null
        assertTrue(Screen.waitFor {
            shadowOf(screen).nextStartedActivity?.takeIf { it.action == MediaStore.ACTION_IMAGE_CAPTURE }?.let { capture = it }
            capture != null
        })
        // The screen created the file before starting the capture; the newest one with the prefix
        // is taken in case earlier files share it.
        val file = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!
                .filter { it.name.startsWith(prefix) }.maxByOrNull { it.lastModified() }!!
        // Writes a 64 by 48 PNG where the camera app would have saved its photo.
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Null data: the screen must read the photo from the file it named, not from the result
        // intent.
        shadowOf(screen).receiveResult(capture!!, Activity.RESULT_OK, null)
    }
}
