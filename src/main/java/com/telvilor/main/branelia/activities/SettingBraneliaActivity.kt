/*
 * Builds a Compose settings screen with a security section and an about section. The security
 * section holds a PIN-change row, and the about section holds terms and FAQ rows. SettingsScreen
 * observes two LiveData values from AppProfilingViewModel, an active flag and an inactive message,
 * and hands them to PinSettingItem. That row opens VerificationPinBraneliaActivity when the flag
 * is true and otherwise shows the message in a snackbar. The terms and FAQ rows always start their
 * activities directly.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.applyErrorStyle
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import branelia.viewmodel.AppProfilingViewModel
import com.google.android.material.snackbar.Snackbar
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.SnkBraneliaActivity

class SettingBraneliaActivity : BaseActivity() {

    /**
     * Activity-scoped view model, created lazily on first access in onCreate. It survives
     * configuration changes, so its LiveData keeps values across rotation.
     */
    private val viewModel by viewModels<AppProfilingViewModel>()

    /**
     * The whole row is clickable, and the tap result depends only on pinEnabled. A value of false
     * and a value of null are treated alike: both show the snackbar instead of opening PIN
     * verification.
     */
    @Composable
    fun PinSettingItem(pinEnabled: Boolean? = null, message: String = "") {

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .clickable {
                // Comparing with true is needed because pinEnabled is a nullable Boolean, so it
                // cannot be used as a condition directly.
                if (pinEnabled == true) {
                    // This composable is a member of the activity, so this inside the click lambda
                    // is the activity and serves as the Intent's Context.
                    startActivity(
                        Intent(
                            this,
                            VerificationPinBraneliaActivity::class.java
                        )
                    )
                } else {
                    // The message comes from the view model's inactive info and explains why the
                    // PIN cannot be changed.
                    showSnackbar(message)
                }
            }, verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_change_pin_branelia_in_ezeelink),
                contentDescription = null,
                modifier = Modifier.padding(end = 11.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "Ubah PIN BraneLia", fontSize = 14.sp)
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    tint = Color(0xFF848484)
                )
            }
        }
    }

    /**
     * Builds its Intent through BraneliaFAQActivity.createIntent with the application context and
     * starts it from this activity.
     */
    @Composable
    fun FaqItem() {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .clickable { startActivity(BraneliaFAQActivity.createIntent(applicationContext)) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_faq_branelia_in_ezeelink),
                contentDescription = null,
                modifier = Modifier.padding(end = 11.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "FAQ ezeTunai", fontSize = 14.sp)
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    tint = Color(0xFF848484)
                )
            }
        }
    }

    /**
     * Reads the view model's state, lays out both sections, and then asks the view model to check
     * profiling.
     */
    @Composable
    fun SettingsScreen(vm: AppProfilingViewModel) {

        // Until the LiveData emits, active starts as false. A tap on the PIN row before the first
        // value arrives therefore shows the snackbar rather than opening verification.
        val active by vm.getActive().observeAsState(initial = false)
        val inactiveInfo by vm.getInactiveInfo().observeAsState(initial = "")

        Scaffold(topBar = {
            TopAppBar(title = { Text(text = "Pengaturan") }, navigationIcon = {
                IconButton(onClick = { onBackPressed() }) {
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_arrow_right
                        ), contentDescription = null
                    )
                }
            }, backgroundColor = Color.White)
        }) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "Keamanan",
                    color = Color(0xFF393939),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 30.dp, start = 16.dp, end = 16.dp)
                )
                // A zero-size Spacer padded 20dp on every side leaves a 40dp vertical gap above
                // the PIN row.
                Spacer(modifier = Modifier.padding(20.dp))
                PinSettingItem(active, message = inactiveInfo)
                // Padding comes before height in the chain, so this draws an 8dp grey band below a
                // 30dp gap. The 8dp height fixes the constraints for the Divider's own thickness.
                Divider(
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .height(8.dp)
                        .fillMaxWidth(),
                    color = Color(0xFFF9F9F9)
                )
                Text(
                    text = "Tentang",
                    color = Color(0xFF393939),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(
                        top = 30.dp,
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 30.dp
                    )
                )
                TermsItem()
                // A 1dp line inset 16dp from each side, with 20dp of space above and below,
                // separating the terms and FAQ rows.
                Divider(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 20.dp)
                        .height(1.dp)
                        .fillMaxWidth(),
                    color = Color(0xFFD4D4D4)
                )
                FaqItem()
            }
        }
        // This call sits in the composable body rather than in an effect. It therefore runs each
        // time SettingsScreen is composed or recomposed, not only once.
        vm.checkProfiling()
    }

    /**
     * Anchors the snackbar to android.R.id.content, the activity's content root that holds the
     * Compose view. It applies applyErrorStyle before showing it for the short duration.
     */
    fun showSnackbar(inActiveInfo: String) {
        val snackbar =
            Snackbar.make(findViewById(android.R.id.content), inActiveInfo, Snackbar.LENGTH_SHORT)
        snackbar.applyErrorStyle().show()
    }


    /**
     * Opens SnkBraneliaActivity with an explicit Intent built from the application context.
     */
    @Composable
    fun TermsItem() {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .clickable {
                startActivity(
                    Intent(
                        applicationContext,
                        SnkBraneliaActivity::class.java
                    )
                )
            }, verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_term_condition_branelia_in_ezeelink),
                contentDescription = null,
                modifier = Modifier.padding(end = 11.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "Syarat & Ketentuan braneLia", fontSize = 14.sp)
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    tint = Color(0xFF848484)
                )
            }
        }
    }

    /**
     * The screen is built entirely in Compose. Passing viewModel here is what first creates the
     * activity-scoped view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SettingsScreen(vm = viewModel)
        }
    }
}
