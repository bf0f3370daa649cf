/*
 * Captures a photo with the system camera and hands a compressed copy to
 * BraneliaTakeSelfiePictureActivity. A button tap runs launchCamera, which either asks for the
 * CAMERA and WRITE_EXTERNAL_STORAGE permissions (code 167) or creates an empty file and starts the
 * camera on it (code 171). onActivityResult compresses that file and starts the selfie step (code
 * 400). When the selfie step returns OK, this screen also returns OK and finishes.
 * currentPhotoPath is the state shared between createImageFile and onActivityResult, and it is
 * kept in the saved instance state so that it outlives recreation of the activity.
 */
package com.telvilor.main.branelia.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.content.ContextCompat
import app.image.ImageCompressor
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BraneliaTakeKTPPictureActivity : BaseActivity2(), View.OnClickListener {

    companion object

    /**
     * Set by createImageFile just before the camera starts and read in onActivityResult. Because
     * it is lateinit, reading it before either assignment or a restore throws.
     */
    private lateinit var currentPhotoPath: String
    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.buttonTakeKTPPicture -> {

                launchCamera()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_take_ktp_picture)
        // Restores the path written by onSaveInstanceState, so a camera result delivered to a
        // recreated activity can still find the photo.
        savedInstanceState?.getString("currentPhotoPath")?.let { currentPhotoPath = it }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<Button>(R.id.buttonTakeKTPPicture).setOnClickListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because the property stays unset until the first capture attempt, and reading it
        // unset would throw.
        if (::currentPhotoPath.isInitialized) outState.putString("currentPhotoPath", currentPhotoPath)
    }

    private fun launchCamera() {
        // Both permissions must be granted. If either one is missing, both are requested together,
        // and onRequestPermissionsResult calls this method again once every one is granted.
        if (ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        )
        {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    // The authority must match a FileProvider that covers the pictures directory,
                    // otherwise getUriForFile throws. The camera app writes into this content URI.
                    val photoURI: Uri = FileProvider.getUriForFile(this, "com.telvilor.main.fileprovider", it)

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, 171)
                }
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // Below JELLY_BEAN nothing is requested, so the tap has no effect.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE),167)
        }
    }

    /**
     * Returns null when getExternalFilesDir has no directory. An IOException from createTempFile
     * propagates, and launchCamera turns it into null. Names look like "KTP_" followed by
     * yyyyMMdd_HHmmss, "_", the random digits createTempFile adds, and ".png".
     */
    private fun createImageFile() : File? {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        return File.createTempFile(
                "KTP_${timeStamp}_", /* prefix */
                ".png", /* suffix */
                storageDir /* directory */
        ).apply {
            // Remember the path to read the captured photo in onActivityResult
            currentPhotoPath = absolutePath
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed result from either request is ignored, so the user stays on this
        // screen.
        if (resultCode!=Activity.RESULT_OK) return
        when(requestCode)
        {
            // The selfie step finished OK, which completes the whole flow, so OK is passed on to
            // this activity's caller.
            400 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            171 -> {
                // The camera wrote to the EXTRA_OUTPUT file, so the data intent is not used and
                // the photo is found through the remembered path.
                val imageFile = File(currentPhotoPath)
                // If the file is missing, nothing happens and the user can tap again.
                if (imageFile.exists()) {
                    GlobalScope.launch {
                        // The compressed file, not the original capture, is what the next step
                        // receives.
                        val compressedImageFile = ImageCompressor.compress(applicationContext, imageFile)

                        val startChildIntent =  Intent(
                                BraneliaTakeSelfiePictureActivity.createIntent(
                                        applicationContext,
                                        compressedImageFile
                                )
                        )
                        startActivityForResult(startChildIntent, 400)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode)
        {
            167 -> {
                // Any single denial shows a toast and stops. An empty grantResults array passes
                // the loop, and launchCamera then checks the permissions itself.
                for (r in grantResults)
                {
                    if (r!=PackageManager.PERMISSION_GRANTED)
                    {
                        Toast.makeText(EzeelinkApplication.requireInstance(),"Permission not granted", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                launchCamera()
            }
        }
    }
}
