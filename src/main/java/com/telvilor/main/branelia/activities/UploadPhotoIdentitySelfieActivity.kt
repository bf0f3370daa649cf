/*
 * Shows a localized screen asking the user to upload a selfie with an identity document, then
 * opens a selfie-capture activity. The language string travels from the launch intent into a
 * Koin-built StoredKeyViewModel. showScreenWithViewModel observes that view model's key LiveData
 * and passes the value down to showSelfieScreen. Both composables hand the language to
 * LocaleHelper before resolving string resources. The same value later picks which capture
 * activity the button starts.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import app.ui.button.gradientButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util2.LocaleHelper
import branelia.viewmodel.StoredKeyViewModel

/**
 * The language reaches this activity only through the intent extra that createIntent writes, so
 * start it through that factory for the view model to receive a value.
 */
class UploadPhotoIdentitySelfieActivity: com.telvilor.main.activities.BaseActivity() {
    companion object{
        private const val KEY_LANGUAGE = "UploadPhotoIdentitySelfieActivity.KEY_LANGUAGE"
        /**
         * Stores the language under KEY_LANGUAGE. A null language reads back as null, and the
         * screen code then falls back to "id".
         */
        fun createIntent (context: Context, language: String?): Intent {
            return Intent(context, UploadPhotoIdentitySelfieActivity::class.java).also {
                it.putExtra(KEY_LANGUAGE, language)
            }
        }
    }


    /**
     * Koin resolves this lazily on first access, which happens inside onCreate's setContent. At
     * that point the intent extra is read and passed as the view model's parameter, and a missing
     * extra passes null.
     */
    private val viewModel: StoredKeyViewModel by viewModel { parametersOf(intent.getStringExtra(KEY_LANGUAGE)) }
    /**
     * Lays out a title, description, illustration, info card and bottom button in one centered
     * column. The language comes from observed view model state and may be null.
     */
    @Composable
    fun showSelfieScreen(language: String?){
        // Indonesian is used when no language was given
        LocaleHelper.setLocale(this, language ?: "id")
        Column (
            Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            Text(
                text = stringResource(id = R.string.upload_selfie_identity),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp)
            )

            Text(
                text = stringResource(id = R.string.upload_selfie_desc),
                color = Color(0xff848484),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 32.dp),
            )

            Image(
                painter = painterResource(id = R.drawable.ic_photo_selfie_identity),
                contentDescription = null,
                modifier = Modifier
                    .width(200.dp)
                    .padding(bottom = 40.dp)
            )
            Column(
                Modifier
                    .padding(start = 32.dp,end = 32.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(7, 126, 134, 16))
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_bank_indonesia),
                        contentDescription = null,
                        modifier = Modifier.width(32.dp)
                    )
                    Column(Modifier.padding(start = 12.dp)) {
                        Text(
                            text = stringResource(id = R.string.watch_bi),
                            color = Color(0xff077E86),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = stringResource(id = R.string.watch_bi_desc),
                            color = Color(0xff077E86),
                            fontSize = 10.sp,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
            }
            // Gets the height left after the earlier children, so Arrangement.Bottom places the
            // button at the bottom of the screen.
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom) {
                // Only the exact string "en" opens TakeSelfieWithPassportActivity. Null, "id" or
                // any other value goes to TakeSelfieEktpActivity.
                gradientButton(
                    text = stringResource(id = R.string.take_selfie_button),
                    color = Color.Black,
                    gradient = Brush.horizontalGradient(listOf(Color(0xFFf1d3ac),Color(0xFFe5ae66))),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp),
                    onClick = {
                        if (language == "en") {
                            startActivity(
                                Intent(this@UploadPhotoIdentitySelfieActivity, TakeSelfieWithPassportActivity::class.java)
                            )
                        } else {
                            startActivity(
                                Intent(this@UploadPhotoIdentitySelfieActivity, TakeSelfieEktpActivity::class.java)
                            )
                        }
                    },
                )
            }
        }
    }

    @Composable
    fun showScreenWithViewModel(vm: StoredKeyViewModel){
        // observeAsState starts from the LiveData's current value, or null if it has none, and
        // recomposes this function whenever the value changes, so locale and texts follow updates.
        val language by vm.key.observeAsState()
        val scaffoldState = rememberScaffoldState()
        // Runs on each recomposition before the stringResource calls in the top bar and content,
        // so those strings resolve in the chosen locale. showSelfieScreen makes the same call with
        // the same value.
        LocaleHelper.setLocale(this, language ?: "id")
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(title = { Text(text = stringResource(id = R.string.upload_selfie_identity)) },
                    navigationIcon = {
                        IconButton(onClick = {
                            onBackPressed()
                        }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White)
            },
            content = {
                showSelfieScreen(language)
            }
        )
    }


    /**
     * Accessing viewModel inside setContent is what first creates it, after super.onCreate has
     * run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent{
            showScreenWithViewModel(vm = viewModel)
        }
    }
}
