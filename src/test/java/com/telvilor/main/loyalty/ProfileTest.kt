/*
 * Drives the profile screens under Robolectric. Each test creates a member with CardsApp and
 * reaches the profile through the Profile tab. The test then acts as every outside screen
 * (gallery, camera, crop): it takes the intent the activity launched and hands back a result with
 * receiveResult. Each nextStartedActivityForResult removes the oldest pending launch, so the
 * results must be delivered in launch order. Outcomes are read from the backend state through
 * LoyaltyRoutes and polled with Screen.waitFor, because saving and fetching finish later than the
 * click.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import backend.LoyaltyRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.profile.activities.ProfileActivity
import com.telvilor.main.profile.activities.ProfileEditActivity
import com.telvilor.main.ui.editimage.EditImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ucrop.UCrop
import java.io.File

/**
 * Job 6, profile: from the Profile tab the user changes the photo (a gallery image, cropped,
 * edited, uploaded; or the camera's), and edits the profile, picking a city and then one of its villages;
 * the home then greets the member by the new name.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    @Test
    fun aGalleryPhotoIsCroppedEditedAndUploaded() {
        val user = CardsApp.member("Tini", "081299990000")
        val profile = profile()
        // The permission is granted before the tap, so the photo flow has no runtime permission
        // prompt to stop at.
        shadowOf(profile.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        profile.findViewById<View>(R.id.buttonChangePhoto).performClick()
        // The source chooser is the most recently shown dialog, so last() selects it.
        Screen.dialogs().last().findViewById<View>(R.id.textViewGalery).performClick()
        // The gallery hands over an image.
        val pick = shadowOf(profile).nextStartedActivityForResult
        // The picked image is a real 64 by 48 PNG in the cache directory, given as a file Uri. The
        // crop below answers with a 48 by 48 square, the side of its shorter edge.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image(File(profile.cacheDir, "gallery.png"), 64, 48))))
        // The crop screen writes the square it cut to the destination it was given.
        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals(UCrop.ACTION_CROP, crop.intent.action)
        // The destination comes from the crop intent itself. The !! fails the test if the activity
        // put no output Uri in it.
        val cropped = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // The crop screen never runs, so the test writes the cropped file at that destination
        // before reporting success.
        image(File(cropped.path!!), 48, 48)
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))

        val editing = shadowOf(profile).nextStartedActivityForResult
        // The editor is built from the exact intent the profile started, so it receives the
        // cropped image in its extras.
        val edit = Robolectric.buildActivity(EditImageActivity::class.java, editing.intent).setup().get()
        shadowOf(edit).clickMenuItem(R.id.action_done)
        assertTrue(Screen.waitFor { edit.isFinishing })
        // The editor's own result code and intent are handed back to the profile; the upload
        // checked below follows from this result.
        shadowOf(profile).receiveResult(editing.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        val saved = File(shadowOf(edit).resultIntent.data!!.path!!)
        // The photos map is keyed by member id. The ?. and == true make a missing entry count as
        // not yet uploaded instead of throwing. Only the "/name" suffix must match, so the stored
        // path may name another directory.
        assertTrue(Screen.waitFor { LoyaltyRoutes.state(CardsApp.state).photos[user.id]?.endsWith("/" + saved.name) == true })
    }

    /** The camera's photo (the thumbnail the camera app hands back) is kept in a file, which the crop starts from. */
    @Test
    fun aCameraPhotoGoesToTheCrop() {
        CardsApp.member("Tini", "081299990000")
        val profile = profile()
        shadowOf(profile.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        profile.findViewById<View>(R.id.buttonChangePhoto).performClick()
        Screen.dialogs().last().findViewById<View>(R.id.textViewCamera).performClick()
        val capture = shadowOf(profile).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK,
                Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)))
        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals(UCrop.ACTION_CROP, crop.intent.action)
        // decodeFile returns null for an unreadable path, so the size check below also fails when
        // the thumbnail was never written out.
        val photo = BitmapFactory.decodeFile(crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path)
        // The file keeps the thumbnail's 64 by 48 size: nothing is scaled or cut before the crop
        // screen.
        assertEquals(64 to 48, photo.width to photo.height)
    }

    @Test
    fun theProfileIsSavedWithACityAndOneOfItsVillages() {
        val user = CardsApp.member("Tini", "081299990000")
        val profile = profile()
        shadowOf(profile).clickMenuItem(R.id.action_edit)
        // CardsApp.open builds the edit activity from the intent the menu item started.
        val edit = CardsApp.open(profile, ProfileEditActivity::class.java)
        val village = edit.findViewById<EditText>(R.id.villageInput)
        // The first city's villages are fetched ahead once the cities are in.
        assertTrue(Screen.waitFor { village.text.toString() == "Choose Downtown" })
        edit.findViewById<View>(R.id.cityInput).performClick()
        // Screen.press chooses the list entry by its visible text.
        Screen.press(edit, "Bandung")
        // Bandung's villages are fetched; the field takes taps again when they are in.
        assertTrue(Screen.waitFor { village.isEnabled })
        village.performClick()
        Screen.press(edit, "Coblong")
        // The chosen village name is written into the field.
        assertEquals("Coblong", village.text.toString())

        // The remaining inputs are filled in one pass from a map of view id to text.
        mapOf(R.id.fullNameInput to "Tini Lestari", R.id.idInput to "3273014101900001", R.id.jobInput to "Guru",
                R.id.motherNameInput to "Siti", R.id.birthPlaceInput to "Bandung", R.id.nationalityInput to "Indonesia",
                R.id.addressInput to "Jl. Dago 12", R.id.zipCodeInput to "40132")
                .forEach { (id, text) -> edit.findViewById<EditText>(id).setText(text) }
        edit.findViewById<View>(R.id.birthDateInput).performClick()
        (Screen.dialogs().last() as DatePickerDialog).apply {
            // The month argument of updateDate is zero-based, so 0 is January.
            updateDate(1990, 0, 14)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // 1990, month 0, day 14 is expected as day/month/year with padded day and month:
        // "14/01/1990".
        assertTrue(Screen.waitFor { edit.findViewById<EditText>(R.id.birthDateInput).text.toString() == "14/01/1990" })
        edit.findViewById<View>(R.id.saveButton).performClick()
        // The failure message lists every text on screen, which shows any validation message that
        // blocked the save.
        assertTrue(Screen.texts(edit).toString(), Screen.waitFor { edit.isFinishing })
        // The saved extras are read per member id; !! fails the test if nothing was stored.
        val saved = LoyaltyRoutes.state(CardsApp.state).profileExtras[user.id]!!
        // City and village are stored as nested JSON objects that hold their names.
        assertEquals("Bandung", saved["user_city"].asJsonObject["mcity_name"].asString)
        assertEquals("Coblong", saved["user_village"].asJsonObject["mvillage_name"].asString)
        assertEquals("Tini Lestari", user.fullName)
        // The home greets the member by the new name.
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // A freshly built home must show the new name. The greeting is read from Compose texts,
        // not from views.
        assertTrue(Screen.composeTexts(home).toString(), Screen.waitFor { "Hai, Tini Lestari" in Screen.composeTexts(home) })
    }

    /** The Profile tab's profile entry: the member's profile, loaded. */
    private fun profile(): ProfileActivity {
        val home = CardsApp.profileTab()
        home.findViewById<View>(R.id.layoutProfileDetail).performClick()
        // The detail row starts the profile activity, and CardsApp.open builds the activity from
        // that started intent.
        return CardsApp.open(home, ProfileActivity::class.java)
    }

    private fun image(file: File, width: Int, height: Int): File {
        // use closes the stream even when compress throws. The quality value of 100 is ignored for
        // lossless PNG.
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
