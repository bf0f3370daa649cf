/*
 * Backs the profile screens: it loads the current profile and validates and saves edits.
 * loadProfile picks one of two endpoints depending on UserManager2.isVerified() and hands a
 * successful result to UserManager.saveProfile. The exposed profile is read from UserManager
 * rather than kept here. saveProfile trims and checks fields in a fixed order and stops at the
 * first failure, posting a ProfileErrorState that carries only that field's message. A profile is
 * sent only when every check passes. Loading and saving flags are separate LiveData, each exposed
 * under two names, and errors go to a different LiveData for each request path.
 */
package app.profile2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.UserManager
import app.catalog.UserManager2
import app.network2.ErrorMessage2
import app.network3.ApiCallBuilder
import app.network3.ApiClient
import app.network3.ApiServices
import app.network3.ResponseCallback
import app.util.isAlphanumeric
import app.util.isValidName
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile

class ProfileViewModel : ViewModel() {

	private val isLoading = MutableLiveData<Boolean>()
	/**
	 * Set only by onError on the unverified load path.
	 */
	private val _profileResult = MutableLiveData<ErrorMessage2>()
	val updateResult: LiveData<ErrorMessage2> get() = _updateResult

	/**
	 * Receives the error from a failed save request.
	 */
	private val _updateResult = MutableLiveData<ErrorMessage2>()
	val profileResult: LiveData<ErrorMessage2> get() = _profileResult
	/**
	 * Set only by onError on the verified load path; its type differs from the other two error
	 * LiveData.
	 */
	private val _errorMessage = MutableLiveData<ErrorMessage>()

	fun getErrorMessage(): LiveData<ErrorMessage> = _errorMessage

	val isLoadingLiveData: LiveData<Boolean> get() = isLoading

	// State form untuk error per-field
	private val _formState = MutableLiveData(ProfileErrorState())

	private val isSavingProfile = MutableLiveData<Boolean>()
	val formState: LiveData<ProfileErrorState> = _formState
	/**
	 * Mirrors UserManager.profileLiveData, so this ViewModel holds no copy of the loaded profile.
	 */
	val profile: LiveData<Profile> get() = UserManager.profileLiveData
	val isSaving: LiveData<Boolean> get() = isSavingProfile

	/** The loading and saving states under the names the profile screens observe. */
	val loading: LiveData<Boolean> get() = isLoading
	val saving: LiveData<Boolean> get() = isSavingProfile

	fun loadProfile() {
		if (UserManager2.isVerified()){
			// On this path the listener sets isLoading true in onStart and clears it in each of
			// onCanceled, onError and onSuccess. The request is triggered by reload() below.
			var responseCallback =
				ResponseCallback(ApiClient.accountService().profile(), object :
					ResponseCallback.ResultListener<Profile?> {
					override fun onCanceled() {
						isLoading.value = false
					}

					override fun onError(message: com.telvilor.main.model.ErrorMessage?) {
						isLoading.value = false
						_errorMessage.value = message
					}

					override fun onStart() {
						isLoading.value = true
					}

					override fun onSuccess(profile: Profile?, message: String?, code: Int?) {
						isLoading.value = false
						// The profile may be null here and is passed on as is.
						UserManager.saveProfile(profile)
					}

				})
			responseCallback.reload()
		}else{
			// On this path isLoading is cleared once in onComplete instead of in each outcome
			// callback.
			ApiCallBuilder.create(ApiServices.primaryApi.getProfile())
				.onStart {
					isLoading.value = true
				}
				.onComplete {
					isLoading.value = false
				}
				.onSuccess { result, headers ->
					// Simpan profile ke UserManager
					UserManager.saveProfile(result)
				}
				.onError { errorMessage ->_profileResult.value = errorMessage }
				.execute()
		}

	}
	/**
	 * saveProfile builds a fresh instance for each failure, so at most one field is non-null; the
	 * default instance means no errors.
	 */
	data class ProfileErrorState(
		val nameError: String? = null,
		val idError: String? = null,
		val jobError: String? = null,
		val biologicalMotherError: String? = null,
		val birthPlaceError: String? = null,
		val dobError: String? = null,
		val nationalityError: String? = null,
		val addressError: String? = null,
		val cityError: String? = null,
		val villageError: String? = null,
		val zipCodeError: String? = null
	) {
		override fun toString(): String {
			return "LocalErrorUpdateProfile(name=$nameError, id=$idError, job=$jobError, biologicalMother=$biologicalMotherError, birthPlace=$birthPlaceError, dob=$dobError, nationality=$nationalityError, address=$addressError, city=$cityError, village=$villageError, zipCode=$zipCodeError)"
		}
	}



	private val _savedProfile = MutableLiveData<Profile>()
	val savedProfile: LiveData<Profile> get() = _savedProfile

	/**
	 * Trimming writes back into the caller's profile object before validation. The reset first
	 * clears any error left from an earlier attempt.
	 */
	fun saveProfile(profile: Profile) {
		// Reset error state
		_formState.value = ProfileErrorState()

		// Validasi + trim
		profile.fullName = profile.fullName?.trim()
		// A null name fails too, because null?.let yields null, which is not true.
		if (profile.fullName?.let { it.isValidName() } != true) {
			_formState.value = ProfileErrorState(nameError = "Please fill your name")
			return
		}

		profile.noId = profile.noId?.trim()
		// Length is checked only when noId is non-null: "1234" (4) fails, 16 characters pass, 17
		// fail.
		if (profile.noId!=null){
			if (profile.noId!!.length < 5 || profile.noId!!.length > 16 ){
				_formState.value = ProfileErrorState(idError = "ID Card tidak boleh kurang dari 5 atau lebih dari 16 karakter")
				return
			}
		}
		// A null noId skips the length check but fails here, so an ID is always required.
		if (profile.noId?.let { it.isAlphanumeric() } != true) {
			_formState.value = ProfileErrorState(idError = "ID Card harus alphanumeric")
			return
		}

		profile.job = profile.job?.trim()
		if (profile.job.isNullOrEmpty()) {
			_formState.value = ProfileErrorState(jobError = "Please fill your job")
			return
		}

		profile.motherName = profile.motherName?.trim()
		if (profile.motherName.isNullOrEmpty()) {
			_formState.value = ProfileErrorState(biologicalMotherError = "Nama Ibu Kandung Tidak Boleh Kosong")
			return
		}

		profile.birthPlace = profile.birthPlace?.trim()
		if (profile.birthPlace.isNullOrEmpty()) {
			_formState.value = ProfileErrorState(birthPlaceError = "Tempat Lahir Tidak Boleh Kosong")
			return
		}

		profile.birthDate = profile.birthDate?.trim()
		if (profile.birthDate.isNullOrEmpty()) {
			_formState.value = ProfileErrorState(dobError = "Please fill your Birth date")
			return
		}

		profile.nationality = profile.nationality?.trim()
		if (profile.nationality.isNullOrEmpty()) {
			_formState.value = ProfileErrorState(nationalityError = "Kewarganegaraan Tidak Boleh Kosong")
			return
		}

		profile.fullAddress = profile.fullAddress?.trim()
		if (profile.fullAddress.isNullOrEmpty()) {
			_formState.value = ProfileErrorState(addressError = "Please fill your address")
			return
		}

		// City and village are only checked for null; they are not trimmed.
		if (profile.city == null) {
			_formState.value = ProfileErrorState(cityError = "Kota tidak boleh kosong")
			return
		}

		if (profile.village == null) {
			_formState.value = ProfileErrorState(villageError = "Kelurahan tidak boleh kosong")
			return
		}

		profile.zipCode = profile.zipCode?.trim()
		// A null zipCode passes both checks. A blank one trims to "" and fails here, "1234" fails
		// the length check, and longer codes are not rejected.
		if (profile.zipCode?.isEmpty() == true) {
			_formState.value = ProfileErrorState(zipCodeError = "Please fill your postal code")
			return
		}
		profile.zipCode?.let {
			if (it.length < 5){
				_formState.value = ProfileErrorState(zipCodeError = "Kode Pos harus 5 digit")
				return
			}
		}
		ApiCallBuilder.create(ApiServices.primaryApi.setProfile(profile))
				.onStart {
					isSavingProfile.value = true
				}
				.onComplete {
					isSavingProfile.value = false
				}
				.onSuccess { updatedProfile, headers ->
					isSavingProfile.value = false
					// isSaving is cleared here, again in onError, and also in onComplete.
					UserManager.saveProfile(updatedProfile)
					// Exposes the object returned by the server, not the profile that was
					// submitted.
					_savedProfile.value = updatedProfile
				}
				.onError { errorMsg ->
					isSavingProfile.value = false
					_updateResult.value = errorMsg

				}
				.execute()
		}


	}
