/*
 * Shows the result of a PLN inquiry (name, customer id, customer name, provider and amount in
 * rupiah) and lets the user go on to payment. createIntent packs a Product and a PlnInquiryResult
 * as extras. onCreate reads them back, closes early if either is missing, then fills the text
 * views and wires the action button to onPayClicked. onPayClicked starts PLNPaymentsActivity with
 * request code 932. When hasProfile() is false it goes through goToLoginPage first.
 * onActivityResult passes RESULT_OK back to this screen's own caller and finishes, so a successful
 * payment closes this screen too.
 */
package com.telvilor.main.ppob.pln.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import pln.inquiry.PlnInquiryResult
import app.registration.repository.LoginRepository
import app.util.formatRupiah
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ppob.homeppob.model.Product
import org.koin.android.ext.android.inject

class InquiryActivity : BaseActivity2() {
    companion object {

        private val PRODUCT_EXTRA: String = "InquiryActivity.product"

        private val PLN_INQUIRY_EXTRA: String = "InquiryActivity.pln.inquiry"

        /**
         * Both objects are stored under the keys above, and onCreate reads them back with the same
         * keys, so the two must stay in step. product may be null here, but onCreate finishes the
         * screen if it comes back null.
         */
        fun createIntent(context: Context, product: Product?, plnInquiry: PlnInquiryResult): Intent {
            val intent = Intent(context, InquiryActivity::class.java)
            intent.putExtra(PRODUCT_EXTRA, product)
            intent.putExtra(PLN_INQUIRY_EXTRA, plnInquiry)
            return intent
        }

        /**
         * Both branches build the same intent with request code 932, which onActivityResult
         * matches. When hasProfile() is false, the start is wrapped in the lambda handed to
         * goToLoginPage instead of running directly.
         */
        private fun onPayClicked(activity: InquiryActivity, product: Product?, plnInquiry: PlnInquiryResult, view: View) {
            if (!activity.viewModel.hasProfile()) {
                activity.goToLoginPage {
                    activity.startActivityForResult(
                        PLNPaymentsActivity.createIntent(activity.applicationContext, product, plnInquiry),
                        932
                    )
                }
            } else {
                activity.startActivityForResult(
                    PLNPaymentsActivity.createIntent(activity.applicationContext, product, plnInquiry),
                    932
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only RESULT_OK from the payment screen is forwarded to the caller. A cancel or any
            // other code leaves this screen open so the user can try again.
            932 -> if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Koin resolves this lazily on first access, which happens in onPayClicked after the views are
     * set up.
     */
    private val viewModel: LoginRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras

        // Without extras there is nothing to show, so a short toast appears and the screen closes.
        // The return stops onCreate before it touches any views.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Casting to nullable types lets a missing key come back as null instead of throwing, so
        // the null check below can handle it.
        val plnInquiry = bundle.get(PLN_INQUIRY_EXTRA) as PlnInquiryResult?
        val product = bundle.get(PRODUCT_EXTRA) as Product?

        if (plnInquiry == null || product == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        findViewById<TextView>(ViewIds.nameText).text = plnInquiry.name
        findViewById<TextView>(ViewIds.customerIdText).text = plnInquiry.customerId
        findViewById<TextView>(ViewIds.customerNameText).text = plnInquiry.customerName
        findViewById<TextView>(ViewIds.providerNameText).text = plnInquiry.providerName
        findViewById<TextView>(ViewIds.amountText).text = plnInquiry.amount.formatRupiah()

        // The listener captures product and plnInquiry after the null check, so onPayClicked
        // always receives non-null values from here.
        findViewById<Button>(ViewIds.actionButton).setOnClickListener{
            onPayClicked(this, product, plnInquiry, it)
        }
    }
}
