/*
 * Shows the signed-in member's profile and lets them refresh it, verify email or phone, and
 * replace the profile photo. Profile state comes from ProfileViewModel, whose loading, profile,
 * result and error LiveData drive the progress bar, the round photo and the error layout.
 * loadProfile runs at startup, on swipe, on a DailyBonusEvent, from the error layout's retry, and
 * when phone verification or the session screen returns OK. A new photo moves through a chain of
 * activity results: camera or gallery, then a square crop, then EditImageActivity, then an upload.
 * Each step is started from onActivityResult of the step before, and a successful upload posts the
 * event that reloads the profile.
 */
package com.telvilor.main.profile.activities

import android.Manifest
import android.content.Intent
import com.telvilor.main.activities.QRCodeActivity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.network2.ErrorMessage2
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.ImagePreviewActivity
import com.telvilor.main.activities.v2.VerifyPhoneNumberActivity
import com.telvilor.main.branelia.activities.BraneliaProfileSessionActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.editimage.EditImageActivity
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.databinding.ActivityProfileBinding
import app.di3.DailyBonusEvent
import app.util2.CircleTransformation
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.activity_profile.*
import logging.Logger
import network.ApiManager2
import network.toLogoutAware
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import dialog4.PhotoChangeDialog
import app.catalog.UserManager
import ucrop.UCrop
import app.util.createProgressDialog
import app.util.showDialog
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import app.profile2.ProfileViewModel

class ProfileActivity : BaseActivity2(), View.OnClickListener {
    private lateinit var binding: ActivityProfileBinding
    private lateinit var vm: ProfileViewModel

    /**
     * Request codes are matched in onRequestPermissionsResult and onActivityResult, so each must
     * stay distinct from the others and from UCrop.REQUEST_CROP, or a result would be routed to
     * the wrong branch.
     */
    companion object {
        private const val REQUEST_CAMERA_PERMISSION = 167
        private const val REQUEST_GALLERY_PERMISSION = 168
        private const val REQ_EDIT_IMAGE = 103
        private const val REQ_CAPTURE_IMAGE = 171
        private const val REQ_SELECT_IMAGE = 170
        private const val REQ_VERIFY_PHONE_NUMBER = 169
        private const val REQ_MANAGE_SESSION = 200
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_profile)
        setScreenName(getString(R.string.ga_personal_info))
        // Observers are tied to this activity's lifecycle, so they stop receiving updates once it
        // is destroyed and are not called after that.
        val viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        viewModel.loading.observe(this) { showLoading(it) }
        viewModel.profile.observe(this) { showProfile(it) }
        viewModel.profileResult.observe(this) { showErrorLayout(it) }
        viewModel.getErrorMessage().observe(this) { handleError(it) }
        this.vm = viewModel
        // Giving the binding both the view model and a lifecycle owner lets layout expressions
        // that read LiveData on vm update by themselves.
        binding.setViewModel(vm)
        binding.setLifecycleOwner(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.vm.loadProfile()
        imageViewProfile.setOnClickListener(this)
        buttonChangePhoto.setOnClickListener(this)
        buttonEmailVerified.setOnClickListener(this)
        buttonPhoneVerified.setOnClickListener(this)
        // Pull-to-refresh runs the same load as startup; showLoading disables the swipe while a
        // load is in flight, so repeated pulls cannot stack requests.
        swipeRefresh.setOnRefreshListener { vm.loadProfile() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_profile, menu)
        return true
    }

    /**
     * The two checks are independent and the item always reaches super, so the return value is
     * whatever the base class reports.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            startActivity(Intent(applicationContext, ProfileEditActivity::class.java))
        }
        // The member's QR code, shown from the profile it encodes.
        if (item.itemId == R.id.action_qr_code) {
            startActivity(Intent(applicationContext, QRCodeActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every entry of grantResults must be granted; a single denial shows a toast and abandons
        // the action. An empty array passes the loop, and the action is retried; startCamera and
        // openGalleryPicker check permissions again themselves, so they ask again rather than
        // proceed without them.
        when (requestCode) {
            REQUEST_CAMERA_PERMISSION -> {
                for (mPerm in grantResults) {
                    if (mPerm != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(EzeelinkApplication.getInstance(),
                            "Permission not granted",
                            Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                startCamera()
            }
            REQUEST_GALLERY_PERMISSION -> {
                for (mPerm in grantResults) {
                    if (mPerm != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(EzeelinkApplication.getInstance(),
                            "Permission not granted",
                            Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                openGalleryPicker()
            }
        }
    }

    /**
     * Called for DailyBonusEvent, which uploadProfilePhoto posts after a successful upload, so the
     * new photo is fetched and shown.
     */
    @Subscribe
    fun refreshProfile(refreshProfile: DailyBonusEvent) {
        Logger.log("refreshProfile")
        vm.loadProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are dispatched here; cancelled or failed results fall through to the
        // checks after this block.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> {
                    if (data != null) {
                        handleCropResult(data)
                    }
                }
                UCrop.RESULT_ERROR -> {
                    if (data != null) {
                        handleCropError(data)
                    }
                }
                REQ_CAPTURE_IMAGE -> {
                    // The camera intent is started without EXTRA_OUTPUT, so the camera app returns
                    // only a small thumbnail Bitmap under the "data" extra; anything else there
                    // leaves bitmap null.
                    if (data != null && data.extras != null) {
                        val bundle = data.extras
                        var bitmap: Bitmap? = null
                        val extras = bundle?.get("data")
                        if (extras is Bitmap) bitmap = extras
                        if (bitmap != null) {
                            // Store the captured thumbnail in a file so it can be cropped
                            val bytes = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
                            // The name is seconds since the epoch, e.g. 1700000000123 ms gives
                            // "1700000000.png". If that file already exists, createNewFile returns
                            // false without throwing and the stream then overwrites it.
                            val destination = File(
                                Environment.getExternalStorageDirectory(),
                                (System.currentTimeMillis() / 1000).toString() + ".png")
                            val outputStream: FileOutputStream
                            try {
                                destination.createNewFile()
                                outputStream = FileOutputStream(destination)
                                // use closes the stream even when write throws; an IOException
                                // skips cropImage and ends in the catch with a toast.
                                outputStream.use { it.write(bytes.toByteArray()) }
                                cropImage(Uri.fromFile(destination))
                            } catch (e: IOException) {
                                e.printStackTrace()
                                Toast.makeText(EzeelinkApplication.getInstance(),
                                    "Failed to save photo",
                                    Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(EzeelinkApplication.getInstance(),
                                "bitmap NULL",
                                Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(EzeelinkApplication.getInstance(),
                            "Bundle NULL",
                            Toast.LENGTH_SHORT).show()
                    }
                }
                // The picked content URI goes straight to the crop step without being copied
                // first.
                REQ_SELECT_IMAGE -> {
                    if (data != null && data.data != null) {
                        cropImage(data.data)
                    } else {
                        Toast.makeText(EzeelinkApplication.getInstance(), "Bundle NULL", Toast.LENGTH_SHORT).show()
                    }
                }
                REQ_EDIT_IMAGE -> {
                    Logger.log("REQ_EDIT_IMAGE")
                    if (data != null && data.data != null) {
                        // The URI returned by the editor is rebuilt from its string form, and that
                        // URI is what gets uploaded.
                        val imageUri = Uri.parse(data.data?.toString())
                        uploadProfilePhoto(imageUri)
                    } else {
                        Toast.makeText(EzeelinkApplication.getInstance(), "Bundle NULL", Toast.LENGTH_SHORT).show()
                    }
                }
                // Phone status or session state may have changed, so both results reload the
                // profile.
                REQ_VERIFY_PHONE_NUMBER, REQ_MANAGE_SESSION -> {
                    vm.loadProfile()
                }
            }
        }
        if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP && data != null) {
            handleCropError(data)
        }
        // Leaving the session screen without OK closes this screen instead of staying on a profile
        // that failed to load.
        if (resultCode == RESULT_CANCELED && requestCode == REQ_MANAGE_SESSION) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.imageViewProfile -> {
                // The preview uses the photo from UserManager.profile, not the view model's
                // profile, and passes null when no profile is cached there.
                startActivity(ImagePreviewActivity.createIntent(EzeelinkApplication.getInstance(), UserManager.profile?.photo))
            }
            R.id.buttonChangePhoto -> {
                val photoChangeDialog = PhotoChangeDialog(this)
                // The open-dialog analytics event at 246 is sent as soon as the dialog shows; the
                // gallery and camera events are sent only when an option is picked.
                photoChangeDialog.setListener(object : PhotoChangeDialog.PhotoChangeListener {
                    override fun onGalleryClick() {
                        openGalleryPicker()
                        sendSuccessClickEventGA(R.string.ga_ubah_photo_galery)
                    }

                    override fun onCameraClick() {
                        startCamera()
                        sendSuccessClickEventGA(R.string.ga_ubah_photo_camera)
                    }
                }).show()
                sendSuccessClickEventGA(R.string.ga_ubah_photo)
            }
            R.id.buttonEmailVerified -> {
                // The positive button sends the verification email; the negative button only
                // closes the dialog.
                showDialog("Verifikasi Email",
                    EzeelinkApplication.getInstance().resources.getString(R.string.message_verify_email))
                    .setPositiveButton("ok") {
                        sendVerifyEmail()
                    }
                    .setNegativeButton("batal")
                    .show()
            }
            R.id.buttonPhoneVerified -> {
                showDialog("Verifikasi Nomor Handphone",
                    EzeelinkApplication.getInstance().resources.getString(R.string.message_verify_phone_number))
                    .setPositiveButton("oke") {
                        val intent =
                            Intent(EzeelinkApplication.getInstance(), VerifyPhoneNumberActivity::class.java)
                        // The outcome comes back to onActivityResult as REQ_VERIFY_PHONE_NUMBER,
                        // where an OK result reloads the profile.
                        startActivityForResult(intent, REQ_VERIFY_PHONE_NUMBER)
                    }
                    .setNegativeButton("batal")
                    .show()
            }
        }
    }

    /**
     * The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE, since onActivityResult writes
     * the thumbnail to the external storage root. If either is missing, both are requested
     * together and onRequestPermissionsResult calls startCamera again once all are granted. Below
     * JELLY_BEAN nothing is requested and the tap does nothing.
     */
    private fun startCamera() {
        if (ContextCompat.checkSelfPermission(EzeelinkApplication.getInstance(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(EzeelinkApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(takePictureIntent,
                REQ_CAPTURE_IMAGE)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CAMERA_PERMISSION)
            }
        }
    }

    /**
     * Profile load errors always show the retry layout; the retry calls loadProfile, whose loading
     * state hides the layout again through showLoading.
     */
    private fun showErrorLayout(error: ErrorMessage2) {
        layoutError.setText(error.toString())
        layoutError.setListener { vm.loadProfile() }
        layoutError.show()
    }

    /**
     * An unauthorized error opens the session screen for REQ_MANAGE_SESSION; OK reloads the
     * profile and cancel finishes this screen. Any other error shows the same retry layout as
     * showErrorLayout.
     */
    private fun handleError(message: ErrorMessage) {
        if (message.isUnauthorized)
            startActivityForResult(
                Intent(applicationContext, BraneliaProfileSessionActivity::class.java),
                REQ_MANAGE_SESSION
            )
        else {
            layoutError.setText(message.toString())
            layoutError.setListener { vm.loadProfile() }
            layoutError.show()
        }
    }

    /**
     * Falls back to a generic toast when the crop result carries no error.
     */
    private fun handleCropError(result: Intent) {
        val cropError = UCrop.getError(result)
        if (cropError != null) {
            Toast.makeText(this, cropError.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "toast unexpected error", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The cropped file must exist on disk before its URI goes to EditImageActivity; a URI with no
     * path, or a missing file, ends the chain with a toast. The edited image comes back as
     * REQ_EDIT_IMAGE.
     */
    private fun handleCropResult(returnedIntent: Intent) {
        Logger.log("handleCropResult")
        val resultUri = UCrop.getOutput(returnedIntent)
        if (resultUri != null && resultUri.path != null) {
            val imgClear = File(resultUri.path!!)
            if (!imgClear.exists()) {
                Toast.makeText(this, "File not exist", Toast.LENGTH_SHORT).show()
                return
            }

            val intent = EditImageActivity.createIntent(this, resultUri.toString())
            startActivityForResult(intent, REQ_EDIT_IMAGE)
        } else {
            Toast.makeText(EzeelinkApplication.getInstance(), "cannot retrieve cropped image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked here. After it is granted, onRequestPermissionsResult
     * calls this method again, which then takes the else branch. Below JELLY_BEAN the check is
     * skipped and the picker opens directly.
     */
    private fun openGalleryPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(
                EzeelinkApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_GALLERY_PERMISSION)
        } else {
            val intent = Intent()
            intent.type = "image/*"
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits choices to content that can be
            // opened as a stream; the chooser lets the user pick the app, and the pick returns as
            // REQ_SELECT_IMAGE.
            intent.action = Intent.ACTION_GET_CONTENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(intent, "Select File"), REQ_SELECT_IMAGE)
        }
    }

    /**
     * While loading, the swipe is disabled and its own spinner cleared so only progressBar shows,
     * and any earlier error layout is hidden. When loading ends the swipe is enabled again, but
     * the error layout is left for the error observers to show.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            swipeRefresh.isEnabled = false
            swipeRefresh.isRefreshing = false
            progressBar.visibility = View.VISIBLE
            layoutError.hide()
        } else {
            swipeRefresh.isEnabled = true
            progressBar.visibility = View.GONE
        }
    }

    /**
     * A null profile or null photo leaves the current image untouched; an empty photo string loads
     * null, for which Picasso shows the placeholder. CircleTransformation draws the fitted,
     * center-cropped image as a circle.
     */
    private fun showProfile(profile: Profile?) {
        Logger.log("Setup profile")
        profile?.photo?.let {
            Picasso.get()
                .load(if (TextUtils.isEmpty(it)) null else Uri.parse(it))
                .placeholder(R.drawable.ic_place_holder_profile)
                .error(R.drawable.ic_place_holder_profile)
                .fit()
                .centerCrop()
                .transform(CircleTransformation())
                .into(imageViewProfile)
        }
    }

    /**
     * The crop is fixed at a 1:1 ratio and written to the app cache directory under a
     * seconds-based name; the result returns as UCrop.REQUEST_CROP. A null URI returns silently
     * with no crop and no message.
     */
    private fun cropImage(resultUri: Uri?) {
        val photoName = (System.currentTimeMillis() / 1000).toString() + ".png"
        if (resultUri != null) {
            UCrop.of(resultUri, Uri.fromFile(File(
                EzeelinkApplication.getInstance().cacheDir,
                photoName)))
                .withAspectRatio(1F, 1F)
                .start(this, UCrop.REQUEST_CROP)
        }
    }

    /**
     * The progress dialog is shown when the call starts and dismissed when it finishes. The retry
     * button on failure calls load on the same callback, so a retry reuses the same request and
     * the same handlers.
     */
    private fun uploadProfilePhoto(imageUri: Uri) {
        val dialog = createProgressDialog(message = "Upload foto")
        val call = ApiManager2.ezService.uploadProfilePicture(Profile.createRequestUploadImageProfile(imageUri))
        val callback = call.toLogoutAware()
        callback
            .setOnStart { dialog.show() }
            .setOnFinish { dialog.dismiss() }
            .setOnSuccess { _and_ask_daily_bonus, _ ->
                Toast.makeText(this, "Berhasil", Toast.LENGTH_LONG).show()
                // Posting this event makes refreshProfile reload the profile so the new photo
                // appears.
                EventBus.getDefault().post(DailyBonusEvent())
            }
            .setOnFailure {
                dialog.dismiss()
                showDialogStyleA("Gagal", it.toString())
                    .setPositiveButton("Ulang") {
                        callback.load()
                    }
                    .setNegativeButton("tutup")
                    .show()
            }
        callback.load()
    }

    /**
     * Success shows the check-inbox dialog and logs the success analytics event; failure shows a
     * short snackbar on the content root and logs the failure event. Unlike the photo upload, no
     * retry is offered.
     */
    private fun sendVerifyEmail() {
        val dialog = createProgressDialog(message = "Mohon Tunggu")
        val call = ApiManager2.ezService.verifyEmail(Otp.generateVerifyEmailRequest())
        call.toLogoutAware()
            .setOnStart {
                dialog.show()
            }
            .setOnFinish {
                dialog.dismiss()
            }.setOnSuccess { it, _ ->
                showDialogStyleB("Terima Kasih",
                    "Silahkan periksa kotak masuk email Anda dan ikuti instruksi di dalamnya")
                    .setPositiveButton("tutup")
                    .show()
                sendSuccessClickEventGA(R.string.ga_verify_email)
            }.setOnFailure {
                val snackbar = Snackbar
                    .make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_SHORT)
                snackbar.show()
                sendFailedClickEventGA(R.string.ga_verify_email)
            }.load()
    }
}
