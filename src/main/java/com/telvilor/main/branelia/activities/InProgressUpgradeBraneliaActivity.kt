/*
 * Shows a Compose screen saying an upgrade is in progress, with a top bar, an image, two texts and
 * a confirm button. The language string given to createIntent is stored as an intent extra and
 * passed by Koin into KeyViewModel. The view model's key LiveData is observed and applied as the
 * locale before the content is drawn, falling back to "id" while no value exists. Both the button
 * and back navigation open UpgradeBraneliaPrimeActivity with true and then finish this activity.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.passport.UpgradeContent
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import app.util2.LocaleHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.button.gradientButton
import branelia.viewmodel.KeyViewModel

class InProgressUpgradeBraneliaActivity : BaseActivity() {
    /**
     * The delegate is lazy, so Koin builds KeyViewModel on first access in onCreate, passing the
     * language extra, which is null if the caller gave none.
     */
    private val viewModel by viewModel<KeyViewModel>{
        parametersOf(intent.getStringExtra(KEY_LANGUAGE))
    }

    @Composable
    fun ScreenContent(vm: KeyViewModel) {
        // The state starts from the LiveData's current value, so it may be null until the view
        // model emits, and each emission recomposes this function.
        val key = vm.key.observeAsState()
        // This runs on every recomposition, before the Scaffold is built.
        LocaleHelper.setLocale(this@InProgressUpgradeBraneliaActivity,key.value ?: "id")
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = { Text(UpgradeContent.instance.upgradeTitle) },
                    navigationIcon = {
                        IconButton(onClick = {
                            onBackPressed()
                        }) {
                            Text(UpgradeContent.instance.upgradeBack)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // Passes the raw observed value on, and the callee handles null.
            InProgressContent(key.value)
        }
    }

    @Composable
    fun InProgressContent(setLanguage: String?) {
        // Applies the locale again with the passed value, ahead of the two stringResource reads
        // below, again using "id" when it is null.
        LocaleHelper.setLocale(this,setLanguage ?: "id")

        Column (
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(R.drawable.ic_upgrade_inprogress),
                null,
                modifier = Modifier.padding(top = 100.dp)
            )
            Text(
                text = stringResource(R.string.upgrade_branelia_inprogress),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 25.dp)
            )
            Text(
                text = stringResource(R.string.upgrade_branelia_inprogress_desc),
                color =  Color(0xFF848484),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 12.dp)
            )
            // Fills the remaining height so the button sits at the bottom
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // The label "Oke" is a literal, not a resource, so it does not follow the locale
                // set above.
                gradientButton(
                    text = "Oke",
                    modifier = Modifier.fillMaxWidth().padding(top = 64.dp),
                    color = Color.Transparent,
                    gradient = Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                    onClick = {
                        startActivity(UpgradeBraneliaPrimeActivity.createIntent(this@InProgressUpgradeBraneliaActivity, true))
                        finish()

                    }
                )
            }
        }
    }

    /**
     * Replaces the default back behaviour. The screen does not simply close but opens the Prime
     * upgrade screen with true, then finishes itself so it leaves the back stack.
     */
    override fun onBackPressed() {
        startActivity(UpgradeBraneliaPrimeActivity.createIntent(this@InProgressUpgradeBraneliaActivity, true))
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel here is the first access that triggers its Koin creation.
        setContent {
            ScreenContent(vm = viewModel)   // viewModel ini property di Activity
        }
    }

    companion object IntentLauncher {

        /**
         * Prefixing the key with the class name keeps it from clashing with other extras in the
         * same intent.
         */
        private const val KEY_LANGUAGE = "InProgressUpgradeBraneliaActivity.KEY_LANGUAGE"

        fun createIntent(
            context: Context,
            language: String?

        ): Intent {
            return Intent(context, InProgressUpgradeBraneliaActivity::class.java).apply {
                // A null language is stored as-is, so getStringExtra returns null and the view
                // model receives null.
                putExtra(KEY_LANGUAGE, language)
            }
        }
    }

}
