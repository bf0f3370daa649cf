/*
 * Shows the payment success screen that PaymentVerificationActivity opens, with one button that
 * leads to order history. Back closes this screen and then opens the home screen, built from the
 * application instance.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderActivity
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import app.databinding.SuccessPaymentBinding

class SuccessPaymentActivity : BaseActivity() {
    private val binding by lazy {
        SuccessPaymentBinding.inflate(LayoutInflater.from(this))
    }

    private fun openOrderHistory(view: View) {
        // Copies the intent from HistoryOrderActivity.createIntent with true as its second
        // argument. This screen then finishes, so going back from history doesn't come here.
        val intent = Intent(
            HistoryOrderActivity.createIntent(
                this, true))
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // super runs first and closes this screen; the home intent is started afterward.
        super.onBackPressed()
        val intent =
            EzeepasarHomeActivity.createIntent(EzeelinkApplication.getInstance())
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.buttonSeeOrder.setOnClickListener { view -> openOrderHistory(view) }
    }

    companion object {
    }
}
