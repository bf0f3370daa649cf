/*
 * Shows a Compose confirmation that the PIN was changed. The back key and the SELESAI button both
 * go through openSettings. That method brings the wallet settings forward with
 * FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.button.gradientButton
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity

/**
 * Last step of changing the braneLia PIN: says the new PIN is in force and leads back to the
 * wallet settings, clearing the PIN screens above them.
 */
class SuccessChangePinActivity : BaseActivity() {

    /**
     * Back leads to the settings too, so the PIN screens cannot be reopened with back.
     */
    override fun onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not run, and openSettings
        // does the finishing.
        openSettings()
    }

    private fun openSettings() {
        val intent = Intent(this, SettingBraneliaActivity::class.java)
        // If a settings screen is already in the task, every screen above it is removed and that
        // instance is reused. Otherwise a new settings screen is started on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing here removes this screen even when no settings screen was in the task to clear
        // it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen has no XML layout, and all of its content comes from SuccessContent.
        setContent {
            SuccessContent()
        }
    }

    @Composable
    fun SuccessContent() {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image is decorative, so it has no content description.
                Image(
                    painterResource(id = R.drawable.ic_success_active_branelia),
                    null,
                    modifier = Modifier.padding(16.dp)
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(text = "PIN Berhasil Diubah", fontWeight = FontWeight.SemiBold, fontSize = 18.sp)
                Text(
                    text = "Gunakan PIN baru Anda untuk bertransaksi\ndengan braneLia",
                    modifier = Modifier.padding(16.dp),
                    fontSize = 13.sp,
                    color = Color(0xFF848484),
                    textAlign = TextAlign.Center
                )
                // The button's tap takes the same route as the back key, so both leave the same
                // task state.
                gradientButton(
                    "SELESAI",
                    Color.Black,
                    Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 16.dp),
                    onClick = { openSettings() }
                )
            }
        }
    }
}
