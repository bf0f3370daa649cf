/*
 * Runs a profile edit form. The city and village pickers are filled from the user service, the
 * birth date picker limits age, and saving hands the edited profile to a ProfileViewModel. On
 * save, onClick copies the trimmed field values into the shared `profile` object and passes it to
 * `vm.saveProfile`. The ViewModel's LiveData then drives the loading dialog, the field errors, the
 * success result and the error snackbar. The city list loads at start-up. Choosing a city clears
 * the village and reloads the village list, and the village dialog only exists after a village
 * load succeeds.
 */
package com.telvilor.main.profile.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.profile.model.Profile
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import app.di3.ViewIds
import app.network2.ErrorMessage2
import app.network3.ApiCallback
import app.network3.ApiClient
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.getAgeInYears
import app.util.hideKeyboard
import app.util.showDialogStyleA
import app.util2.AppUtils
import app.catalog.UserManager
import app.util.create
import app.databinding.FormBinding
import app.profile2.ProfileViewModel
import dialog4.CityBottomSheetDialog
import dialog4.VillageBottomSheetDialog
import location.City
import location.Village
import java.util.Calendar
import java.util.Date

class ProfileEditActivity : BaseActivity2(),View.OnClickListener {

    /**
     * Provides LiveData for save progress, form errors, the saved profile and update errors, and
     * performs the save.
     */
    private lateinit var vm: ProfileViewModel
    /**
     * The profile object edited in place. It is taken from `vm.profile` in onCreate. If that value
     * is null, it stays null, so every `profile?.` step is skipped and save sends nothing.
     */
    private var profile:Profile? = null
    /**
     * Assigned only when the city request succeeds. The city field stays disabled until then, so
     * it is not tapped while this is still uninitialized.
     */
    private lateinit var cityDialog:CityBottomSheetDialog
    /**
     * Assigned each time a village request succeeds, replacing the previous dialog with one built
     * from the new list.
     */
    private lateinit var villageDialog:VillageBottomSheetDialog
    private lateinit var datePickerDialog:DatePickerDialog
    /**
     * Created on first access by showLoading, so no dialog is built unless the ViewModel reports
     * saving.
     */
    private val progressDialog by lazy { createProgressDialog(message = "Mohon Tunggu") }
    /**
     * Built with its city request already attached, so retry simply runs it again.
     */
    private lateinit var ezCallCity:ApiCallback<ArrayList<City>>
    /**
     * Built without a call; a village request must be set with setCall before each execute.
     */
    private lateinit var ezCallVillage:ApiCallback<ArrayList<Village>>

    /**
     * Observer for `vm.saving`; true shows the progress dialog and false dismisses it.
     */
    private fun onLoadingChanged(show:Boolean) {
        showLoading(show)
    }

    private fun onFormErrorsChanged(errors:ProfileViewModel.ProfileErrorState) {
        showFormErrors(errors)
    }

    /**
     * Called before each save so error messages from an earlier attempt are gone before the
     * ViewModel reports new ones.
     */
    private fun clearFieldErrors() {
        findViewById<TextInputEditText>(ViewIds.fullNameInput).error = null
        findViewById<TextInputEditText>(ViewIds.idInput).error = null
        findViewById<TextInputEditText>(ViewIds.jobInput).error = null
        findViewById<TextInputEditText>(ViewIds.motherNameInput).error = null
        findViewById<TextInputEditText>(ViewIds.birthPlaceInput).error = null
        findViewById<TextInputEditText>(ViewIds.birthDateInput).error = null
        findViewById<TextInputEditText>(ViewIds.nationalityInput).error = null
        findViewById<TextInputEditText>(ViewIds.addressInput).error = null
        findViewById<TextInputLayout>(ViewIds.cityLayout).error = null
        findViewById<TextInputLayout>(ViewIds.villageLayout).error = null
        findViewById<TextInputEditText>(ViewIds.zipCodeInput).error = null
    }

    /**
     * Hides the keyboard first, then routes taps from the inputs and buttons registered in
     * onCreate.
     */
    override fun onClick(view: View) {
        hideKeyboard(this)
        when(view.id) {
            R.id.cityInput -> {
                cityDialog.setOnDismissCallback {
                    // Ids are compared ignoring case. Picking the city already set leaves the
                    // chosen village and the loaded list untouched.
                    if (this.profile?.city != null && this.profile?.city?.id.equals(it.id,true)) {
                        // No city change detected
                    } else {
                        this.profile?.city = it
                        findViewById<TextInputEditText>(ViewIds.cityInput).setText(it.name)
                        // A village belongs to one city, so the old village is dropped. Any
                        // pending village request is cancelled before a request for the new city
                        // is set and run.
                        this.profile?.village = null
                        ezCallVillage.cancel()
                        ezCallVillage.setCall(
                            ApiClient.getUserService().getVillages(Village.createFilter("",it.id)))
                        ezCallVillage.execute()
                    }

                }.show()
            }

            R.id.retryCityButton -> {
                // Runs the same city request again after a failure showed the retry button.
                ezCallCity.execute()
            }

            R.id.retryVillageButton -> {
                // Re-runs whichever village request was set last, for the startup city or the last
                // picked one.
                ezCallVillage.execute()
            }

            R.id.villageInput -> {
                // The village list may not have loaded yet. Returning here avoids touching the
                // lateinit dialog before it is assigned.
                if (!this::villageDialog.isInitialized) return
                villageDialog.setOnDismissCallback {
                    if (profile?.village != null && this.profile?.village?.id.equals(it.id,true)) {
                        // No village change detected
                    } else {
                        profile?.village = it
                        findViewById<TextInputEditText>(ViewIds.villageInput).setText(it.name)
                    }
                }.show()
            }

            R.id.birthDateInput -> {
                datePickerDialog.show()
            }

            R.id.saveButton -> {
                clearFieldErrors()

                // Trim all fields
                profile?.apply {
                    // `trim { it <= ' ' }` strips leading and trailing characters with a code at
                    // or below space, including tabs and other control characters; for example "
                    // abc\t" becomes "abc".
                    fullName = findViewById<TextInputEditText>(ViewIds.fullNameInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    noId = findViewById<TextInputEditText>(ViewIds.idInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    job = findViewById<TextInputEditText>(ViewIds.jobInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    // Any state other than the male button being checked, including no selection,
                    // stores FEMALE_CODE.
                    sex = if(findViewById<RadioButton>(ViewIds.maleRadio).isChecked)
                        Profile.MALE_CODE else Profile.FEMALE_CODE
                }

                profile?.apply {
                    motherName = findViewById<TextInputEditText>(ViewIds.motherNameInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    birthPlace = findViewById<TextInputEditText>(ViewIds.birthPlaceInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    // Stores the text shown in the field, which onBirthDateSet writes as
                    // dd/MM/yyyy.
                    birthDate = findViewById<TextInputEditText>(ViewIds.birthDateInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    nationality = findViewById<TextInputEditText>(ViewIds.nationalityInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    fullAddress = findViewById<TextInputEditText>(ViewIds.addressInput).text.toString().trim { it <= ' ' }
                }

                profile?.apply {
                    zipCode = findViewById<TextInputEditText>(ViewIds.zipCodeInput).text.toString().trim { it <= ' ' }
                }

                // City and village are not read here because the picker callbacks already set them
                // on `profile`.
                profile?.also {
                    vm.saveProfile(it)
                }
            }
        }
    }


    /**
     * Observer for `vm.savedProfile`. It reports RESULT_OK to the caller, sends the save analytics
     * event and closes the screen.
     */
    private fun onSaveSucceeded(profile: Profile) {
        setResult(Activity.RESULT_OK)
        sendSuccessClickEventGA(R.string.ga_simpan_edit_personal_info)
        finish()
    }

    /**
     * Observer for `vm.updateResult`; the message text is whatever `ErrorMessage2.toString()`
     * returns.
     */
    private fun onErrorMessage(error:ErrorMessage2) {
        Snackbar.make(findViewById(android.R.id.content),error.toString(),Snackbar.LENGTH_LONG).show()
    }

    /**
     * The year, month and day arguments are not used; the date is read back from the picker
     * itself. If UserManager rejects the age in years, a dialog is shown and the field keeps its
     * previous value. For example, 5 March 2000 is written as "05/03/2000".
     */
    private fun onBirthDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val date = AppUtils.getDateFromDatePicker(picker)
        if (UserManager.isAgeAllowed(date.getAgeInYears())) {
            findViewById<TextInputEditText>(ViewIds.birthDateInput).setText(
                AppUtils.getDateFromDatePicker(picker).formatWithPattern("dd/MM/yyyy"))
        } else {
            showDialogStyleA("Gagal", "Umur anda tidak memenuhi syarat")
                .create("tutup")
                .show()
        }
    }

    private fun showLoading(show: Boolean) {
        val progress = progressDialog
        if (show) {
            progress.show()
        } else {
            progress.dismiss()
        }
    }

    /**
     * Each field receives its error, and a null or empty error clears it. Focus is requested on
     * every field with an error in this order, so the last one requested wins. With both a name
     * and a city error, the city layout is asked for focus last.
     */
    private fun showFormErrors(errors:ProfileViewModel.ProfileErrorState) {
        findViewById<TextInputEditText>(ViewIds.fullNameInput).error = errors.nameError
        if (!errors.nameError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.fullNameInput).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.idInput).error = errors.idError
        if (!errors.idError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.idInput).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.jobInput).error = errors.jobError
        if (!errors.jobError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.jobInput).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.motherNameInput).error = errors.biologicalMotherError
        if (!errors.biologicalMotherError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.motherNameInput).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.birthPlaceInput).error = errors.birthPlaceError
        if (!errors.birthPlaceError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.birthPlaceInput).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.birthDateInput).error = errors.dobError
        if (!errors.dobError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.birthDateInput).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.nationalityInput).error = errors.nationalityError
        if (!errors.nationalityError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.nationalityInput).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.addressInput).error = errors.addressError
        if (!errors.addressError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.addressInput).requestFocus()
        }
        findViewById<TextInputLayout>(ViewIds.cityLayout).error = errors.cityError
        if (!errors.cityError.isNullOrEmpty()) {
            findViewById<TextInputLayout>(ViewIds.cityLayout).requestFocus()
        }
        findViewById<TextInputLayout>(ViewIds.villageLayout).error = errors.villageError
        if (!errors.villageError.isNullOrEmpty()) {
            findViewById<TextInputLayout>(ViewIds.villageLayout).requestFocus()
        }
        findViewById<TextInputEditText>(ViewIds.zipCodeInput).error = errors.zipCodeError
        if (!errors.zipCodeError.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.zipCodeInput).requestFocus()
        }
    }

    /**
     * Setup order matters. The layout is bound before any findViewById, observers are registered,
     * the activity finishes early if UserManager has no profile, and the dialogs, listeners and
     * requests are built before the city request runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            DataBindingUtil.setContentView<FormBinding>(this,R.layout.activity_profile_edit)
        // Passes the screen name string to the base class's setScreenName.
        setScreenName(getString(R.string.ga_edit_personal_info))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        vm = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        vm.saving.observe(this, this@ProfileEditActivity::onLoadingChanged)

        vm.formState.observe(this, this@ProfileEditActivity::onFormErrorsChanged)
        vm.savedProfile.observe(this, this@ProfileEditActivity::onSaveSucceeded)
        vm.updateResult.observe(this,this@ProfileEditActivity::onErrorMessage)

        // With no stored user profile, the activity shows a toast, finishes and returns. Nothing
        // below runs, so no listeners or requests are created.
        UserManager.getProfile() ?: run {
            Toast.makeText(applicationContext,"Profile NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Takes the profile held by the ViewModel, which is where the edited fields are written on
        // save.
        val storedProfile = vm.profile.value
        if (storedProfile != null) {
            profile = storedProfile
        }
        // The layout receives the ViewModel and this activity as its binding handler.
        binding.viewModel = vm
        binding.handler = this

        // Create OnDateSetListener
        val c = Calendar.getInstance()
        // The picker opens on today's day and month eighteen years back.
        c.add(Calendar.YEAR, -18)
        val onDateSetListener =
            DatePickerDialog.OnDateSetListener { picker, year, month, dayOfMonth ->
                onBirthDateSet(
                    picker,
                    year,
                    month,
                    dayOfMonth
                )
            }
        datePickerDialog = DatePickerDialog(
            this,
            R.style.DialogTheme,
            onDateSetListener,
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DATE)
        )
        // Today is the latest selectable day, so future birth dates cannot be picked.
        datePickerDialog.datePicker?.maxDate = Date().time

        // Listeners are attached only after datePickerDialog is assigned, because the birth date
        // tap shows it directly.
        findViewById<TextInputEditText>(ViewIds.birthDateInput).setOnClickListener(this)
        findViewById<TextInputEditText>(ViewIds.cityInput).setOnClickListener(this)
        findViewById<Button>(ViewIds.retryCityButton).setOnClickListener(this)
        findViewById<TextInputEditText>(ViewIds.villageInput).setOnClickListener(this)
        findViewById<Button>(ViewIds.retryVillageButton).setOnClickListener(this)
        findViewById<Button>(ViewIds.saveButton).setOnClickListener(this)

        // While loading, the village field is disabled and its layout is made invisible, keeping
        // its space, with the spinner shown. The finish handler restores the field, and the
        // failure handler hides it again and shows retry.
        ezCallVillage =
            ApiCallback<ArrayList<Village>>().onStart {
                findViewById<TextInputEditText>(ViewIds.villageInput)?.isEnabled = false
                findViewById<TextInputLayout>(ViewIds.villageLayout)?.visibility = View.INVISIBLE
                findViewById<CircularProgressBar>(ViewIds.villageProgress)?.visibility = View.VISIBLE
                findViewById<Button>(ViewIds.retryVillageButton)?.visibility = View.GONE
            }.onFinish {
                findViewById<TextInputEditText>(ViewIds.villageInput)?.isEnabled = true
                findViewById<TextInputLayout>(ViewIds.villageLayout)?.visibility = View.VISIBLE
                findViewById<CircularProgressBar>(ViewIds.villageProgress)?.visibility = View.GONE
                findViewById<Button>(ViewIds.retryVillageButton)?.visibility = View.GONE
            }.onSuccess { data, _, _ ->
                villageDialog = VillageBottomSheetDialog(this,data)
                // When villages exist but none is chosen, the field shows a prompt text instead of
                // a stale name.
                if (!data.isNullOrEmpty() && profile?.village == null) {
                    profile?.village = null
                    findViewById<TextInputEditText>(ViewIds.villageInput).setText("Choose Downtown")
                }
            }.onFailure {
                findViewById<TextInputEditText>(ViewIds.villageInput)?.isEnabled = false
                findViewById<TextInputLayout>(ViewIds.villageLayout)?.visibility = View.INVISIBLE
                findViewById<CircularProgressBar>(ViewIds.villageProgress)?.visibility = View.GONE
                findViewById<Button>(ViewIds.retryVillageButton)?.visibility = View.VISIBLE
            }

        // Villages are fetched at start-up only when the stored profile already has a city.
        if (profile?.city != null) {
            ezCallVillage.setCall(ApiClient.getUserService().getVillages(
                Village.createFilter("",profile?.city?.id)))
            ezCallVillage.execute()
        }

        // The city layout is GONE while loading or after failure. Because the finish handler is
        // empty, the success and failure handlers restore the views themselves.
        ezCallCity  =
            ApiCallback(ApiClient.getUserService().getCities(City.createRequest())).onStart {
                findViewById<TextInputEditText>(ViewIds.cityInput)?.isEnabled = false
                findViewById<TextInputLayout>(ViewIds.cityLayout)?.visibility = View.GONE
                findViewById<CircularProgressBar>(ViewIds.cityProgress)?.visibility = View.VISIBLE
                findViewById<Button>(ViewIds.retryCityButton)?.visibility = View.GONE
            }.onFinish {}.onSuccess { data, _, _ ->
                cityDialog = CityBottomSheetDialog(this, data)
                findViewById<TextInputEditText>(ViewIds.cityInput)?.isEnabled = true
                findViewById<TextInputLayout>(ViewIds.cityLayout)?.visibility = View.VISIBLE
                findViewById<CircularProgressBar>(ViewIds.cityProgress)?.visibility = View.GONE
                findViewById<Button>(ViewIds.retryCityButton)?.visibility = View.GONE

                // With no city on the profile, villages of the first listed city are fetched.
                // profile.city stays null and the city field text is not changed.
                if (data.isNotEmpty() && profile?.city == null) {
                    val city = data[0]
                    ezCallVillage.setCall(ApiClient.getUserService().getVillages(Village.createFilter("",city.id)))
                    ezCallVillage.execute()
                }
            }.onFailure {
                findViewById<TextInputEditText>(ViewIds.cityInput)?.isEnabled = false
                findViewById<TextInputLayout>(ViewIds.cityLayout)?.visibility = View.GONE
                findViewById<CircularProgressBar>(ViewIds.cityProgress)?.visibility = View.GONE
                findViewById<Button>(ViewIds.retryCityButton)?.visibility = View.VISIBLE
            }

        // Starts the only city load. Later loads happen only through the retry button.
        ezCallCity.execute()
    }


    /**
     * The toolbar home button sends the cancel analytics event and goes back. The super result is
     * returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            (item.itemId == android.R.id.home) -> {
                sendCancelClickEventGA(R.string.ga_simpan_edit_personal_info)
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
