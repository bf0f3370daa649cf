/*
 * Shows a Compose success screen after activation, with two ways out: a button into
 * HomeBraneliaActivity, and a text link or back press to MainV2Activity. Each exit starts its
 * target with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above the target if the target
 * is already in the task. Only back also finishes this activity; the two in-screen exits leave it
 * running.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.activities.v2.MainV2Activity
import app.ui.button.gradientButton

class SuccessActivationBraneliaActivity : BaseActivity() {

    /**
     * Back does not return to the previous screen. It goes to MainV2Activity and closes this one.
     */
    override fun onBackPressed() {
        val intent = Intent(EzeelinkApplication.getInstance(), MainV2Activity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ActivationContent()
        }
    }

    /**
     * The Surface and the Column are both emitted at the root of setContent, so the Column is laid
     * out over the full-screen cropped background rather than below it.
     */
    @Composable
    fun ActivationContent() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White
        ) {
            Image(
                painter = painterResource(id = R.drawable.ez_onboarding_background),
                contentScale = ContentScale.Crop,
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        // Children are centred vertically only. With no horizontal alignment they sit at the start
        // edge, and textAlign centres lines only within each Text's own width.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painterResource(id = R.drawable.ic_success_active_branelia),
                null,
                modifier = Modifier.padding(16.dp)
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = "braneLia Berhasil di Aktivasi",
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp
            )
            // The explicit line break in the string always splits the message after its first
            // part, whatever the screen width.
            Text(
                text = "Sekarang kamu bisa menikmati fitur braneLia \ndi aplikasi Ezeelink",
                modifier = Modifier.padding(16.dp),
                fontSize = 13.sp,
                color = Color(0xFF848484),
                textAlign = TextAlign.Center
            )
            // A horizontal gradient between the two listed colours fills the button behind the
            // black label.
            val brush = Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66)))
            // Unlike back, this leaves the activity running, so back from HomeBraneliaActivity
            // can return here.
            gradientButton(
                "JELAJAHI BRANELIA", Color.Black, brush,
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
                onClick = {
                    val intent = Intent(EzeelinkApplication.getInstance(), HomeBraneliaActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
            )
            Text(
                text = buildAnnotatedString {
                    append("atau kembali ke ")
                    // Only the link phrase gets the accent colour. The clickable modifier covers
                    // the whole Text, so tapping the plain prefix also navigates.
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF077E86),
                        )
                    ) {
                        append("Homepage Ezeelink")
                    }
                },
                color = Color(0xFF848484),
                fontSize = 11.sp,
                modifier = Modifier.padding(16.dp).clickable {
                    // This uses the same destination and flag as back, but without finish. This
                    // screen stays running unless CLEAR_TOP removes it because MainV2Activity is
                    // already below it in the task.
                    val intent = Intent(EzeelinkApplication.getInstance(), MainV2Activity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                },
                textAlign = TextAlign.Center
            )

        }
    }

}
