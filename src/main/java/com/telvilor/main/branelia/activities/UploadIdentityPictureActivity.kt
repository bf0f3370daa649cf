/*
 * Shows a Compose screen asking the user to photograph an identity document, with buttons that
 * open the camera activities. onCreate sets the content to UploadScaffold, which observes the view
 * model's isShowingUpgradeWithPassport LiveData and passes its current value to UploadScreen.
 * UploadScreen always offers the e-KTP photo button, and adds the passport link only while that
 * value is true. Both composables are member functions, so their click handlers can call
 * startActivity and onBackPressed on this activity directly.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity

import app.ui.button.gradientButton

import org.koin.androidx.viewmodel.ext.android.viewModel

import branelia.viewmodel.UploadIdentityPictureViewModel

class UploadIdentityPictureActivity : BaseActivity() {
    /**
     * The Koin viewModel delegate resolves lazily on first access, which happens in onCreate, and
     * the instance is a ViewModel, so it survives configuration changes while the composition is
     * rebuilt.
     */
    private val viewModel by viewModel<UploadIdentityPictureViewModel>()

    @Composable
    fun UploadScaffold(
        vm: UploadIdentityPictureViewModel
    ) {
        // observeAsState with no initial value yields a State holding null until the LiveData has
        // a value, and any later value triggers recomposition of this scaffold.
        val isPassportState = vm.isShowingUpgradeWithPassport.observeAsState()
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = "")
                    },
                    navigationIcon = {
                        IconButton(onClick = {
                            onBackPressed()
                        }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = "")
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // A null state is treated as false, so the passport link stays hidden until the view
            // model has emitted true.
            UploadScreen(isPassport = isPassportState.value ?: false)
        }
    }

    @Composable
    fun UploadScreen(
        isPassport: Boolean
    ) {
        // The scrolling content comes first, then the action area. The scrolling content fills the
        // remaining height, so the buttons sit at the foot of the screen and do not
        // scroll away.
        Column {
            // The padding comes after verticalScroll in the chain, so it belongs to the scrolled
            // content and moves with it instead of staying fixed around the viewport.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(top = 32.dp, start = 16.dp, end = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Upload Foto Identitas Kamu",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Mohon siapkan eKTP Anda",
                    color = Color.Gray,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(
                        start = 10.dp,
                        top = 24.dp,
                        end = 10.dp
                    ),
                    textAlign = TextAlign.Center
                )
                Image(
                    painter = painterResource(
                        id =
                            R.drawable.ic_upload_identity
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = 24.dp)
                        .size(200.dp)
                )
                Column(
                    modifier = Modifier.padding(
                        start = 32.dp,
                        top = 0.dp,
                        end = 32.dp,
                        bottom = 16.dp
                    )
                ) {
                    // clip is applied before background so the tint follows the rounded corners,
                    // and the trailing padding spaces the icon and text inside the tinted box.
                    // Color(7, 126, 134, 16) takes red, green and blue in 0..255 with alpha last,
                    // so it is the same teal as 0xFF077E86 (0x07 = 7, 0x7E = 126, 0x86 = 134) at
                    // about 16/255, roughly 6% opacity.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(7, 126, 134, 16))
                            .padding(horizontal = 16.dp, vertical = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(
                                id =
                                    R.drawable.ic_bank_indonesia
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp)
                        )
                        // The 12 dp start padding separates the texts from the 32 dp icon, and the
                        // Row centres both vertically against each other.
                        Column(
                            modifier = Modifier.padding(
                                start = 12.dp,
                            )
                        ) {
                            Text(
                                text = "Diawasi oleh Bank Indonesia",
                                color = Color(0xFF077E86),
                                fontWeight = FontWeight.Bold,
                                fontSize = 13.sp
                            )
                            Text(
                                text = "Data kamu tetap dirahasiakan dan akan kami gunakan hanya untuk proses verifikasi",
                                color = Color(0xFF077E86),
                                fontSize = 10.sp,
                                modifier = Modifier.padding(
                                    top = 4.dp
                                )
                            )
                        }
                    }
                }
            }
            // Action area below the scrollable content
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The trailing lambda is passed as gradientButton's last parameter and runs the
                // navigation below. The button is composed whatever the passport flag holds.
                gradientButton(
                    text = "AMBIL FOTO E-KTP",
                    color = Color.Black,
                    gradient = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFF1D3AC),
                            Color(0xFFE5AE66)
                        )
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // The activity is qualified explicitly as the Intent context. startActivity
                    // pushes TakeEktpActivity without finishing this one, so returning from it
                    // lands back on this screen.
                    startActivity(
                        Intent(
                            this@UploadIdentityPictureActivity,
                            TakeEktpActivity::class.java
                        )
                    )
                }
                // Fixed 8 dp gap between the button and whatever follows it, kept even when the
                // passport link is absent.
                Spacer(modifier = Modifier.size(8.dp))
                // Only while the flag is true is the passport link composed at all, so when it is
                // false nothing takes its place except the spacer above.
                if (isPassport) {
                    Text(
                        text = "TAKE A PHOTO OF PASSPORT",
                        color = Color(0xFF077E86),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(top = 26.dp, bottom = 16.dp)
                            .clickable {
                                // clickable comes after padding in the chain, so only the text
                                // area inside the 26 dp and 16 dp padding responds to taps, not
                                // the padded margin.
                                startActivity(
                                    Intent(
                                        this@UploadIdentityPictureActivity,
                                        TakePasportActivity::class.java
                                    )
                                )
                            },
                        style = TextStyle(
                            textDecoration = TextDecoration.Underline
                        )
                    )
                }
            }
        }
    }

    /**
     * super.onCreate must run before setContent so the activity is initialised before its content
     * view is replaced by the composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This is the first access to viewModel, so the Koin lookup happens here; the same
            // instance then feeds every recomposition of the scaffold.
            UploadScaffold(vm = viewModel)
        }
    }
}
