/*
 * Runs a screen that takes a selfie while holding a passport, using the front camera. It shows a
 * live preview under a full-screen guide image, with a tutorial sheet that stays hidden until
 * opened. onCreate asks for the camera permission when it is missing, builds the Compose tree, and
 * opens the preview screen whenever the view model publishes an image path. CameraScreen creates
 * the PreviewView and a Preview once. When the camera provider is ready, it binds both, together
 * with a new ImageCapture, on the main thread. The capture button passes that ImageCapture and an
 * output location from the view model to captureImage. The camera screen and the tutorial sheet
 * share one coroutine scope and one scaffold state, which lets the tutorial link open the sheet
 * and the close icon shut it.
 */
package com.telvilor.main.branelia.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import branelia.viewmodel.ImageCaptureViewModel

/**
 * Everything on screen is Compose. The camera is bound to the composition's LocalLifecycleOwner,
 * which for content set through setContent is this activity, so the camera follows the activity's
 * start and stop.
 */
class TakeSelfieWithPassportActivity : BaseActivity() {

    /**
     * Koin resolves this lazily on first access and scopes it to the activity as an Android
     * ViewModel, so the same instance survives configuration changes.
     */
    private val viewModel: ImageCaptureViewModel by viewModel()

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Permissions belong to the whole app, so checking against the application context
            // gives the same answer as checking against this activity. The answer to the request
            // arrives later in onRequestPermissionsResult. The UI below is composed right away
            // either way.
            if ((ContextCompat.checkSelfPermission(EzeelinkApplication.getInstance(), Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
            }
            BottomSheetContent()

            // The activity is the observer's lifecycle owner, so LiveData delivers paths only
            // while the activity is at least started. A null path is turned into an empty string
            // before it reaches newIntent.
            viewModel.pathData.observe(this, Observer {
                startActivity(PreviewSelfiePassportActivity.newIntent(this, it ?: ""))
            })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty result array means the request was interrupted without an answer. A denial
            // and an interrupted request are handled the same way: a short toast, then the
            // activity finishes.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(applicationContext, "Gagal Request Camera", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
    @Composable
    fun BottomSheetContent() {
        // Starting collapsed with a peek height of 0 dp keeps the tutorial completely off screen
        // until something calls expand.
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        // This scope is remembered with this composable and passed to both children, because
        // expand and collapse are suspend calls. Coroutines launched in it are cancelled when this
        // composable leaves the composition.
        val scope = rememberCoroutineScope()

        BottomSheetScaffold(
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            sheetShape = RoundedCornerShape(16.dp),
            sheetContent = {
                TutorialSheetContent(scope, scaffoldState)
            }
        ) {
            // Both the sheet and the camera screen receive the same scope and scaffold state, so
            // one can open the sheet and the other can close it.
            CameraScreen(scope, scaffoldState)
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun TutorialSheetContent(
        coroutineScope: CoroutineScope,
        bottomSheetScaffoldState: BottomSheetScaffoldState
    ) {

        // The sheet's height is fixed at 400 dp instead of following its content, so any added
        // tips must fit in that space.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "Selfie Photo with Passport Tutorial ",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_dialog),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                coroutineScope.launch {
                                    // collapse suspends until the animation finishes. The
                                    // isExpanded guard means a tap only acts when the sheet
                                    // currently reports the expanded state.
                                    if (bottomSheetScaffoldState.bottomSheetState.isExpanded) {
                                        bottomSheetScaffoldState.bottomSheetState.collapse()
                                    }
                                }
                            }
                    )
                }

                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The correct example goes on the left and the incorrect one on the right,
                    // each with its own drawable below it. SpaceEvenly leaves equal gaps around
                    // the two columns.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Column(
                            modifier = Modifier.wrapContentSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The size forces a 170 by 170 dp box, and FillBounds stretches the
                            // picture to fill it whatever its own aspect ratio is. Its counterpart
                            // in the right column follows the same rule.
                            Image(
                                painter = painterResource(id = R.drawable.image_correct_selfie_passport),
                                contentDescription = null,
                                modifier = Modifier.size(170.dp),
                                contentScale = ContentScale.FillBounds
                            )
                            Image(
                                painter = painterResource(id = R.drawable.image_right_ktp),
                                contentDescription = null
                            )
                        }
                        Column(
                            modifier = Modifier.wrapContentSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.image_incorrect_selfie_passport),
                                contentDescription = null,
                                modifier = Modifier.size(170.dp),
                                contentScale = ContentScale.FillBounds
                            )
                            Image(
                                painter = painterResource(id = R.drawable.image_wrong_ktp),
                                contentDescription = null
                            )
                        }
                    }

                    // The number and the tip are separate Texts in a Row, so when the tip wraps,
                    // its extra lines stay indented past the number. The two rows below follow the
                    // same pattern.
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        Text(text = "1. ", fontSize = 12.sp)
                        Text(
                            text = "Make sure your face and Passport are in the provided area",
                            fontSize = 12.sp
                        )
                    }
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        Text(text = "2. ", fontSize = 12.sp)
                        Text(
                            text = "Take selfie directly from the phone camera, not from old photo or photo gallery",
                            fontSize = 12.sp
                        )
                    }
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        Text(text = "3. ", fontSize = 12.sp)
                        Text(
                            text = "Make sure your face is clearly visible and the Paspor is not blurry, cropped, finger-covered or light",
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
    @Composable
    fun CameraScreen(
        coroutineScope: CoroutineScope,
        bottomSheetScaffoldState: BottomSheetScaffoldState
    ) {
        // These are read once per composition so the factory and the provider listener below use
        // this composition's context and owner.
        val ctx = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // Both calls run on every recomposition of CameraScreen, so the view model is handed the
        // current context and owner each time.
        viewModel.updateContext(LocalContext.current)
        viewModel.updateLifecycleOwner(LocalLifecycleOwner.current)
        // This is also re-read on every recomposition. The capture click lambda uses whichever
        // value the latest composition produced.
        val tempFile = viewModel.getOutputDirectory()
        // remember keeps one provider future for the life of this composable, so recompositions do
        // not call getInstance again.
        val providerFuture = remember { ProcessCameraProvider.getInstance(ctx) }
        // This stays null until bindCamera runs on the main thread. The capture button reads it
        // with a non-null assertion.
        val imageCaptureDelegate = remember { mutableStateOf<ImageCapture?>(null) }
        val previewDelegate = remember { mutableStateOf<Preview?>(null) }
        // Running the provider listener on the main executor puts bindCamera on the UI thread,
        // which CameraX requires for bindToLifecycle.
        val executor = ContextCompat.getMainExecutor(ctx)

        Box(
            contentAlignment = Alignment.Center
        ) {
            // The factory runs only when the view is first created, and there is no update block.
            // The preview, its surface provider and the listener are set up once, and later
            // recompositions leave the view untouched.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    val previewView = PreviewView(context)
                    executor.let {
                        // The listener is sent through the main executor, which posts it. It
                        // therefore runs only after this factory returns and previewDelegate has
                        // been assigned, and bindCamera reads that value. The future has resolved
                        // by then, so get() does not wait.
                        providerFuture.addListener(
                            {
                                bindCamera(
                                    previewView,
                                    providerFuture.get(),
                                    lifecycleOwner,
                                    imageCaptureDelegate,
                                    previewDelegate
                                )
                            },
                            it
                        )
                    }
                    previewDelegate.value =
                        Preview
                            .Builder()
                            .build()
                            .apply {
                                // This connects the Preview's output to the on-screen view. Frames
                                // appear only after bindCamera binds this Preview to the camera.
                                setSurfaceProvider(previewView.surfaceProvider)
                            }
                    previewView
                }
            )
            // This is drawn after the AndroidView in the same Box, so the guide image sits over
            // the camera preview. The title and the buttons below are drawn over both.
            CameraContent()

            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This passes the tap to the activity's own back handling rather than managing
                    // navigation here.
                    IconButton(onClick = { onBackPressed() }) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }

                    Text(
                        text = "Take Selfie with Passport",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                Text(
                    text = "Make sure your face is in the oval area and your Passport is in the square area",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = "help",
                        tint = MaterialTheme.colors.onPrimary
                    )

                    Text(
                        text = "Selfie Photo + Passport Tutorial",
                        color = Color.White,
                        style = TextStyle(
                            textDecoration = TextDecoration.Underline
                        ),
                        modifier = Modifier
                            .clickable(
                                enabled = true,
                                onClick = {
                                    coroutineScope.launch {
                                        // expand suspends for the animation. The guard makes taps
                                        // do nothing unless the sheet is fully collapsed.
                                        if (bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                                            bottomSheetScaffoldState.bottomSheetState.expand()
                                        }
                                    }
                                }
                            )
                    )
                }

                Image(
                    painter = painterResource(id = R.drawable.ic_capture_camera),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            top = 13.dp
                        )
                        .clickable(
                            enabled = true,
                            onClick = {
                                try {
                                    // If the camera has not been bound yet, the non-null assertion
                                    // throws a NullPointerException. The catch shows the
                                    // exception's message in a long toast instead of letting the
                                    // app crash. Any exception captureImage throws directly is
                                    // reported the same way.
                                    viewModel.captureImage(
                                        tempFile,
                                        imageCaptureDelegate.value!!
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(ctx, e.message, Toast.LENGTH_LONG).show()
                                }
                            }
                        )
                )
            }

        }

    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun CameraContent() {
        // This layer fills the whole screen, and FillBounds stretches the guide to the screen's
        // aspect ratio rather than keeping the drawable's own proportions.
        Row(
            modifier = Modifier.fillMaxSize()
        ) {
            Image(
                painter = painterResource(id = R.drawable.bg_camera_selfie_identity),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
    }

    /**
     * This runs from the provider listener on the main thread, after previewDelegate has been
     * assigned in the AndroidView factory. It writes the only non-null ImageCapture that the
     * capture button ever sees.
     */
    private fun bindCamera(
        previewView: PreviewView,
        cameraProvider: ProcessCameraProvider,
        lifecycleOwner: LifecycleOwner,
        imageCaptureState: MutableState<ImageCapture?>,
        preview: MutableState<Preview?>
    ) {
        // Each call builds a fresh ImageCapture and stores it in the shared state, replacing any
        // earlier one. Its target rotation comes from the display the PreviewView is on, so
        // captured images match the screen orientation at bind time.
        imageCaptureState.value = ImageCapture.Builder()
            .setTargetRotation(previewView.display.rotation)
            .build()

        // Requiring the front lens means binding fails with an exception on a device that has no
        // front-facing camera.
        val cameraSelector  = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()


        // The provider is process-wide, so unbinding everything first releases use cases bound
        // earlier. Without it, a repeated bind would try to attach a second set on top.
        cameraProvider.unbindAll()
        // Binding to the lifecycle owner lets CameraX open the camera when the owner starts and
        // close it when the owner stops. The capture and preview use cases are both bound to that
        // same camera.
        cameraProvider.bindToLifecycle(
            lifecycleOwner,
            cameraSelector,
            imageCaptureState.value,
            preview.value
        )

    }

    companion object {
        /**
         * This code is only compared in onRequestPermissionsResult. Any value works as long as
         * this activity makes no other permission request with the same code.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 321
    }
}
