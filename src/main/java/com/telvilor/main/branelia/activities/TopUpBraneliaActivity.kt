/*
 * Shows the top-up banks as a Compose list fed by the LiveData of HistoryViewModel. onCreate sets
 * the content first and then starts loadHistory, and the screen recomposes as loading, error and
 * the two bank lists arrive. The rows run through the primary list and then the secondary one.
 * Each row's tap is routed on isTargetBank alone.
 */
package com.telvilor.main.branelia.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Intent
import app.payment.model2.BankInfo
import branelia.viewmodel.HistoryViewModel
import coil.compose.rememberImagePainter
import com.telvilor.main.activities.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The braneLia top-up list the wallet home's Top Up opens: the banks of BraneLia/GetTopUpInfo,
 * BCA (bank code 014) first as HistoryViewModel splits them. A bank opens its virtual account and
 * payment guide (DetailTopUpBraneliaActivity); the debit card entry (BankInfo.isTargetBank) opens
 * the OneKlik top-up, as the legacy list does.
 */
class TopUpBraneliaActivity : BaseActivity() {

    /**
     * The view model comes from Koin and is scoped to this activity.
     */
    private val viewModel: HistoryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TopUpScreen(viewModel)
        }
        // The content already observes the view model, so values posted by the load show as they
        // come. Each onCreate, including a recreated one, loads again.
        viewModel.loadHistory()
    }

    @Composable
    fun TopUpScreen(vm: HistoryViewModel) {
        // observeAsState has no initial value here, so each of these is null until the view model
        // posts, which is why the code below uses orEmpty and an == true check.
        val primary by vm.primaryList.observeAsState()
        val secondary by vm.secondaryList.observeAsState()
        val loading by vm.loading.observeAsState()
        val error by vm.errorMessage.observeAsState()
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = "Top Up") },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // The list scrolls as a whole, and the primary rows come first. For example, a primary
            // [A] and a secondary [B, C] show as A, B, C, and a list that has not arrived adds no
            // rows.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // Comparing with true treats a null loading value as not loading.
                if (loading == true) {
                    CircularProgressIndicator(modifier = Modifier.padding(16.dp), color = Color(0xFFE5AE66))
                }
                // An error is shown above the rows and does not hide them, so a message and a list
                // can appear together.
                error?.let { Text(text = it, modifier = Modifier.padding(16.dp), color = Color(0xFFD0021B)) }
                (primary.orEmpty() + secondary.orEmpty()).forEach { BankRow(it) }
            }
        }
    }

    @Composable
    fun BankRow(bank: BankInfo) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // isTargetBank is checked first, so a bank marked as the target never opens
                    // the virtual account detail.
                    if (bank.isTargetBank) {
                        startActivity(Intent(this, OneKlikActivityActivity::class.java))
                    } else {
                        // The chosen bank is passed whole to the detail screen through its
                        // newIntent.
                        startActivity(DetailTopUpBraneliaActivity.newIntent(this, bank))
                    }
                }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo is loaded from its URL by Coil and is decorative, so it has no description.
            Image(
                painter = rememberImagePainter(bank.bankLogoUrl),
                contentDescription = null,
                modifier = Modifier.size(40.dp).padding(end = 12.dp)
            )
            Text(text = bank.bankName.orEmpty(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
        // A divider follows every row, including the last one.
        Divider(color = Color(0xFFE5E5E5))
    }
}
