/*
 * Lets one base class drive every photo step: a subclass supplies the title, the hint, the lens
 * and the preview screen for a saved file. onCreate asks for the camera when it is not granted,
 * watches the view model's path, and sets CaptureScreen as the content. CaptureScreen binds a
 * CameraX preview and an image capture to the screen's lifecycle. The shutter asks the same view
 * model to save a photo, and each path the model posts opens the subclass's preview. The capture
 * use case is held in remembered state, which stays null until the camera provider is ready.
 */
package com.telvilor.main.branelia.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import branelia.viewmodel.ImageCaptureViewModel
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Takes the photo of the e-KTP for the Prime upgrade with the back camera, then opens its preview.
 */
class TakeEktpActivity : CaptureActivity("Foto e-KTP", "Pastikan e-KTP berada di dalam area kotak") {
    /**
     * The saved file's path goes to the e-KTP preview screen.
     */
    override fun preview(path: String): Intent = PreviewKTPActivity.createIntent(this, path)
}

/**
 * A capture screen of the Prime upgrade: asks for the camera, shows [CaptureScreen] with [title] and
 * [hint], and opens [preview] of each saved photo, where the user keeps it or takes it again.
 */
abstract class CaptureActivity(private val title: String, private val hint: String,
                               private val lensFacing: Int = CameraSelector.LENS_FACING_BACK) : BaseActivity() {

    /**
     * The view model comes from Koin and is scoped to this activity. CaptureScreen gets this same
     * instance, so the path it posts reaches the observer in onCreate.
     */
    private val viewModel: ImageCaptureViewModel by viewModel()

    /** The preview screen of the photo saved at [path]. */
    abstract fun preview(path: String): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The content is set whether or not the camera is granted yet. A refusal is handled in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
        // Each path the view model posts starts the preview once, and the observer is tied to this
        // activity's lifecycle.
        viewModel.pathData.observe(this) { path -> startActivity(preview(path)) }
        setContent { CaptureScreen(viewModel, title, hint, lensFacing) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, counts as a refusal, so the screen
        // closes instead of showing a camera it cannot use.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE &&
            (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(applicationContext, "Gagal Request Camera", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    companion object {
        /**
         * This code is used only to match the camera request with its result.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 321
    }
}

/**
 * The camera picture with [title] and [hint] over it and the shutter below; the shutter saves a photo
 * through [viewModel], which then posts its path. [lensFacing] picks the back or the front camera.
 */
@Composable
fun CaptureScreen(viewModel: ImageCaptureViewModel, title: String, hint: String,
                  lensFacing: Int = CameraSelector.LENS_FACING_BACK) {
    val context = LocalContext.current
    // The cast makes a BaseActivity host a precondition, and the back icon relies on it.
    val activity = context as BaseActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    // The context and lifecycle owner are handed over on each composition, before the shutter can
    // call captureImage.
    viewModel.updateContext(context)
    viewModel.updateLifecycleOwner(lifecycleOwner)
    // remember keeps the holder across recompositions, and it is null until the provider listener
    // below has run.
    val imageCapture = remember { mutableStateOf<ImageCapture?>(null) }

    Box(contentAlignment = Alignment.Center) {
        // The factory runs once, when the view is created, so the camera is bound once per view,
        // not on each recomposition.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                val previewView = PreviewView(ctx)
                val providerFuture = ProcessCameraProvider.getInstance(ctx)
                providerFuture.addListener({
                    // The listener runs on the main thread only after the future completes, so get
                    // returns without blocking.
                    val cameraProvider = providerFuture.get()
                    val preview = Preview.Builder().build().apply { setSurfaceProvider(previewView.surfaceProvider) }
                    imageCapture.value = ImageCapture.Builder().build()
                    val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
                    // ProcessCameraProvider is shared by the whole process, so earlier bindings
                    // are removed before this screen's preview and capture are bound.
                    cameraProvider.unbindAll()
                    // Bound to the composition's lifecycle owner, the camera stops and starts with
                    // the screen.
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageCapture.value, preview)
                }, ContextCompat.getMainExecutor(ctx))
                previewView
            }
        )
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The back icon takes the same route as the system back key.
                IconButton(onClick = { activity.onBackPressed() }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                Text(text = title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Text(text = hint, modifier = Modifier.padding(start = 16.dp), color = Color.White, fontSize = 13.sp)
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_capture_camera),
                contentDescription = null,
                modifier = Modifier.clickable {
                    // A tap before the camera is bound does nothing.
                    val capture = imageCapture.value ?: return@clickable
                    // Only exceptions thrown at once by captureImage are caught here, and they are
                    // shown as a toast so the user can tap again.
                    try {
                        viewModel.captureImage(viewModel.getOutputDirectory(), capture)
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                    }
                }
            )
        }
    }
}
