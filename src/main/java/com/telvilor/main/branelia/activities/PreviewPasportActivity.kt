/*
 * Shows a preview of a photo-ID image and lets the user either continue or leave the screen. A
 * caller builds the launch intent with newIntent, which stores a file name as an extra. The view
 * model is created lazily with that extra as its parameter, and it exposes a file path as LiveData
 * that the screen observes. Pressing the gradient button opens ConfirmationPassportDataActivity
 * and then asks the view model to save the file. The outlined button only finishes this activity.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.telvilor.main.activities.BaseActivity
import app.ui.button.gradientButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.account.passport.PassportReviewScreens
import branelia.viewmodel.FileExportViewModel
import java.io.File

class PreviewPasportActivity : BaseActivity() {
    // The file name passed in the launch intent is handed to the view model as a parameter.
    private val viewModel: FileExportViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(
                KEY_FILE_NAME
            )
        )
    }

    @Composable
    fun Content() {
        // filePath is null until the LiveData has a value, and each new value recomposes the
        // screen.
        val filePath by viewModel.file.observeAsState()
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = PassportReviewScreens.titleLambda,
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }, content = PassportReviewScreens.backLambda)
                    },
                    backgroundColor = Color.White,
                    )
            },
        ) {
            // SpaceBetween pushes the button group to the bottom. The inner column's weight(1f,
            // fill = false) lets it take at most the height that is left, and it shrinks when its
            // content is short. The text and image scroll inside it while both buttons stay on
            // screen.
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween) {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f, fill = false)
                ) {
                    Text(
                        text = "Make sure all the information on your photo ID is legible",
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 32.dp),
                    )
                    Spacer(Modifier.height(32.dp))
                    // While filePath is null, null is passed as the image data. Once a path
                    // arrives, it is wrapped in a File, so the image is read from local storage
                    // rather than from a URL.
                    val painter: Painter =
                        rememberImagePainter(filePath?.let { File(it) })
                    // Crop scales the image to fill the full width and the fixed 450dp height and
                    // clips whatever overflows. The edges of a tall or wide photo may therefore be
                    // hidden in the preview.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(450.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
                Column {
                    gradientButton(
                        text = "SAVE & CONTINUE",
                        color = Color.Black,
                        gradient = Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    ) {
                        // The next activity is started before saveFile is called. This activity is
                        // not finished here, so going back from the confirmation screen returns to
                        // this preview.
                        startActivity(Intent(this@PreviewPasportActivity, ConfirmationPassportDataActivity::class.java))
                        viewModel.saveFile()
                    }
                    OutlinedButton(
                        onClick = { finish() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                            .border(1.dp, Color(0xFF077E86), RoundedCornerShape(8.dp)),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                        content = PassportReviewScreens.retakeLambda,
                    )
                }
            }

        }
    }

    companion object {
        /**
         * The key is prefixed with the class name so it does not clash with other extras in the
         * same intent.
         */
        private const val KEY_FILE_NAME = "PreviewPasportActivity.KEY_FILE_NAME"

        /**
         * fileName may be null. In that case getStringExtra returns null, and the view model
         * receives null as its parameter.
         */
        fun newIntent(context: Context, fileName: String?): Intent {
            val intent = Intent(context, PreviewPasportActivity::class.java)
            intent.putExtra(KEY_FILE_NAME, fileName)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Compose content is set only after super.onCreate. The view model is first used
        // inside Content, which is when it is created from the intent extra.
        setContent {
            Content()
        }
    }
}
