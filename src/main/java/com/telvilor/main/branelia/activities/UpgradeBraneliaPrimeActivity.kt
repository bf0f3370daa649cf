/*
 * Builds a Compose screen offering an upgrade to braneLia Prime, and can be reached through an
 * Intent built by createIntent. onCreate sets the content to showUpgradeScreen, which draws a
 * header band with a back arrow and then calls showUpgradeContent for the headline, the two
 * benefit rows and the upgrade button. The button opens UploadIdentityPictureActivity. onNewIntent
 * reads the same extra that createIntent writes and finishes the activity when that extra is true.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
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
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import app.ui.button.gradientButton

class UpgradeBraneliaPrimeActivity : BaseActivity() {

    companion object {
        /**
         * The flag is nullable. Passing null stores a null extra, and onNewIntent's
         * getBooleanExtra then falls back to its default of false, so the screen stays open
         * exactly as it would for false.
         */
        fun createIntent(context: Context, fromInProgressUpgrade: Boolean?): Intent {
            return Intent(context, UpgradeBraneliaPrimeActivity::class.java).apply {
                // This key must match the one read in onNewIntent, since the two are tied only by
                // this literal string.
                putExtra("FROM_IN_PROGRESS_UPGRADE", fromInProgressUpgrade)
                // With CLEAR_TOP, any activities above an existing instance of this screen in the
                // task are cleared when it is launched again.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            showUpgradeScreen()
        }
    }

    /**
     * A true flag finishes the screen. A false, null or missing flag leaves it showing as it was,
     * and the new intent does not rebuild the content.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Close this screen when it is reopened from an upgrade that is already in progress
        if (intent?.getBooleanExtra("FROM_IN_PROGRESS_UPGRADE", false) == true) {
            finish()
        }
    }

    @Composable
    fun showUpgradeScreen() {
        // The header Box takes its natural height and the content column below it gets the
        // remaining space, which lets the button section push itself to the bottom.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Box stacks its children in order, so the back arrow column is drawn over the
            // background image instead of below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 32.dp)
            ) {
                // FillBounds stretches the drawable to the full width without keeping its aspect
                // ratio.
                Image(
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillBounds,
                    painter = painterResource(id = R.drawable.bg_home_branelia_new),
                    contentDescription = null,
                )
                Column(modifier = Modifier.fillMaxWidth()) {
                    // clickable comes before padding in the modifier chain, so the 16dp padding is
                    // part of the touch area around the arrow.
                    Icon(
                        imageVector = Icons.Outlined.ArrowBack,
                        contentDescription = "back",
                        modifier = Modifier
                            .clickable { onBackPressed() }
                            .padding(16.dp),
                        tint = Color.Black
                    )
                }
            }
            showUpgradeContent()
        }
    }

    @Composable
    fun showUpgradeContent() {
        // Children are centred horizontally, but the two benefit rows fill the width, so their
        // icons and text stay start-aligned inside their 20dp side padding.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_upgrade_branelia_prime),
                contentDescription = null,
                modifier = Modifier.padding(bottom = 32.dp)
            )

            Text(
                modifier = Modifier.padding(bottom = 12.dp),
                text = "Upgrade ke braneLia Prime, yuk!",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            Text(
                modifier = Modifier.padding(bottom = 32.dp),
                text = "Nikmati akses lengkap ke seluruh fitur braneLia",
                fontSize = 13.sp,
                color = Color.Gray,
                textAlign = TextAlign.Center,
            )

            // Each benefit row puts an icon nudged 10dp down to line up with the bold title, and a
            // column holding the title and a grey description.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_upgrade_up_branelia_prime),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 10.dp)
                )
                Column(modifier = Modifier.padding(start = 24.dp)) {
                    Text(
                        text = "Kenaikan batas saldo braneLia",
                        modifier = Modifier.padding(bottom = 10.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Peningkatan kapasitas saldo e-wallet braneLia hingga 10 juta",
                        fontSize = 13.sp,
                        color = Color.Gray
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 24.dp, end = 20.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_upgrade_transfer_branelia_prime),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 10.dp)
                )
                Column(modifier = Modifier.padding(start = 18.dp)) {
                    Text(
                        text = "Kirim uang dengan mudah",
                        modifier = Modifier.padding(bottom = 10.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Transfer saldo braneLia ke sesama akun braneLia",
                        fontSize = 13.sp,
                        color = Color.Gray
                    )
                }
            }

            // As the last child with fillMaxSize and Arrangement.Bottom, this column takes
            // whatever height is left after the rows and pins the button to the bottom edge.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The vertical gradient runs from the first colour at the top of the button to the
                // second at the bottom.
                gradientButton(
                    text = "UPGRADE SEKARANG",
                    color = Color.White,
                    gradient = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFFF1D3AC),
                            Color(0xFFE5AE66)
                        )
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // This activity is not finished here, so going back from the identity upload
                    // screen returns to this upgrade screen.
                    startActivity(
                        Intent(
                            this@UpgradeBraneliaPrimeActivity,
                            UploadIdentityPictureActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
