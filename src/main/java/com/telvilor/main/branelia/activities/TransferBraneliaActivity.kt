/*
 * Renders the braneLia transfer form in Compose and drives it from TransferBraneliaViewModel's
 * LiveData, with errors arriving on a separate flow. The steps run in a fixed order. onCreate
 * draws the screen and asks for the balance. Each phone keystroke is stored in the view model, and
 * CEK looks the receiver up. Only a found receiver opens the nominal, message and continue
 * controls. Each nominal keystroke is reformatted and revalidated, and the two limit flags decide
 * both the red hint and whether LANJUT is enabled.
 */
package com.telvilor.main.branelia.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.button.gradientButton
import app.util.formatRupiah
import branelia.viewmodel.TransferBraneliaViewModel
import com.telvilor.main.activities.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * First step of a transfer to another braneLia user: the receiver's phone number is checked
 * (Branelia/CheckUser), then the nominal (at least Rp 10.000 and at most the balance) and an
 * optional message are entered, and ConfirmationTransferBalanceBraneliaActivity asks for the PIN.
 * Shown only while the transfer feature (profiling 22) is shown.
 */
class TransferBraneliaActivity : BaseActivity() {

    private val viewModel: TransferBraneliaViewModel by viewModel()

    @Composable
    fun TransferScreen(vm: TransferBraneliaViewModel) {
        // Defaults to false, so the inactive-feature texts show until the view model reports the
        // feature as shown.
        val isShowing by vm.isShowingBranelia.observeAsState(false)
        val card by vm.branelia.observeAsState()
        val loading by vm.loading.observeAsState(false)
        // Null until a receiver lookup succeeds; the whole receiver section below depends on it.
        val receiver by vm.successTransfer.observeAsState()
        val nominalFormatted by vm.nominalFormatted.observeAsState()
        val nominalDigits by vm.nominalDigits.observeAsState()
        val withinLimit by vm.isNominalWithinLimit.observeAsState(false)
        val overMinimum by vm.isNominalOverLimit.observeAsState(false)
        val message by vm.message.observeAsState()
        // The field's text is held here and copied into the view model on each change. It is also
        // the fallback receiver number when the lookup result carries none.
        var phone by remember { mutableStateOf("") }
        var errorTransfer by remember { mutableStateOf<String?>(null) }

        // Keyed on vm, so the error flow is collected once for this view model and the collector
        // is cancelled when the screen leaves composition. Each emitted value replaces the error
        // shown.
        LaunchedEffect(vm) {
            vm.errorTransfer.collect { errorTransfer = it }
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = "Transfer") },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
            ) {
                if (!isShowing) {
                    // The feature is switched off: the profiling's own texts say why.
                    Text(
                        text = vm.appProfiling?.titleInActiveInfo.orEmpty(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(text = vm.appProfiling?.inActiveInfo.orEmpty(), fontSize = 13.sp)
                    // Ends the column early, so no balance, phone or receiver controls are
                    // composed while the feature is off.
                    return@Column
                }

                Text(text = "Saldo braneLia", fontSize = 13.sp, color = Color(0xFF848484))
                // Stays empty until fetchBranelia delivers a card with a balance.
                Text(
                    text = card?.balance?.let { formatRupiah(it) }.orEmpty(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    OutlinedTextField(
                        value = phone,
                        onValueChange = {
                            phone = it
                            vm.savePhone(it)
                        },
                        label = { Text(text = "No. Handphone Penerima") },
                        modifier = Modifier.weight(1f)
                    )
                    // checkUser takes no argument; it works from what savePhone last stored, not
                    // from this field directly.
                    TextButton(onClick = { vm.checkUser() }) {
                        Text(text = "CEK")
                    }
                }
                errorTransfer?.let {
                    Text(text = it, color = Color(0xFFEC2228), fontSize = 12.sp)
                }
                if (loading == true) {
                    CircularProgressIndicator()
                }

                receiver?.let { found ->
                    Text(text = "Nama Penerima", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
                    Text(text = found.name.orEmpty(), fontSize = 14.sp, fontWeight = FontWeight.Bold)

                    OutlinedTextField(
                        value = nominalFormatted.orEmpty(),
                        onValueChange = {
                            vm.formatNominal(it)
                            vm.validateNominal()
                        },
                        label = { Text(text = "Nominal Transfer") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                    )
                    val hasNominal = !nominalDigits.isNullOrEmpty()
                    // Only one hint shows, and the balance check goes first. Example: with a
                    // balance of Rp 5.000 and Rp 8.000 typed, withinLimit is false, so the balance
                    // message shows even though the amount is also under the minimum. An empty
                    // nominal shows neither hint.
                    if (hasNominal && withinLimit == false) {
                        Text(text = "Saldo braneLia tidak mencukupi", color = Color(0xFFEC2228), fontSize = 12.sp)
                    } else if (hasNominal && overMinimum == false) {
                        Text(text = "Minimal transfer Rp 10.000", color = Color(0xFFEC2228), fontSize = 12.sp)
                    }

                    OutlinedTextField(
                        value = message.orEmpty(),
                        onValueChange = { vm.showMessage(it) },
                        label = { Text(text = "Pesan (opsional)") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                    )

                    // The digits must be non-empty and both flags exactly true; a null flag from
                    // the view model keeps the button disabled.
                    val canContinue = hasNominal && withinLimit == true && overMinimum == true
                    gradientButton(
                        "LANJUT",
                        if (canContinue) Color.Black else Color.White,
                        Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        canContinue,
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp)
                    ) {
                        startActivity(
                            ConfirmationTransferBalanceBraneliaActivity.createIntent(
                                this@TransferBraneliaActivity,
                                found.name.orEmpty(),
                                found.mobileNumber ?: phone,
                                message,
                                nominalDigits.orEmpty(),
                                found.transferFee ?: 0
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TransferScreen(viewModel)
        }
        // The balance bounds the nominal, so it is loaded before anything is typed.
        viewModel.fetchBranelia()
    }
}
