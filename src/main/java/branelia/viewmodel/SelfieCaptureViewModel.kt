package branelia.viewmodel

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import camera.CameraCapture
import camera.MediaStorage
import java.io.File
import logging.Logger

class SelfieCaptureViewModel(
    private val fileManager: MediaStorage,
    private val cameraManager: CameraCapture
) : ViewModel() {

    private val imagePath = MutableLiveData<String>()
    val imagePathLiveData: LiveData<String> = imagePath

    /**
     * updateContext must be called before createOutputFile or takePicture. Otherwise lateinit
     * access throws.
     */
    lateinit var context: Context
    lateinit var lifecycleOwner: LifecycleOwner

    fun createOutputFile(): File {
        // Use context to get the output directory
        return fileManager.getOutputDirectory(context)
    }

    fun updateContext(newContext: Context) {
        // Update the context
        context = newContext
    }

    fun updateLifecycleOwner(newLCO: LifecycleOwner) {
        // Update the lifecycle owner
        lifecycleOwner = newLCO
    }

    init {
        // The listener is registered once per ViewModel. Its setValue call requires onPhotoSaved
        // to run on the main thread.
        cameraManager.setListener(object : CameraCapture.CaptureListener {
            override fun onPhotoSaved(path: String) {
                imagePath.value = path
                Logger.debug(path)
            }
        })
    }

    fun takePicture(
        outputDirectory: File,
        imgCapture: ImageCapture
    ) {
        // Obtain a new file name for each photo
        val photoFile = fileManager.createFileName()
        try {
            // Use cameraManager to handle the actual capture process
            cameraManager.capturePhoto(
                photoFile,
                outputDirectory,
                imgCapture,
                context
            )
        } catch (e: Exception) {
            // Only the message is kept, so the original exception type and stack trace are not
            // carried up.
            throw Exception(e.message)
        }
    }
}
