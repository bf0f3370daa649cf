/*
 * Runs the PIN step of a payment. The screen collects a PIN, hands it to DranoToPinViewModel, and
 * leaves once the view model reports a result. Callers build the launching intent with
 * createIntent, and the view model factory reads its four extras back under the same keys. Typed
 * text goes from ClearableInputView to setPin and comes back through pinText to enable the pay
 * button, which fires submitPin when tapped. The view model's loading and error LiveData drive the
 * overlay and the input's error text, and a historyLive emission opens the history screen and
 * closes this one.
 */
package com.telvilor.main.dranoto.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.button.GradientButton
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.branelia.activities.ForgotPinBraneliaActivity
import com.google.gson.Gson
import loading.LoadingOverlay
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.input.ClearableInputView
import outlet.model.Store
import app.payment4.VerificationComposables
import app.dranoto.viewmodel.DranoToPinViewModel

class DranoToVerificationPaymentBraneliaActivity : BaseActivity() {
    /**
     * The view model is built on first access from the four intent extras, passed in the order
     * promo, quantity, store, unique code. The keys must stay identical to those written in
     * createIntent, and a missing quantity arrives as 0.
     */
    private val viewModel: DranoToPinViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra("DranoToVerificationPaymentActivity.evoucherpromodetail"),
            intent.getLongExtra("DranoToVerificationPaymentActivity.quantity", 0L),
            intent.getSerializableExtra("DranoToVerificationPaymentActivity.redeemstore"),
            intent.getStringExtra("DranoToVerificationPaymentActivity.uniquecode")
        )
    }

    // Closes this screen when the forgot-PIN flow reports success.
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code, such as a cancelled forgot-PIN flow, leaves the user on the PIN
        // screen.
        if(it.resultCode == RESULT_OK){
            finish()
        }
    }

    /**
     * Observes three LiveData streams as Compose state, so each new value recomposes this tree.
     * Loading starts as false, so the overlay is hidden until the view model posts, while the
     * error and PIN start as null.
     */
    @Composable
    fun PaymentContent(vm: DranoToPinViewModel) {
        val isLoading by vm.loadingState.observeAsState(false)
        val errorMessage by vm.errorMessageLiveData.observeAsState()
        val pin by vm.pinText.observeAsState()


        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = VerificationComposables.title,
                    navigationIcon = {
                        IconButton(onClick = { finish() }, content = VerificationComposables.backIcon)
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Masukan PIN braneLia Anda",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "PIN braneLia digunakan untuk masuk ke akun\nAnda dan bertransaksi",
                    modifier = Modifier.padding(16.dp),
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

                // The error message, not the typed PIN, feeds this field, and it is shown as the
                // input's error text.
                PinInputField(pin = errorMessage)

                Text(
                    "Lupa PIN BraneLia Anda?",
                    modifier = Modifier.padding(top = 42.dp).clickable {
                        // Started for a result so that a successful reset can close this screen
                        // through resultLauncher.
                        val intent = Intent(
                            this@DranoToVerificationPaymentBraneliaActivity,
                            ForgotPinBraneliaActivity::class.java
                        )
                        resultLauncher.launch(intent)
                    },
                    color = Color(0xFF077E86),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Column(
                    modifier = Modifier.fillMaxHeight().padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null PIN counts as empty because of the == true check. Before any input,
                    // the color is white and the button is disabled.
                    val buttonColor =
                        if (pin?.isNotEmpty() == true) Color.Black else Color.White

                    // The pay button is only enabled once a PIN has been entered.
                    GradientButton(
                        "BAYAR",
                        buttonColor,
                        Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        enabled = pin?.isNotEmpty() == true,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        onClick = { vm.submitPin() }
                    )
                }
            }
        }

        // Emitted after the Scaffold so that it is laid over the form while a submission is in
        // progress.
        LoadingOverlay(isLoading = isLoading)
    }


    @Composable
    fun PinInputField(pin: String?) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The factory runs once to create the view and attach its listener. The update block
            // runs again on recomposition, for example each time the error message changes.
            AndroidView(
                factory = {
                    ClearableInputView(it).apply {
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                // Uses the activity's viewModel property, which is the same
                                // instance passed to PaymentContent as vm.
                                viewModel.setPin(text)
                            }
                        })
                    }

                },
                update = { pinView ->
                    if (pin?.isNotEmpty() == true) {
                        // Only a non-empty message is applied. A later null or empty message
                        // leaves whatever error the view already shows.
                        pinView.error = pin
                    }
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The content is set before the observer below is registered, and both are tied to this
        // activity's lifecycle.
        setContent {
            PaymentContent(viewModel)
        }

        // Every historyLive emission triggers navigation, and the payload is logged as JSON before
        // the intent is built.
        viewModel.historyLive.observe(this) {
            Logger.log(Gson().toJson(it))

            val intent = DranoToHistoryActivity.createIntent(
                this,
                null,
                it,
                true
            )

            // CLEAR_TOP removes any activities above an existing history screen in this task. The
            // finish() call then drops the PIN screen, so pressing back does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    companion object{
        /**
         * These keys must match the ones read in the viewModel factory. A null promo, store or
         * code is stored as a null extra, and the view model receives it as null.
         */
        fun createIntent(
            context: Context,
            promo: DranoToPromoDetail?,
            quantity: Long,
            redeemStore: Store?,
            uniqueCode: String?
        ): Intent {
            val intent = Intent(context, DranoToVerificationPaymentBraneliaActivity::class.java)
            intent.putExtra("DranoToVerificationPaymentActivity.evoucherpromodetail", promo)
            intent.putExtra("DranoToVerificationPaymentActivity.quantity", quantity)
            intent.putExtra("DranoToVerificationPaymentActivity.redeemstore", redeemStore)
            intent.putExtra("DranoToVerificationPaymentActivity.uniquecode", uniqueCode)

            return intent
        }
    }
}
