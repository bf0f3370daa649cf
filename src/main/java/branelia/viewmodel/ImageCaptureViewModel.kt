/*
 * Captures photos through CameraCapture and publishes the path of each saved file. The listener
 * registered in init writes that path to pathData. Context must be set with updateContext before
 * calling getOutputDirectory or captureImage, because both read the lateinit field and throw
 * UninitializedPropertyAccessException otherwise.
 */
package branelia.viewmodel

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import camera.CameraCapture
import camera.MediaStorage
import logging.Logger
import java.io.File

class ImageCaptureViewModel(
    private val fileManager: MediaStorage,
    private val cameraManager: CameraCapture
) : ViewModel() {

    lateinit var context: Context
    lateinit var lifecycleOwner: LifecycleOwner

    private val mutablePathData = MutableLiveData<String>()
    val pathData : LiveData<String>
        get() = mutablePathData

    fun updateContext(newContext: Context) {
        this.context = newContext
    }

    fun updateLifecycleOwner(newLCO: LifecycleOwner) {
        this.lifecycleOwner = newLCO
    }

    init {
        cameraManager.setListener(object: CameraCapture.CaptureListener {
            override fun onPhotoSaved(path: String) {
                mutablePathData.value = path
                Logger.log(path)
            }
        })
    }

    fun getOutputDirectory() = fileManager.getOutputDirectory(context)

    @Throws(Exception::class)
    fun captureImage(outputDirectory: File, imgCapture: ImageCapture) {
        // The file name is created before the capture and passed along with the caller's output
        // directory.
        val photoFile = fileManager.createFileName()

        try {
            cameraManager.capturePhoto(photoFile, outputDirectory, imgCapture, context)
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

}
