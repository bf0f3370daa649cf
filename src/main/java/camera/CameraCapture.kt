/*
 * Saves one CameraX still into a file chosen by the caller and reports the result through an
 * optional listener. capturePhoto joins the directory and name into a File and hands it to
 * ImageCapture.takePicture. The callbacks run on the main thread through the context's main
 * executor. Both callbacks log first and then read the listener field at that moment, so a
 * listener set after capture starts but before it ends is still notified; with none set, only the
 * logs remain.
 */
package camera

import android.content.Context
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import app.util.Logger
import com.google.gson.Gson
import java.io.File

class CameraCapture {
    private var listener: CaptureListener? = null

    fun capturePhoto(
        fileName: String,
        outputDirectory: File,
        imgCapture: ImageCapture,
        context: Context,
    ) {
        val photoFile = File(
            outputDirectory, fileName
        )

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        imgCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    Log.e("Camera", "Photo capture failed for ${photoFile.path}", exception)
                    listener?.run {
                        onPhotoFailed(exception)
                    }
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    Logger.log(Gson().toJson(photoFile))
                    Log.i("Camera", "Media dir successful save to ${photoFile.path}")
                    listener?.run {
                        onPhotoSaved(photoFile.path)
                    }
                }
            })
    }

    fun setListener(listen: CaptureListener): CameraCapture {
        listener = listen
        return this
    }

    interface CaptureListener {
        fun onPhotoSaved(path:String)

        /**
         * The default empty body means implementers only have to handle successful saves.
         */
        fun onPhotoFailed(exception: ImageCaptureException) {}
    }
}
