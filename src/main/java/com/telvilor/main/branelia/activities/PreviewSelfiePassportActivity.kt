/*
 * Shows a last review screen for a selfie-with-passport photo before it is submitted, and lets the
 * user send it or leave to take it again. newIntent stores the photo's path as an intent extra,
 * and the viewModel delegate reads that extra back when it is first used. The composable reads the
 * path and a loading flag from view model LiveData. onCreate observes the success and error
 * LiveData, and either moves on to the in-progress screen or shows a toast.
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
import androidx.compose.material.IconButton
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.button.GradientButton
import coil.compose.rememberImagePainter
import com.telvilor.main.activities.BaseActivity
import loading.LoadingOverlay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.account.passport.SelfiePassportReviewScreens
import branelia.viewmodel.PreviewSelfiePassportViewModel
import java.io.File

class PreviewSelfiePassportActivity : BaseActivity() {

    // The selected file name from the launching intent is passed on to the view model.
    private val viewModel: PreviewSelfiePassportViewModel by viewModel {
        // This key must match the one written in newIntent exactly. If the extra is missing,
        // getStringExtra returns null and null is passed as the parameter.
        parametersOf(intent.getStringExtra("PreviewSelfiePassportActivity.KEY_FILE_NAME"))
    }

    @Composable
    fun PreviewScreen() {
        val fileName by viewModel.getFileLiveData().observeAsState()
        // The default of false keeps the overlay hidden until the view model emits a loading
        // state.
        val isLoading by viewModel.getLoadingStateLiveData().observeAsState(false)

        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = SelfiePassportReviewScreens.titleLambda,
                    navigationIcon = {
                        IconButton(
                            onClick = { onBackPressed() },
                            content = SelfiePassportReviewScreens.backLambda
                        )
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f, false)
                ) {
                    Text(
                        text = "This is the last step of your braneLia upgrade process. Make sure all your data has been filled in correctly",
                        modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 32.dp)
                    )
                    Spacer(modifier = Modifier.size(32.dp))
                    // The File is rebuilt on each recomposition from whatever path the LiveData
                    // currently holds, so a new path posted by the view model swaps the shown
                    // image.
                    val imageFile = File(fileName)
                    // Crop scales the photo to cover the full-width, 450dp-tall box, trimming
                    // whichever edges overflow rather than leaving empty bands.
                    Image(
                        painter = rememberImagePainter(imageFile),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(450.dp),
                        contentScale = ContentScale.Crop
                    )
                }

                Column {
                    GradientButton(
                        "SAVE & SEND DATA",
                        Color.Black,
                        Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    ) {
                        // Saving reports back only through the view model: its loading state
                        // drives the overlay, its success event triggers navigation, and its
                        // error message shows as a toast.
                        viewModel.saveAllImage(this@PreviewSelfiePassportActivity)
                    }
                    // finish() just closes this screen, so the user goes back to whichever
                    // activity launched it to take the photo again.
                    Button(
                        onClick = { finish() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                            .border(1.dp, Color(0xFF077E86), RoundedCornerShape(8.dp)),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                        content = SelfiePassportReviewScreens.retakeLambda
                    )
                }
            }
        }

        // Emitted after the Scaffold so it is drawn over the whole screen while a save is running.
        LoadingOverlay(isLoading = isLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PreviewScreen()
        }
        // The observer is tied to this activity's lifecycle. Each success emission starts a new
        // activity without finishing this one, so pressing back from there returns here.
        viewModel.getSuccessEventLiveData().observe(this) {
            navigateToInProgress()
        }
        // The emitted value is used directly as the toast text.
        viewModel.getErrorMessageLiveData().observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
    }

    private fun navigateToInProgress() {
        // The language argument is fixed to "en" here. The intent from createIntent is copied into
        // a new Intent before it is started.
        startActivity(Intent(InProgressUpgradeBraneliaActivity.createIntent(this, "en")))
    }

    companion object {
        /**
         * fileName may be null. It is stored as given, and the view model then receives null.
         */
        fun newIntent(context: Context, fileName: String?): Intent {
            return Intent(context, PreviewSelfiePassportActivity::class.java)
                .apply {
                    putExtra("PreviewSelfiePassportActivity.KEY_FILE_NAME", fileName)
                }
        }
    }

}
