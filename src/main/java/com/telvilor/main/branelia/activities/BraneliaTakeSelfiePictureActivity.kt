/*
 * Second capture step: receives an earlier image file through its intent, takes another camera
 * photo in the same way, compresses it, and passes both files to BraneliaProDokumenSubmitActivity.
 * The button runs launchCamera, which requests permissions (code 167) or starts the camera on a
 * new file (code 171). onActivityResult compresses the capture and starts the submit screen (code
 * 400). An OK result from that screen makes this activity return OK and finish, so each step in
 * the chain closes in turn. ktpImage comes only from the launching intent, while currentPhotoPath
 * is kept across recreation through the saved state.
 */
package com.telvilor.main.branelia.activities

import android.Manifest
import android.app.Activity
import android.content.Context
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

class BraneliaTakeSelfiePictureActivity : BaseActivity2(), View.OnClickListener {


    companion object
    {
        // The File goes in as a Serializable extra, and onCreate reads it back under the same key.
        fun createIntent(context : Context, ktpImage : File):Intent
        {
            return Intent(context, BraneliaTakeSelfiePictureActivity::class.java).apply {

                putExtra("BraneliaTakeSelfiePictureActivity.ktpimage", ktpImage)
            }
        }
    }

    /**
     * Assigned in createImageFile and read in onActivityResult. A lateinit read before assignment
     * or restore throws.
     */
    private lateinit var currentPhotoPath: String
    /**
     * Filled from the extras in onCreate and forwarded unchanged, together with the new capture,
     * to the submit screen.
     */
    private lateinit var ktpImage : File

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.buttonTakeSelfieKTPPicture -> {

                launchCamera()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_take_selfie_picture)

        // The key differs from the one used by BraneliaTakeKTPPictureActivity. Only a path saved
        // by this activity is restored here.
        savedInstanceState?.getString("BraneliaTakeSelfiePictureActivity.currentPhotoPath")?.let { currentPhotoPath = it }

        val bundle = intent.extras
        // Without extras there is no earlier image, so the screen closes at once. Its result stays
        // the default (cancelled), and the caller ignores non-OK results.
        if (bundle == null)
        {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            this.finish()
            return
        }

        // Uses the same key that createIntent writes, and casts back from the Serializable extra.
        ktpImage = bundle.get("BraneliaTakeSelfiePictureActivity.ktpimage") as File

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<Button>(R.id.buttonTakeSelfieKTPPicture).setOnClickListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::currentPhotoPath.isInitialized) {
            outState.putString("BraneliaTakeSelfiePictureActivity.currentPhotoPath", currentPhotoPath)
        }
    }

    private fun launchCamera() {
        // CAMERA and WRITE_EXTERNAL_STORAGE are checked together. If either is missing, both are
        // requested with code 167, and the grant handler calls this method again.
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
                    // The authority must name a FileProvider that covers the pictures directory,
                    // otherwise getUriForFile throws.
                    val photoURI: Uri = FileProvider.getUriForFile(this, "com.telvilor.main.fileprovider", it)

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, 171)
                }
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // Below JELLY_BEAN nothing is requested and the tap does nothing.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),167)
        }
    }

    /**
     * Returns null when there is no external files directory. An IOException propagates to
     * launchCamera, which treats it as null.
     */
    private fun createImageFile() : File? {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        // The "SELFIE_" prefix keeps these files apart from the "KTP_" captures in the same
        // pictures directory.
        return File.createTempFile(
                "SELFIE_${timeStamp}_", /* prefix */
                ".png", /* suffix */
                storageDir /* directory */
        ).apply {
            // Remember the path to read the captured photo in onActivityResult
            currentPhotoPath = absolutePath
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A non-OK result from either the camera or the submit screen is ignored.
        if (resultCode!=Activity.RESULT_OK) return
        when(requestCode)
        {
            171 -> {
                // The photo is read from the remembered path because the camera wrote to
                // EXTRA_OUTPUT, not into data.
                val imageFile = File(currentPhotoPath)
                if (imageFile.exists()) {
                    GlobalScope.launch {
                        val compressedImageFile = ImageCompressor.compress(applicationContext, imageFile)

                        val startChildIntent =  Intent(
                                BraneliaProDokumenSubmitActivity.DokumenIntentFactory.createIntent(
                                        applicationContext,
                                        ktpImage,
                                        compressedImageFile)
                        )
                        startActivityForResult(startChildIntent, 400)
                    }
                }
            }
            // The submit screen reported OK, so OK is passed back to the KTP step, which then
            // finishes as well.
            400 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode)
        {
            167 -> {
                // The first denied permission shows a toast and stops. When all are granted, the
                // capture is retried.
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
