/*
 * Shows a customer profile and lets the user edit name, phone, birth date, gender and photo, and
 * request an email verification. onCreate connects each ProfileViewModel LiveData to a render
 * method and sends clicks on four views to onClick. The edit button works in two steps: the first
 * press toggles edit mode, and the second, while edit mode is true, sends the form to
 * updateProfile. A new photo goes through a permission check, the system image chooser, UCrop
 * (square crop), then EditImageActivity, before reaching viewModel.updatePhoto. Each step is
 * routed through onActivityResult by request code.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import account2.ProfileViewModel
import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.activity.BaseActivity
import app.customer.Customer
import app.databinding.ActivityDetailAccountBinding
import app.dialog3.InfoDialog
import app.dialog3.PhotoOptionsDialog
import app.network2.ErrorMessage2
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.showErrorSnackbar
import app.util.showSuccessSnackbar
import app.util2.CircleTransformation
import ucrop.UCrop
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ui.editimage.EditImageActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ViewModelOwner
import java.io.File
import java.util.Calendar
import java.util.Date
import resolver.ViewModelCreator
import logging.Logger

/**
 * Listens for clicks on the four views registered in onCreate, and receives the change and delete
 * callbacks from PhotoOptionsDialog.
 */
class DetailAccountActivity : BaseActivity(), View.OnClickListener,
    PhotoOptionsDialog.PhotoOptionsListener {

    /**
     * Assigned in onCreate. setLoading and onDestroy both use it, so they depend on onCreate
     * having run, because reading a lateinit before assignment throws.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Inflated on first access, which is setContentView in onCreate. Every later binding access
     * reuses the same view tree.
     */
    private val binding by lazy {
        ActivityDetailAccountBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Built on first access by ViewModelCreator, with this activity as the ViewModelOwner.
     * LazyThreadSafetyMode.NONE does no locking, so the first access must come from one thread.
     */
    private val viewModel: ProfileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelCreator.createViewModel(this, null, { ViewModelOwner.from(this) }, ProfileViewModel::class, null)
    }

    /**
     * Receives the result Intent of a failed crop. If UCrop can read an error from it, that
     * message is shown; otherwise a generic toast is shown.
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
     * The output Uri points at the cache file named in startCrop, and the file is checked on disk
     * before it is handed on. The literal 103 equals REQ_EDIT_IMAGE, which is how onActivityResult
     * sends the edited image on to updatePhoto.
     */
    private fun handleCropResult(result: Intent) {
        Logger.log("handleCropResult")
        val resultUri = UCrop.getOutput(result)
        if (resultUri != null && resultUri.path != null) {
            val f = File(resultUri.path)
            if (!f.exists()) {
                Toast.makeText(this, "File not exist", Toast.LENGTH_SHORT).show()
                return
            }
            startActivityForResult(EditImageActivity.createIntent(this, resultUri.toString()), 103)
        } else {
            Toast.makeText(EzeelinkApplication.getInstance(), "cannot retrieve cropped image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Observer for getUpdateSuccess. Besides the snackbar, it hides both field warnings that
     * onNameError or onPhoneError may have shown. The Void argument is unused.
     */
    private fun showSaveSuccess(v: Void?) {
        Snackbar.make(binding.root, "Data berhasil di simpan", Snackbar.LENGTH_LONG)
            .setAction("tutup") {}
            .showSuccessSnackbar()
        binding.textViewWarning.visibility = View.GONE
        binding.textViewWarningPhone.visibility = View.GONE
    }

    /**
     * Used by both the getUpdateError and getPhotoError observers, so profile and photo failures
     * look the same to the user.
     */
    private fun showUpdateError(errorMessage: ErrorMessage2) {
        Snackbar.make(binding.root, errorMessage.toString(), Snackbar.LENGTH_SHORT).showErrorSnackbar()
    }

    /**
     * A name validation error calls showEmailWarning, which marks textInputName. The message
     * string itself is never displayed.
     */
    private fun onNameError(error: String?) {
        showEmailWarning()
    }

    /**
     * Like onNameError, the message is ignored and only the phone field is marked.
     */
    private fun onPhoneError(error: String?) {
        showPhoneWarning()
    }

    /**
     * Driven by the edit-mode LiveData. With false, the inputs are greyed and locked, the photo
     * button is hidden, and the label "Ubah Data" means the next click enters edit mode. With
     * true, the label "Simpan Data" means the next click saves. The email field is not changed
     * here.
     */
    private fun setFormEnabled(enabled: Boolean) {
        binding.imageButtonChangePhoto.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.textInputName.isEnabled = enabled
        binding.textInputName.boxStrokeColor = if (enabled) resources.getColor(R.color.colorPrimaryEzeepasar) else resources.getColor(R.color.light_grey)
        binding.textInputName.setBoxBackgroundColor(if (enabled) Color.WHITE else resources.getColor(R.color.light_grey))
        binding.textInputDateBirth.isEnabled = enabled
        binding.textInputDateBirth.setBoxBackgroundColor(if (enabled) Color.WHITE else resources.getColor(R.color.light_grey))
        binding.textInputPhone.isEnabled = enabled
        binding.textInputPhone.setBoxBackgroundColor(if (enabled) Color.WHITE else resources.getColor(R.color.light_grey))
        binding.textInputPhone.boxStrokeColor = if (enabled) resources.getColor(R.color.colorPrimaryEzeepasar) else resources.getColor(R.color.light_grey)
        binding.radioGroup.isEnabled = enabled
        binding.radioFemale.isEnabled = enabled
        binding.radioMale.isEnabled = enabled
        binding.buttonEditAndUpdate.text = if (enabled) "Simpan Data" else "Ubah Data"
    }

    /**
     * Scrolls to the top so the name field and its warning are visible, blanks the helper text and
     * paints the stroke red. setFormEnabled restores the stroke colour, and showSaveSuccess hides
     * the warning.
     */
    private fun showEmailWarning() {
        binding.scrollView.scrollTo(0, 0)
        binding.textInputName.isFocusableInTouchMode = true
        binding.textInputName.boxStrokeColor = resources.getColor(R.color.red)
        binding.textInputName.helperText = ""
        binding.textViewWarning.visibility = View.VISIBLE
    }

    /**
     * Same marking as showEmailWarning, applied to the phone field but without scrolling.
     */
    private fun showPhoneWarning() {
        binding.textInputPhone.isFocusableInTouchMode = true
        binding.textInputPhone.boxStrokeColor = resources.getColor(R.color.red)
        binding.textInputPhone.helperText = ""
        binding.textViewWarningPhone.visibility = View.VISIBLE
    }

    /**
     * roll changes only the YEAR field, so the earliest selectable day is today's day and month in
     * year N-100. The range then runs up to the same day and month in year N-18.
     */
    private fun showDatePicker() {
        val builder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()
        val calendar = Calendar.getInstance()
        calendar.roll(Calendar.YEAR, -18)
        constraintsBuilder.setEnd(calendar.timeInMillis)
        val startCalendar = Calendar.getInstance()
        startCalendar.roll(Calendar.YEAR, -100)
        constraintsBuilder.setStart(startCalendar.timeInMillis)
        builder.setCalendarConstraints(constraintsBuilder.build())
        val picker = builder.build()
        with(picker) {
            // The selection is the chosen day in UTC milliseconds and goes straight to
            // onBirthDateSelected.
            addOnPositiveButtonClickListener {
                onBirthDateSelected(it)
            }
            // The picker's own toString serves as the fragment tag, so each picker shown gets its
            // own tag.
            show(supportFragmentManager, this.toString())
        }
    }

    private fun onEditModeChanged(editMode: Boolean) {
        setFormEnabled(editMode)
    }

    private fun onLoadingChanged(loading: Boolean) {
        setLoading(loading)
    }

    /**
     * Failures of the verification email request are shown as a short error snackbar.
     */
    private fun onSendError(error: ErrorMessage2) {
        showNetworkError(error)
    }

    private fun onProfileLoad(customer: Customer?) {
        bindProfile(customer)
    }

    /**
     * A successful verification email shows InfoDialog. The Void payload is ignored.
     */
    private fun onSendSuccess(v: Void?) {
        showPasswordDialog(v)
    }

    private fun showNetworkError(error: ErrorMessage2) {
        Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT).showErrorSnackbar()
    }

    /**
     * A null profile leaves every view as it was. An empty photo string gives a null Uri, so
     * Picasso shows the placeholder drawable in place of a photo.
     */
    private fun bindProfile(profile: Customer?) {
        if (profile == null) return
        val uri = if (TextUtils.isEmpty(profile.photo)) null else Uri.parse(profile.photo)
        Picasso.get()
                .load(uri)
                .placeholder(R.drawable.ic_ezeepasar_white)
                .error(R.drawable.ic_ezeepasar_white)
                .fit()
                .centerCrop()
                .transform(CircleTransformation())
                .into(binding.imageViewProfile)
        binding.textViewName.text = profile.name
        val joinDate = profile.createdDate
        // A null createdDate leaves "Member sejak " with nothing after it.
        binding.textViewJoinDate.text = "Member sejak " + (if (joinDate != null) formatWithPattern(joinDate, "MMMM yyyy") else "")
        binding.editTextName.setText(profile.name)
        binding.editTextEmail.setText(profile.email)
        binding.editTextPhone.setText(profile.mobile)
        binding.editTextDateBirth.setText(formatWithPattern(profile.dateOfBirth, "dd MMMM yyyy"))
        binding.radioMale.isChecked = profile.isMale
        binding.radioFemale.isChecked = profile.isFemale
        // The verification button stays enabled only while the email is unverified, which lets the
        // user send the request again.
        binding.buttonVerification.isEnabled = !profile.isEmailVerified
        binding.textViewInformation.visibility = if (profile.isEmailVerified) View.GONE else View.VISIBLE
        if (profile.isEmailVerified) {
            binding.textViewName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_profile_verified, 0)
            binding.textViewEmailVerified.text = "Terverifikasi"
            binding.textViewEmailVerified.visibility = View.VISIBLE
            binding.textViewEmailNotVerified.visibility = View.GONE
            binding.textViewEmailVerified.setTextColor(Color.GREEN)
            // This second call replaces the drawable set just above, so ic_terverifikasi is the
            // one shown.
            binding.textViewName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_terverifikasi,0)

        } else {
            binding.textViewName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            binding.textViewEmailNotVerified.visibility = View.VISIBLE
            binding.textViewEmailVerified.visibility = View.GONE
        }
    }

    private fun showPasswordDialog(v: Void?) {
        InfoDialog().show(supportFragmentManager, "")
    }

    /**
     * Sets the displayed text and the view model's birth date from the same Date, so what the user
     * sees matches what the view model holds.
     */
    private fun onBirthDateSelected(selection: Long) {
        val date = Date(selection)
        binding.editTextDateBirth.setText(formatWithPattern(date, "dd MMMM yyyy"))
        viewModel.setBirthDate(date)
    }


    /**
     * Observer target for getLoading, which can only fire after onCreate has assigned
     * progressDialog.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) progressDialog.show() else progressDialog.dismiss()
    }

    /**
     * The dialog is dismissed before super.onDestroy so it does not stay attached to a window that
     * is being torn down.
     */
    override fun onDestroy() {
        progressDialog.dismiss()
        super.onDestroy()
    }

    /**
     * The output file in the cache dir is named after seconds since epoch, so two crops in the
     * same second write the same file. A null Uri starts nothing. The request code UCrop.REQUEST_CROP is the one the
     * crop-finished branch in onActivityResult checks.
     */
    private fun startCrop(imageUri: Uri?) {
        val random = System.currentTimeMillis() / 1000
        val photoName = random.toString() + ".png"
        if (imageUri != null) {
            UCrop.of(imageUri, Uri.fromFile(File(EzeelinkApplication.getInstance().cacheDir, photoName)))
                    .withAspectRatio(1f, 1f)
                    .start(this, UCrop.REQUEST_CROP)
        }
    }

    /**
     * Dispatches by view identity. Any other view passed in is ignored.
     */
    override fun onClick(v: View?) {
        if (v == binding.editTextDateBirth) {
            showDatePicker()
        } else if (v == binding.buttonVerification) {
            viewModel.sendVerificationEmail()
        } else if (v == binding.buttonEditAndUpdate) {
            // The radio group maps to a gender code: male gives "M", female gives "F", and no
            // checked button gives "". The email is read and sent even though setFormEnabled never
            // unlocks it.
            if (viewModel.getEditMode().value == true) {
                val name = binding.editTextName.text.toString().trim()
                val email = binding.editTextEmail.text.toString().trim()
                val phone = binding.editTextPhone.text.toString().trim()
                val gender = if (binding.radioGroup.checkedRadioButtonId == binding.radioMale.id) {
                    "M"
                } else if (binding.radioGroup.checkedRadioButtonId == binding.radioFemale.id) {
                    "F"
                } else {
                    ""
                }
                viewModel.updateProfile(name, gender, email, phone)

            } else {
                // Only flips edit mode. The edit-mode observer then calls setFormEnabled(true),
                // which relabels the button for saving.
                viewModel.toggleEditMode()
            }
        } else if (v == binding.imageButtonChangePhoto) {
            // The delete option appears only when the view model reports a custom photo. The
            // user's choice returns through onChangePhoto or onDeletePhoto.
            PhotoOptionsDialog().setListener(this)
                    .setDeletePhotoVisible(viewModel.hasCustomProfilePhoto)
                    .show(supportFragmentManager, "")
        }
    }

    /**
     * Observers registered here receive values only once the activity is started, by which point
     * binding, the toolbar and progressDialog are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)
        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        with(viewModel) {
            getEditMode().observe(this@DetailAccountActivity, this@DetailAccountActivity::onEditModeChanged)
            getLoading().observe(this@DetailAccountActivity, this@DetailAccountActivity::onLoadingChanged)
            getUpdateSuccess().observe(this@DetailAccountActivity, this@DetailAccountActivity::showSaveSuccess)
            getUpdateError().observe(this@DetailAccountActivity, this@DetailAccountActivity::showUpdateError)
            getProfile().observe(this@DetailAccountActivity, this@DetailAccountActivity::onProfileLoad)
            getSendEmailSuccess().observe(this@DetailAccountActivity, this@DetailAccountActivity::onSendSuccess)
            getSendEmailError().observe(this@DetailAccountActivity, this@DetailAccountActivity::onSendError)
            getPhotoError().observe(this@DetailAccountActivity, this@DetailAccountActivity::showUpdateError)
            getNameError().observe(this@DetailAccountActivity, this@DetailAccountActivity::onNameError)
            getPhoneError().observe(this@DetailAccountActivity, this@DetailAccountActivity::onPhoneError)
        }
        // All four views share the single onClick dispatcher.
        with(binding) {
            editTextDateBirth.setOnClickListener(this@DetailAccountActivity)
            buttonVerification.setOnClickListener(this@DetailAccountActivity)
            buttonEditAndUpdate.setOnClickListener(this@DetailAccountActivity)
            imageButtonChangePhoto.setOnClickListener(this@DetailAccountActivity)
        }
    }

    /**
     * Any denied entry stops with a toast. If all entries are granted, pickImage runs again and
     * now passes its permission check. An empty grantResults array also reaches pickImage, which
     * checks the permission again and asks once more if it is still missing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQ_PERMISSION_READ_EXTERNAL) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EzeelinkApplication.getInstance(), "Permission not granted", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            pickImage()
        }
    }

    /**
     * Routes each stage of the photo flow by request code: the picked image goes to startCrop, the
     * cropped image to handleCropResult, and the edited image to viewModel.updatePhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("onActivityResult $requestCode : $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Cropper errors arrive under UCrop.REQUEST_CROP with UCrop.RESULT_ERROR. Other results are
        // handled only when RESULT_OK; cancelled or failed activities are ignored.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            data?.apply {
                handleCropError(this)
            }
        }
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // crop finished
                UCrop.REQUEST_CROP -> data?.apply {
                    handleCropResult(this)
                }
                // crop failed
                UCrop.RESULT_ERROR -> data?.apply {
                    handleCropError(this)
                }
                REQ_PICK_IMAGE -> {
                    // Without a content Uri, nothing can be cropped, so the flow stops here with a
                    // toast.
                    if (data == null || data.data == null) {
                        Toast.makeText(EzeelinkApplication.getInstance(), "Bundle NULL", Toast.LENGTH_SHORT).show()
                        return
                    }
                    startCrop(data.data)
                }
                REQ_EDIT_IMAGE -> {
                    Logger.log("REQ_EDIT_IMAGE")
                    if (data == null || data.data == null) {
                        Toast.makeText(EzeelinkApplication.getInstance(), "Bundle NULL", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val resultUri = data.data
                    // Parsing the Uri's string form back gives an equivalent Uri for updatePhoto.
                    val uri = Uri.parse(resultUri?.toString())
                    viewModel.updatePhoto(uri)
                }
            }
        }
    }

    /**
     * On API 16 and up, if WRITE_EXTERNAL_STORAGE is not granted, the permission is requested
     * first and onRequestPermissionsResult calls back here. Otherwise a chooser opens for any
     * openable image under REQ_PICK_IMAGE.
     */
    private fun pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(EzeelinkApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQ_PERMISSION_READ_EXTERNAL)
        } else {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(intent, "Select File"), REQ_PICK_IMAGE)
        }
    }

    /**
     * Called by PhotoOptionsDialog when the user chooses to replace the photo.
     */
    override fun onChangePhoto() {
        Logger.log("change photo")
        pickImage()
    }

    /**
     * Called by PhotoOptionsDialog, which offers delete only when hasCustomProfilePhoto was true.
     */
    override fun onDeletePhoto() {
        viewModel.deletePhoto()
    }

    /**
     * These codes must stay distinct from each other and from UCrop.REQUEST_CROP and UCrop.RESULT_ERROR.
     */
    companion object {
        private const val REQ_PERMISSION_READ_EXTERNAL = 168
        private const val REQ_PICK_IMAGE = 170
        /**
         * Must stay equal to the literal 103 passed to startActivityForResult in handleCropResult.
         */
        private const val REQ_EDIT_IMAGE = 103
    }
}
