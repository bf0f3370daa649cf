/*
 * A payment screen that asks for a PIN and submits it to pay for a product for a phone number. The
 * companion builder writes three intent extras, which the Koin view model delegate reads back as
 * its constructor parameters. The Compose UI observes the view model's loading, pinError and pin
 * LiveData. A classic ClearableInputView pushes each entered text into setPin, and the pay button
 * calls submitPin. When result emits, the activity opens the transaction detail screen and
 * finishes; a forgot-PIN flow started for result also finishes it on RESULT_OK.
 */
package com.telvilor.main.ppob.pulsa.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.button.GradientButton
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.branelia.activities.ForgotPinBraneliaActivity
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.gson.Gson
import loading.LoadingDialog
import app.input.ClearableInputView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.payment3.VerifyPaymentComposables
import h1.content0
import util.Logger
import app.pulsa.viewmodel.PulsaPinViewModel

class PulsaPaketDataVerificationPaymentBraneliaActivity : com.telvilor.main.activities.BaseActivity() {
    /**
     * The delegate is lazy, so the extras are read on first access, here inside onCreate, after
     * the intent is available. The keys must match those written in intentFor exactly. A missing
     * extra reaches parametersOf as null.
     */
    private val viewModel: PulsaPinViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra("PulsaPaketDataVerificationPaymentBraneliaActivity.product"),
            intent.getStringExtra("PulsaPaketDataVerificationPaymentBraneliaActivity.phonenumber"),
            intent.getStringExtra("PulsaPaketDataVerificationPaymentBraneliaActivity.uniquecode")
        )
    }

    // Closes this screen when the forgot-PIN flow returns RESULT_OK
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Any other result code, including a cancelled forgot-PIN flow, leaves this screen
            // open for PIN entry.
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PulsaPaketDataVerificationPaymentBraneliaScreen(viewModel)
        }

        // The observer runs only while the activity is at least STARTED. It handles each value
        // result emits, including null.
        viewModel.result.observe(this) { item ->
            Logger.log(Gson().toJson(item))
            // The detail intent is built only for a non-null result. A null item leaves intent
            // null, so no flags are added.
            val intent = item?.let {
                TransactionDetailActivity.getIntent(
                    this,
                    it,
                    true
                )
            }
            intent?.apply {
                // With CLEAR_TOP, an existing TransactionDetailActivity in the task is brought
                // forward and every activity above it is removed, instead of a second copy being
                // stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            this@PulsaPaketDataVerificationPaymentBraneliaActivity.startActivity(intent)

            // Finishing removes the PIN screen from the back stack, so pressing back on the detail
            // screen does not return to PIN entry.
            this.finish()
        }
    }

    @Composable
    internal fun PulsaPaketDataVerificationPaymentBraneliaScreen(vm: PulsaPinViewModel) {
        // Loading starts as false so LoadingDialog always gets a Boolean. pinError and pin stay
        // null until the view model first sets them.
        val loading =
            vm.loading.observeAsState(false)
        val pinError =
            vm.pinError.observeAsState()
        val pinValue =
            vm.pin.observeAsState()

        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = content0(VerifyPaymentComposables.verifyTitleContent),
                    navigationIcon = {
                        IconButton(
                            onClick = { this@PulsaPaketDataVerificationPaymentBraneliaActivity.finish() },
                            content = content0(VerifyPaymentComposables.verifyBackButtonContent)
                        )
                    },
                    backgroundColor = Color.White
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                        text = "Masukan PIN braneLia Anda",
                        color = Color(0xFF393939),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "PIN braneLia digunakan untuk masuk ke akun\n" +
                                "Anda dan bertransaksi",
                        modifier = Modifier.padding(16.dp),
                        color = Color(0xFF848484),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )

                    // The current error text is handed down on each recomposition. The form
                    // applies it to the input view only when it is non-empty.
                    PinFormComposable(pinError.value)

                    Text(
                        text = "Lupa PIN BraneLia Anda?",
                        modifier = Modifier
                            .padding(top = 42.dp)
                            .clickable {
                                val intent = Intent(
                                    this@PulsaPaketDataVerificationPaymentBraneliaActivity,
                                    ForgotPinBraneliaActivity::class.java
                                )
                                // The launcher was registered as a field initializer, before the
                                // activity started, which registerForActivityResult requires. Its
                                // callback decides whether this screen closes.
                                resultLauncher.launch(intent)
                            },
                        color = Color(0xFF077E86),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 30.dp),
                        verticalArrangement = Arrangement.Bottom
                    ) {
                        // Both enabled and textColor follow the stored pin. For example, null or
                        // "" gives a disabled button with white text, and "1234" gives an enabled
                        // button with black text.
                        GradientButton(
                            text = "BAYAR",
                            textColor = if (pinValue.value?.isNotEmpty() == true) Color.Black else Color.White,
                            gradient = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFF1D3AC),
                                    Color(0xFFE5AE66)
                                )
                            ),
                            enabled = !pinValue.value.isNullOrEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            // submitPin works on the pin stored through setPin, not on text read
                            // from the view. Its outcome comes back only through the observed
                            // loading, pinError and result LiveData.
                            vm.submitPin()
                        }
                    }
                }
            }
        )

        // The dialog sits outside the Scaffold and is shown or hidden purely by the loading state.
        LoadingDialog(isLoading = loading.value)
    }

    @Composable
    fun PinFormComposable(error: String?) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The factory runs once to create the classic view and attach its listener. The update
            // block runs again whenever the error argument changes. Because it assigns only
            // non-empty errors, a later null or empty error does not reset text the view already
            // shows.
            AndroidView(factory = {
                ClearableInputView(it).apply {
                    setListener(object : ClearableInputView.Listener {
                        override fun onTextEntered(text: String) {
                            // This uses the activity's viewModel property rather than the vm
                            // parameter. Both point to the same instance, because the delegate
                            // caches it.
                            viewModel.setPin(text)
                        }
                    })
                }
            }, update = {
                if (!error.isNullOrEmpty())
                    it.error = error
            })
        }
    }

    /**
     * intentFor is the single place that pairs each argument with the key the viewModel delegate
     * reads. All three values may be null, and renaming a key on only one side makes that value
     * arrive as null.
     */
    companion object IntentBuilder {
        fun intentFor(
            context: Context,
            product: Product?,
            phoneNumber: String?,
            uniqueCode: String?
        ): Intent {
            return Intent(
                context,
                PulsaPaketDataVerificationPaymentBraneliaActivity::class.java
            ).apply {
                putExtra(
                    "PulsaPaketDataVerificationPaymentBraneliaActivity.product",
                    product
                )
                putExtra(
                    "PulsaPaketDataVerificationPaymentBraneliaActivity.phonenumber",
                    phoneNumber
                )
                putExtra(
                    "PulsaPaketDataVerificationPaymentBraneliaActivity.uniquecode",
                    uniqueCode
                )
            }
        }
    }
}
