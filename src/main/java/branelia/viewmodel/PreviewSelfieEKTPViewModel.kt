/*
 * Compresses two images, the stored identity image and the selfie passed in as a path, wraps them
 * as multipart parts and uploads them in one request. The upload result is reported to the screen
 * through LiveData. saveAllImage builds the request inside viewModelScope and hands every emitted
 * Resource to handleUploadResult, which drives the loading flag and the one-shot success or error
 * events. The upload subscription is held in disposables until onCleared clears it.
 */
package branelia.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UploadApi
import app.branelia.data.BraneliaRepository
import app.image.ImageCompressor
import app.log.Logger
import io.reactivex.disposables.CompositeDisposable
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.AppUtils
import app.util2.SingleLiveEvent
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PreviewSelfieEKTPViewModel(private val file:String, private val upgradeAccountUseCase: UploadApi, private val braneliaRepository: BraneliaRepository): ViewModel() {

    /**
     * Seeded with the constructor path, so observers get the selfie path as soon as they
     * subscribe.
     */
    private val fileLiveData = MutableLiveData<String>().apply { value = file }
    /**
     * Read once at construction; saveAllImage treats this value as the file path of the identity
     * image.
     */
    val identityType = braneliaRepository.getImage()

    private val uploadSuccess = SingleLiveEvent<Void>()
    private val loading = MutableLiveData<Boolean>()
    private val uploadError = SingleLiveEvent<String>();
    private val disposables = CompositeDisposable()

    fun getFileLiveData(): LiveData<String> {
        return fileLiveData;
    }

    fun isLoading() : LiveData<Boolean> {
        return loading;
    }

    fun getUploadSuccessEvent(): LiveData<Void> {
        return uploadSuccess;
    }

    fun getUploadErrorEvent(): LiveData<String> {
        return uploadError;
    }

    fun saveAllImage(context: Context) {
        viewModelScope.launch {
            // Both images are compressed before upload, and each part's file name and MIME type
            // come from the compressed file rather than the source file.
            var identityFile = ImageCompressor.compress(context, File(identityType))
            val identityPart = MultipartBody.Part.createFormData(
                "IdentityFile", identityFile.name, RequestBody.create(
                    (AppUtils.getMimeType(identityFile.path))?.toMediaTypeOrNull(), identityFile
                )
            )
            var imageFile = File(file);
            var selfieFile = ImageCompressor.compress(context, imageFile)
            val selfiePart = MultipartBody.Part.createFormData(
                "selfieFile", selfieFile.name, RequestBody.create(
                    (AppUtils.getMimeType(selfieFile.path))?.toMediaTypeOrNull(), selfieFile
                )
            )

            // A fixed text value sent alongside the two file parts as the third argument of
            // uploadFiles.
            val identityTypeBody = RequestBody.create(("multipart/form-data").toMediaTypeOrNull(), "1" )
            upgradeAccountUseCase.uploadFiles(identityPart, selfiePart, identityTypeBody)
                .subscribe{
                    handleUploadResult(it);
                }
                .addTo(disposables);
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Called for every emitted Resource, so the loading flag follows each one. Only a success or
     * an error fires an event, and a null error message is sent as an empty string.
     */
    private fun handleUploadResult(result: Resource<Any>) {
        Logger.debug(result.isLoading.toString());
        loading.value = result.isLoading;
        if (result.isSuccess) {
            Logger.debug("sukses")
            uploadSuccess.call()
        } else if (result.isError) {
            uploadError.value = result.errorMessage?.message ?: ""
        }
    }



}
