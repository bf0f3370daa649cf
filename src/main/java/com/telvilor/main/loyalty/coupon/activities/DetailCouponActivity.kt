/*
 * Shows one voucher's balance, purchase date, expiry date and description, and offers a button
 * that opens CouponsTransfer2Acitivity. onCreate requires both the TorsaVel card and the Voucher
 * in the extras and finishes the screen otherwise. The profiling from AppProfilingManager2 decides
 * whether the transfer button is shown and whether a tap on it proceeds. When the transfer screen
 * returns RESULT_OK for REQUEST_TRANSFER, this screen passes RESULT_OK on to its own caller and
 * closes.
 */
package com.telvilor.main.loyalty.coupon.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.catalog.AppProfilingManager2
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import app.di3.ViewIds
import voucher.Voucher

class DetailCouponActivity : BaseActivity2() {

    private var card: TorsaVel? = null
    private var coupon: Voucher? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, or any other request code, is ignored.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                REQUEST_TRANSFER -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_coupon)
        setScreenName(getString(R.string.ga_coupon_detail))
        if (supportActionBar != null) {
            val ab = supportActionBar
            ab?.setDisplayHomeAsUpEnabled(true)
        }
        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // These are direct casts, so an extra of another non-null type throws ClassCastException
        // here instead of becoming null.
        card = bundle[EXTRA_CARD] as TorsaVel?
        coupon = bundle[EXTRA_COUPON] as Voucher?
        if (coupon == null || card == null) {
            Toast.makeText(
                applicationContext,
                "Coupon Balance Object NULL",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }
        (findViewById(ViewIds.textViewCouponBalance) as TextView?)!!.text = coupon?.formatBalance()
        (findViewById(ViewIds.textViewPurchaseDate) as TextView?)!!.text = coupon?.getPurchaseDate()
        (findViewById(ViewIds.textViewExpiredDate) as TextView?)!!.text = coupon?.getExpiredDatetime()
        (findViewById(ViewIds.textViewDescription) as TextView?)!!.text = coupon?.vcDescription
        // A null profiling leaves the button visible and clickable. Otherwise isShown controls
        // visibility and isActive controls whether a tap goes on to the transfer screen.
        val profiling =
            AppProfilingManager2.getTransferCouponProfiling()
        run {
            (findViewById(ViewIds.buttonTransfer) as Button?)!!.setOnClickListener { v: View? ->
                if (profiling != null) {
                    // When inactive, the tap shows inActiveInfo and stays on this screen.
                    if (!profiling.isActive) {
                        Toast.makeText(
                            applicationContext,
                            profiling.inActiveInfo,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                // Launched for a result so that onActivityResult can close this screen after a
                // successful transfer.
                startActivityForResult(
                    CouponsTransfer2Acitivity
                        .createIntent(EzeelinkApplication.getInstance(), card, coupon),
                    REQUEST_TRANSFER
                )
            }
            (findViewById(ViewIds.buttonTransfer) as Button?)!!.visibility =
                if ((profiling != null && !profiling.isShown)) View.GONE else View.VISIBLE
        }
    }

    companion object IntentFactory {
        /**
         * The request code that onActivityResult matches when the transfer screen returns.
         */
        private const val REQUEST_TRANSFER = 154
        private const val EXTRA_CARD = "DetailCouponActivity.torsavel"
        private const val EXTRA_COUPON = "DetailCouponActivity.coupon"

        fun createIntent(context: Context, card: TorsaVel?, coupon: Voucher?): Intent {
            return Intent(context, DetailCouponActivity::class.java)
                .putExtra(EXTRA_CARD, card)
                .putExtra(EXTRA_COUPON, coupon)
        }
    }
}
