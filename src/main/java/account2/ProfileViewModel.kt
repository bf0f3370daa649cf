/*
 * Backs a profile screen that observes the stored customer and edits name, gender, email, phone
 * and birth date. It also uploads or deletes the profile photo and requests a verification email.
 * Each action goes through its own use case, and every emitted Resource is routed to a handler
 * that updates the shared loading flag and posts a one-shot success or error. A successful profile
 * update flips edit mode and saves the returned customer through saveProfileUseCase. The birth
 * date is held in a plain field that the view sets and that is read only when updateProfile builds
 * its request.
 */
package account2

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.UpdateProfileRequest
import app.customer.Customer
import app.network2.ErrorMessage
import app.network3.Resource
import app.util.formatWithPattern
import app.util.toDate
import app.util2.AppUtils
import app.util2.SingleLiveEvent
import app.profile.DeletePhotoUseCase
import app.profile.FetchProfileUseCase
import app.profile.ObserveProfileUseCase
import app.profile.SaveProfileUseCase
import app.profile.UpdatePhotoUseCase
import app.profile.UpdateProfileUseCase
import app.profile.VerifyEmailUseCase
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileViewModel(
    private val getProfileUseCase: ObserveProfileUseCase,
    private val fetchProfileUseCase: FetchProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val verifyEmailUseCase: VerifyEmailUseCase,
    private val updatePhotoUseCase: UpdatePhotoUseCase,
    private val deletePhotoUseCase: DeletePhotoUseCase,
    private val saveProfileUseCase: SaveProfileUseCase
) : ViewModel() {
    /**
     * Starts as false, so the first toggle switches editing on.
     */
    private val editMode = MutableLiveData(false)
    private val profile: LiveData<Customer> = getProfileUseCase.observeProfile()
    /**
     * This is read once at construction. If the observed profile has no value yet, or no birth
     * date, it falls back to the current time.
     */
    private var birthDate: Date = profile.value?.dateOfBirth?.toDate() ?: Date()

    private val loading = MutableLiveData<Boolean>()
    private val updateSuccess = SingleLiveEvent<Void>()
    private val updateError = SingleLiveEvent<ErrorMessage>()
    private val nameError = SingleLiveEvent<String>()
    private val phoneError = SingleLiveEvent<String>()

    private val sendEmailSuccess = SingleLiveEvent<Void>()
    private val sendEmailError = SingleLiveEvent<ErrorMessage>()
    private val photoError = SingleLiveEvent<ErrorMessage>()
    private val disposables = CompositeDisposable()

    fun createPhotoPart(uri: Uri?): MultipartBody.Part {
        // The file and its MIME type both come from the Uri's path, so the Uri must point at a
        // local file path.
        val file = File(uri?.path)
        val requestBody = RequestBody.create(
            AppUtils.getMimeType(
                uri?.path
            )?.toMediaTypeOrNull(), file
        )
        // The part is sent under the form field name "image" with the file's own name.
        return MultipartBody.Part.createFormData("image", file.name, requestBody)
    }

    fun deletePhoto() {
        deletePhotoUseCase.deletePhoto()
            .subscribe { result: Resource<Customer> -> onDeletePhotoResult(result) }
            .addTo(disposables)
    }

    fun getBirthDate(): Date {
        return birthDate
    }

    fun getUpdateError(): LiveData<ErrorMessage> {
        return updateError
    }

    fun getNameError(): LiveData<String> {
        return nameError
    }

    fun getPhoneError(): LiveData<String> {
        return phoneError
    }

    fun getPhotoError(): LiveData<ErrorMessage> {
        return photoError
    }

    fun getSendEmailError(): LiveData<ErrorMessage> {
        return sendEmailError
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getProfile(): LiveData<Customer> {
        return profile
    }

    fun getUpdateSuccess(): LiveData<Void> {
        return updateSuccess
    }

    fun getSendEmailSuccess(): LiveData<Void> {
        return sendEmailSuccess
    }

    fun getEditMode(): LiveData<Boolean> {
        return editMode
    }

    val hasCustomProfilePhoto: Boolean
        get() = profile.value?.photo?.contains("profile_default", true) == false

    fun sendVerificationEmail() {
        verifyEmailUseCase.verifyEmail()
            .subscribe { result: Resource<JsonObject> -> onSendEmailResult(result) }
            .addTo(disposables)
    }

    fun setBirthDate(birthDate: Date) {
        this.birthDate = birthDate
    }

    fun toggleEditMode() {
        // A missing value counts as false, so the stored result is always a definite boolean.
        editMode.value = !(getEditMode().value ?: false)
    }

    fun updatePhoto(imageUri: Uri) {
        val part = createPhotoPart(imageUri)
        updatePhotoUseCase.uploadPhoto(part)
            .subscribe { result: Resource<*> -> onUpdatePhotoResult(result) }
            .addTo(disposables)
    }

    fun updateProfile(name: String, gender: String, email: String, phone: String) {
        // The date is formatted before validation; for example, 5 March 1990 becomes "1990-03-05".
        val birthday = birthDate.formatWithPattern("yyyy-MM-dd")
        // Only an empty string fails, and name is checked before phone. Whitespace passes, and
        // gender and email are not checked here.
        if (name.length == 0) {
            nameError.value = "Nama tidak boleh kosong"
        } else if (phone.length == 0) {
            phoneError.value = "No. Telepon tidak boleh kosong"
        } else {
            val profile = UpdateProfileRequest(name, birthday, gender, email, phone)
            updateProfileUseCase.updateProfile(profile)
                .subscribe(::onUpdateProfileResult)
                .addTo(disposables)
        }
    }

    private fun onDeletePhotoResult(result: Resource<Customer>) {
        // Here a success changes nothing beyond the loading flag.
        loading.setValue(result.isLoading)
        if (result.isSuccess) {
        } else if (result.isError) {
            result.errorMessage?.let { photoError.value = it }
        }
    }

    private fun onSendEmailResult(result: Resource<JsonObject>) {
        loading.setValue(result.isLoading)
        if (result.isSuccess) {
            // The success event carries no payload.
            sendEmailSuccess.call()
        } else if (result.isError) {
            result.errorMessage?.let { sendEmailError.value = it }
        }
    }

    private fun onUpdatePhotoResult(result: Resource<*>) {
        loading.setValue(result.isLoading)
        if (result.isSuccess) {
        } else if (result.isError) {
            result.errorMessage?.let { photoError.value = it }
        }
    }

    private fun onUpdateProfileResult(result: Resource<Customer>) {
        loading.setValue(result.isLoading)
        if (result.isSuccess) {
            // Flipping edit mode on success takes the form out of edit mode when it was in it.
            toggleEditMode()
            updateSuccess.call()
            // The returned customer is passed to saveProfileUseCase, and a success without data
            // skips saving.
            result.data?.let { saveProfileUseCase.saveProfile(it) }
        } else {
            result.errorMessage?.let { updateError.value = it }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
