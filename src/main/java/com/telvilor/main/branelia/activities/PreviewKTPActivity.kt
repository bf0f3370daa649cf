/*
 * Shows an image file, named by an intent extra, full width so the user can check it is legible,
 * then lets them keep it or go back. createIntent puts the name into the extra. The Koin view
 * model receives that name as its parameter, and Content draws the image from the view model's
 * file LiveData. The gradient button calls saveFile and then opens ConfirmationEKTPDataActivity.
 * The top-bar back icon and the outlined button both just call onBackPressed.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.telvilor.main.activities.BaseActivity
import app.ui.button.GradientButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.account.passport.EktpReviewScreens
import branelia.viewmodel.FileViewModel
import java.io.File

class PreviewKTPActivity : BaseActivity() {
    companion object {
        /**
         * The key is prefixed with the class name so it cannot collide with extras other screens
         * put on the same intent.
         */
        private const val KEY_FILE_NAME = "PreviewKTPActivity.KEY_FILE_NAME"
        /**
         * A null filename is stored as a null extra, so getStringExtra later hands null to the
         * view model parameter.
         */
        fun createIntent(context: Context, filename: String?): Intent {
            return Intent(context, PreviewKTPActivity::class.java).apply {
                putExtra(KEY_FILE_NAME, filename)
            }
        }
    }

    /**
     * The delegate is lazy: the view model is first resolved in Content, and the intent extra is
     * read at that moment. Koin scopes it to this activity, so a configuration change reuses the
     * same instance and parameter.
     */
    private val viewModel by viewModel<FileViewModel> {
        parametersOf(intent.getStringExtra(KEY_FILE_NAME))
    }

    @Composable
    fun Content() {
        // observeAsState turns the LiveData into Compose State, starting from its current value,
        // so Content recomposes whenever the view model posts a new file path.
        val file = viewModel.file.observeAsState()
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = EktpReviewScreens.titleLambda,
                    navigationIcon = {
                        IconButton(onClick = {
                            onBackPressed()
                        }, content = EktpReviewScreens.backLambda)
                    },
                    backgroundColor = Color.White
                )
            }) {
            // SpaceBetween keeps the button column pinned to the bottom and the preview column at
            // the top, whatever the screen height.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // A weight of 1 with fill=false lets this column shrink to fit the space left by
                // the buttons. On a short screen the 450dp image scrolls instead of pushing the
                // buttons off screen.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f, fill = false)
                ) {
                    Text(
                        "Pastikan semua informasi di foto kartu identitas Anda dapat terbaca dengan jelas",
                        modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 32.dp)
                    )
                    // The image below is forced to full width and 450dp tall. Crop scales it to
                    // cover that box and cuts off whatever overflows.
                    Spacer(modifier = Modifier.size(32.dp))
                    // Show ktp
                    Image(
                        painter = rememberImagePainter(File(file.value!!)),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(450.dp),
                        contentScale = ContentScale.Crop
                    )
                }
                Column {
                    // saveFile runs before navigation. This activity is not finished, so backing
                    // out of the confirmation screen returns here.
                    GradientButton(
                        text = "SIMPAN & LANJUTKAN",
                        textColor = Color.Black,
                        gradient = Brush.horizontalGradient(
                            listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                        ),
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        onClick = {
                            viewModel.saveFile()
                            startActivity(Intent(this@PreviewKTPActivity, ConfirmationEKTPDataActivity::class.java))
                        }
                    )
                    // This button only goes back, like the top-bar icon. Its 8dp border shape
                    // matches the button shape so the outline follows the rounded corners.
                    Button(
                        onClick = {
                            onBackPressed()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                            .border(1.dp, Color(0xFF077E86), RoundedCornerShape(8.dp)),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                        content = EktpReviewScreens.retakeLambda
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is composed only after super.onCreate, when the intent, and so the view model's
        // parameter, can be read.
        setContent {
            Content()
        }
    }
}
