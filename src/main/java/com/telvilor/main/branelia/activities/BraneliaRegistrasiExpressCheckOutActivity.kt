package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import app.network3.ApiCallback
import app.network3.ApiClient
import app.payment.model2.RegistrationRequest
import com.telvilor.main.activities.BaseActivity2

/**
 * Adds a debit card for OneKlik top-ups: asks BraneLia/OneClickGetRegistrationID for a registration
 * of this device and opens the bank's registration page (RegistrationRequest.getVerificationUrl)
 * in a web view. Leaving the page returns OK, so the card list is loaded again.
 */
class BraneliaRegistrasiExpressCheckOutActivity : BaseActivity2() {

    companion object {
        private const val EXTRA_DEVICE_INFO = "BraneliaRegistrasiExpressCheckOutActivity.deviceInfo"

        fun newIntent(context: Context, deviceInfo: String?): Intent {
            return Intent(context, BraneliaRegistrasiExpressCheckOutActivity::class.java)
                .putExtra(EXTRA_DEVICE_INFO, deviceInfo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        ApiCallback(ApiClient.getAccountService().oneClickGetRegistrationId(
                RegistrationRequest.createBody(intent.getStringExtra(EXTRA_DEVICE_INFO))))
            .onSuccess { registration, _, _ -> webView.loadUrl(registration.getVerificationUrl()) }
            .onFailure { Toast.makeText(applicationContext, it.toString(), Toast.LENGTH_LONG).show() }
            .execute()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
