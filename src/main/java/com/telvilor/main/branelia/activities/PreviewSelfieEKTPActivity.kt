/*
 * Shows a selfie image whose file path arrives in the launch intent, and lets the user either
 * submit it or retake it. createIntent stores the path under KEY_SELFIE_FILE, and the Koin factory
 * passes that string to the view model as its parameter. ScreenContent draws the screen from the
 * view model's file and loading LiveData. The submit button calls saveAllImage, and onCreate
 * listens for the upload's success and error events to react to the result. The retake button only
 * closes this activity.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import app.ui.button.GradientButton
import coil.compose.rememberImagePainter
import com.telvilor.main.activities.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import loading.LoadingOverlay
import branelia.viewmodel.PreviewSelfieEKTPViewModel

import java.io.File

class PreviewSelfieEKTPActivity : BaseActivity() {
    /**
     * Built lazily on first access, reading the extra from the current intent; getStringExtra
     * gives null if the extra is missing, and that null is passed through as the parameter.
     */
    private val viewModel by viewModel<PreviewSelfieEKTPViewModel> {
        parametersOf(intent.getStringExtra(KEY_SELFIE_FILE))
    }

    @Composable
    fun ScreenContent(
        vm: PreviewSelfieEKTPViewModel,
    ) {
        // Holds a file path string and is null until the LiveData emits, so the image has no File
        // to load at first.
        val file by vm.getFileLiveData().observeAsState()
        // The initial value of false keeps the overlay hidden until the view model reports
        // loading.
        val isLoading by vm.isLoading().observeAsState(initial = false)

        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                onBackPressed()
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    backgroundColor = Color.White
                )
            },
        ) {
            // SpaceBetween keeps the button column at the bottom when the scrollable content is
            // shorter than the screen.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // weight with fill = false lets this block take at most the space left after the
                // buttons without being stretched to fill it. The buttons stay visible and the
                // text and image scroll when they are taller.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f, fill = false)
                ) {
                    Text(
                        text = "Ini adalah tahapan terakhir dari proses upgrade braneLia kamu. Pastikan semua data kamu telah terisi dengan benar",
                        modifier = Modifier
                            .padding(
                                start = 16.dp,
                                top = 20.dp,
                                end = 32.dp
                            )
                    )

                    Spacer(modifier = Modifier.size(32.dp))

                    // The path is wrapped in a File for the image loader. Crop fills the fixed
                    // 450dp-high, full-width box and trims whatever does not fit.
                    Image(
                        painter = rememberImagePainter(data = file?.let { File(it) }),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(450.dp),
                        contentScale = ContentScale.Crop
                    )
                }

                Column {
                    GradientButton(
                        "SIMPAN & KIRIM DATA",
                        Color.Black,
                        Brush.horizontalGradient(
                            listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                        ),
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp
                        )
                    ) {
                        // The qualified this is needed inside the button lambda so the activity,
                        // not the lambda's receiver, is passed as the context.
                        vm.saveAllImage(this@PreviewSelfieEKTPActivity)
                    }

                    // Closes this screen without starting an upload, which returns to the screen
                    // underneath.
                    Button(
                        onClick = {
                            finish()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                top = 12.dp,
                                bottom = 16.dp
                            )
                            .border(
                                width = 1.dp,
                                color = Color(0xFF077E86),
                                shape = RoundedCornerShape(8.dp)
                            ),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
                    ) {
                        Text(text = "AMBIL ULANG")
                    }
                }
            }
        }

        // Emitted after the Scaffold, so it is drawn over the whole screen while isLoading is
        // true.
        LoadingOverlay(isLoading = isLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ScreenContent(viewModel)
        }

        // Observed with the activity as lifecycle owner, so the callback runs only while the
        // activity is active. Each emitted event starts the next screen, and this activity is not
        // finished, so it stays on the back stack.
        viewModel.getUploadSuccessEvent().observe(this) {
            startActivity(Intent(InProgressUpgradeBraneliaActivity.createIntent(this, "id")))
        }
        // The emitted value is shown directly as the toast text.
        viewModel.getUploadErrorEvent().observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * The same key is used to write the extra in createIntent and to read it in the view model
         * factory, so both must stay in step.
         */
        const val KEY_SELFIE_FILE = "PreviewSelfieEKTPActivity.KEY_SELFIE_FILE"

        fun createIntent(
            context: Context,
            selfieFile: String
        ): Intent {
            // Only the selfie path is put in the intent; the view model loads everything else from
            // that path.
            return Intent(context, PreviewSelfieEKTPActivity::class.java).apply {
                putExtra(KEY_SELFIE_FILE, selfieFile)
            }
        }
    }
}
