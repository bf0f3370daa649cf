/*
 * Draws the braneLia activation screen entirely in Compose and holds no state of its own. onCreate
 * sets ActivationContent as the window content. ActivationContent wraps ActivationScreen in a
 * Scaffold whose top bar only has a back arrow. Each tap on the button or the terms sentence
 * starts another activity on top of this one, so pressing back returns here.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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
import app.ui.button.gradientButton
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.SnkBraneliaActivity

/**
 * Entry screen for braneLia activation, built entirely in Compose. It leads to PIN creation or to
 * the terms screen.
 */
class ActivationBraneliaActivity : BaseActivity() {
    @Composable
    fun ActivationScreen() {
        // Full-size background behind the content column
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White
        ) {}
        // The column is a sibling of the empty Surface, not its child, so it is drawn over the
        // white background in the same parent; items stack from the top and are centred
        // horizontally.
        Column(
            Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // ContentScale.Crop cuts the edges when the drawable's aspect ratio differs from the
            // laid-out bounds instead of letterboxing it. The null contentDescription marks the
            // image as decorative.
            Image(painter = painterResource(id = R.drawable.ic_activation_branelia), contentDescription = null, modifier = Modifier
                .padding(16.dp), contentScale = ContentScale.Crop)
            Spacer(modifier = Modifier.height(10.dp))
            Text(text = "Selamat Datang di braneLia", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(text = "Aktivasi braneLia di akun Ezeelink Anda untuk  kemudahan dan keuntungan yang lebih banyak", modifier = Modifier
                .padding(16.dp), color = Color(0xFF848484), fontSize = 13.sp, textAlign = TextAlign.Center)
            Text(text = "Branelia membuat transaksi lebih praktis\ndan nyaman tanpa perlu menggunakan uang tunai", color = Color(0xFF848484), fontSize = 13.sp, textAlign = TextAlign.Center)
            // A Spacer with no size takes only its padding, so 15dp on each side gives a 30dp gap.
            Spacer(modifier = Modifier
                .padding(15.dp))
            // The Intent is built from the application instance. This activity is not finished, so
            // back from PIN creation lands here again.
            gradientButton(text = "AKTIVASI BRANELIA", color = Color.White, gradient = Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))), modifier = Modifier.padding(horizontal = 32.dp, vertical = 5.dp), onClick = { startActivity(Intent(EzeelinkApplication.getInstance(), CreatePinBraneliaActivity::class.java)) })
            // One string whose closing phrase gets its own colour span, so it reads as a link
            // inside the sentence.
            val annotatedString = buildAnnotatedString {
                append("Dengan klik button Aktivasi Branelia maka kamu setuju dengan ")
                withStyle(SpanStyle(color = Color(0xFF077E86))) {
                    append("syarat & ketentuan braneLia")
                }
            }
            // The clickable modifier is on the whole Text, not just the coloured span, so a tap
            // anywhere on the sentence, padding included, opens SnkBraneliaActivity.
            Text(text = annotatedString, modifier = Modifier.padding(16.dp).clickable {
                startActivity(
                    Intent(applicationContext, SnkBraneliaActivity::class.java)
                )
            }, color = Color(0xFF848484), fontSize = 11.sp, textAlign = TextAlign.Center)
        }
    }

    /**
     * The scaffold state is remembered across recompositions. The top bar has an empty title, so
     * the back arrow is its only element.
     */
    @Composable
    fun ActivationContent() {
        Scaffold(scaffoldState = rememberScaffoldState(), topBar = {
            TopAppBar(title = {}, navigationIcon = {
                IconButton(onClick = { onBackPressed() }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            }, backgroundColor = Color.White)
        }) {
            ActivationScreen()
        }
    }

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        // This runs after super.onCreate so that BaseActivity's setup is done before the Compose
        // tree replaces the window content.
        setContent {
            ActivationContent()
        }
    }
}
