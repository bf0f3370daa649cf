/*
 * Uploads an identity image and a selfie together in one multipart request. The identity path is
 * read from braneliaRepository.getImage() once at construction, and the selfie path comes from the
 * constructor. saveAllImage compresses both inside viewModelScope, wraps them as form parts and
 * subscribes to UploadApi.uploadFiles. handleUpgradeResult maps each Resource emission from that
 * call to loading, success and error events. The Rx subscription is kept in disposables and
 * cleared in onCleared.
 */
package branelia.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UploadApi
import app.branelia.data.BraneliaRepository
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.AppUtils
import app.util2.SingleLiveEvent
import image.ImageCompressor
import java.io.File
import kotlinx.coroutines.launch
import logging.Logger
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PreviewSelfiePassportViewModel(

    private val file: String,
    private val braneliaRepository: BraneliaRepository,
    private val upgradeAccountUseCase: UploadApi
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val fileLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * The path is read only once, so a later change in the repository is not seen by this
     * instance.
     */
    private val profileId = braneliaRepository.getImage()

    private val loadingState = SingleLiveEvent<Boolean>()

    fun getFileLiveData(): LiveData<String> = fileLiveData

    private val successEvent = SingleLiveEvent<Void>()

    private val errorMessage = SingleLiveEvent<String>()

    init {
        fileLiveData.value = file
    }

    fun getProfileId(): String = profileId

    fun getLoadingStateLiveData(): LiveData<Boolean> {
        return loadingState
    }

    fun getSuccessEventLiveData(): LiveData<Void> {
        return successEvent
    }

    fun getErrorMessageLiveData(): LiveData<String> {
        return errorMessage
    }

    /**
     * The context is used only for compression and is never stored.
     */
    fun saveAllImage(context: Context) {

        viewModelScope.launch {

            // Inside the launch block the identity file is compressed first, then the selfie. An
            // exception during either step stops the block before uploadFiles is called.
            val identityFile = ImageCompressor.compress(context, File(profileId))
            // If getMimeType returns null, or a string that does not parse, the body is created
            // with no media type.
            val identityRequestBody = RequestBody.create(
                (AppUtils.getMimeType(identityFile.path))?.toMediaTypeOrNull(),
                identityFile
            )
            // Part names are sent exactly as written, and the identity and selfie parts differ in
            // case.
            val identityFileValue =
                MultipartBody.Part.createFormData(
                    "IdentityFile",
                    identityFile.name,
                    identityRequestBody
                )

            val selfieFile = ImageCompressor.compress(context, File(file))
            val selfieRequestBody = RequestBody.create(
                (AppUtils.getMimeType(selfieFile.path))?.toMediaTypeOrNull(), selfieFile
            )
            val selfieFileValue =
                MultipartBody.Part.createFormData(
                    "selfieFile",
                    selfieFile.name,
                    selfieRequestBody
                )
            // This is a plain form field sent alongside the two file parts.
            val type = RequestBody.create(
                ("multipart/form-data").toMediaTypeOrNull(), "2"
            )

            upgradeAccountUseCase.uploadFiles(identityFileValue, selfieFileValue, type)
                .subscribe { response ->
                    handleUpgradeResult(response)
                }.addTo(disposables)
        }
    }

    /**
     * Every emission updates loadingState. A success fires successEvent with no payload. An error
     * sends its message, or an empty string when the error carries none.
     */
    private fun handleUpgradeResult(result: Resource<Any>) {
        Logger.debug(result.isLoading.toString())
        loadingState.value = result.isLoading

        when {
            result.isSuccess -> {
                Logger.debug("sukses")
                successEvent.call()
            }
            result.isError -> {
                errorMessage.value = result.errorMessage?.message.orEmpty()
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
