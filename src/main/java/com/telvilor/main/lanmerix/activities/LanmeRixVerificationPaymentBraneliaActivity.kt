/*
 * Collects a payment PIN for a game top-up, then hands the result on to a transaction detail
 * screen. A caller launches it through buildIntent, which stores the game, product, denomination,
 * game user and unique code as extras. The Koin view model is built from those same extras. The
 * Compose screen observes loading, error and PIN state from the view model, and the embedded input
 * view pushes typed text back through updatePin. The pay button calls submitPin, and when
 * topUpResult emits, the activity opens the detail screen and finishes itself.
 */
package com.telvilor.main.lanmerix.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.button.gradientButton
import com.telvilor.main.activities.BaseActivity
import loading.LoadingDialog
import game.Denomination
import game.GameProduct
import model.GameUser
import game.MobileGame
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.lanmerix.LanmeRixPinViewModel
import app.input.ClearableInputView

class LanmeRixVerificationPaymentBraneliaActivity : BaseActivity() {

    /**
     * The extras are handed over by position, so their order here must match the parameter order
     * the view model expects. The view model is created lazily on first access in onCreate, when
     * the launch intent is already available.
     */
    private val viewModel: LanmeRixPinViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra(GAME),
            intent.getSerializableExtra(PRODUCT),
            intent.getSerializableExtra(DENOMINATION),
            intent.getSerializableExtra(GAME_USER),
            intent.getStringExtra(UNIQUE_CODE)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { renderPinScreen(viewModel) }
        // The observer is bound to this activity's lifecycle. A non-null result becomes an intent
        // for the detail screen that carries the result and the product value the view model holds
        // at that moment.
        viewModel.topUpResult.observe(this) { result ->
            val intent = result?.let {
                LanmeRixTransactionDetailActivity.newIntent(
                    this,
                    it,
                    viewModel.product.value
                ).apply {
                    // With this flag, if the detail activity already runs in the task, the
                    // activities above it are closed instead of another copy being stacked on top.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            startActivity(intent)
            // Finishing here removes the PIN screen, so going back from the detail screen does not
            // land on it again.
            finish()
        }
    }

    @Composable
    fun renderPinScreen(vm: LanmeRixPinViewModel) {
        // Loading defaults to false, so the dialog stays hidden until the view model emits. Error
        // and pin start as null until their LiveData emit.
        val loading by vm.loading.observeAsState(false)
        val error by vm.errorMessage.observeAsState()
        val pin by vm.pin.observeAsState()

        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 30.dp, end = 0.dp, bottom = 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val title = "Masukan PIN braneLia Anda"
                val body =
                    """PIN braneLia digunakan untuk masuk ke akun
                    |Anda dan bertransaksi
                """.trimMargin()

                Text(
                    text = title,
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = body,
                    modifier = Modifier.padding(16.dp),
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                // Passing error in as a parameter makes the field recompose, and its update block
                // rerun, whenever the error state changes.
                renderPinField(error)
                Text(
                    text = "Lupa PIN BraneLia Anda?",
                    modifier = Modifier.padding(top = 42.dp),
                    color = Color(0xFF077E86),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The inner column fills the remaining height with bottom arrangement, so the pay
                // button sits at the screen's bottom edge above a 30dp margin.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // The button is only enabled once a PIN has been entered
                    gradientButton(
                        "BAYAR",
                        if (pin?.isNotEmpty() == true) Color.Black else Color.White,
                        Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        pin?.isNotEmpty() == true,
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) { vm.submitPin() }
                }
            }
        }

        // The dialog is declared after the Scaffold and is driven only by the loading state the
        // view model exposes.
        LoadingDialog(isLoading = loading)
    }

    @Composable
    fun renderPinField(error: String?) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The factory runs once to create the input view, and its listener forwards each
            // entered text to the activity's viewModel, the same instance passed in as vm. The
            // update block then runs on each recomposition and sets only a non-empty error. A null
            // or empty error leaves whatever the view already shows in place.
            AndroidView(
                factory = { context ->
                    ClearableInputView(context)
                        .apply {
                            setListener(object : ClearableInputView.Listener {
                                override fun onTextEntered(text: String) {
                                    viewModel.updatePin(text)
                                }
                            })
                        }
                },
                update = { pinView ->
                    if (!error.isNullOrEmpty()) pinView.error = error
                }
            )
        }
    }

    companion object {
        /**
         * These keys are used both when writing extras in buildIntent and when reading them for
         * the view model, so a key changed in one place must match the other.
         */
        private const val GAME = "LanmeRixVerificationPaymentBraneliaActivity.game"
        private const val PRODUCT = "LanmeRixVerificationPaymentBraneliaActivity.product"
        private const val DENOMINATION = "LanmeRixVerificationPaymentBraneliaActivity.denom"
        private const val GAME_USER = "LanmeRixVerificationPaymentBraneliaActivity.gameuser"
        private const val UNIQUE_CODE = "LanmeRixVerificationPaymentBraneliaActivity.uniquecode"

        /**
         * Every argument may be null. A null value is still stored under its key and reads back as
         * null when the view model is created.
         */
        fun buildIntent(
            context: Context,
            game: MobileGame?,
            product: GameProduct?,
            denom: Denomination?,
            gameUser: GameUser?,
            uniqueCode: String?
        ): Intent {
            return Intent(
                context,
                LanmeRixVerificationPaymentBraneliaActivity::class.java
            ).apply {
                putExtra(GAME, game)
                putExtra(PRODUCT, product)
                putExtra(DENOMINATION, denom)
                putExtra(GAME_USER, gameUser)
                putExtra(UNIQUE_CODE, uniqueCode)
            }
        }
    }
}
