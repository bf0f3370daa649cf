/*
 * Shows one voucher's balance, purchase date, expiry date and description, with a button that
 * opens the voucher transfer screen. onCreate reads the card and voucher from the extras that
 * createIntent writes. It leaves after a toast if the extras or the card are missing, and shows
 * "-" in every field when only the voucher is missing. The transfer screen is started with request
 * code 151, and onActivityResult passes an OK result for that code back to this screen's caller
 * and closes, so a completed transfer closes both screens.
 */
package com.telvilor.main.loyalty.voucher.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import app.di3.ViewIds
import app.catalog.AppProfilingManager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import voucher3.Voucher

class DetailVouchersActivity  : BaseActivity2() {

    private var card:TorsaVel? = null
    private var voucher:Voucher? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the transfer started by the button below uses code 151, and any other result is
        // left to the base class.
        if(resultCode == Activity.RESULT_OK && requestCode == 151) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_vouchers)
        setScreenName(getString(R.string.ga_voucher_detail))

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // These keys must match the ones written in createIntent, and a missing key yields null
        // here.
        card = extras.get("detailvoucheractivity.torsavel") as TorsaVel?
        voucher = extras.get("detailvoucheractivity.voucher") as Voucher?

        if (card == null ) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        findViewById<TextView>(ViewIds.textViewBalance).text = voucher?.formatBalance() ?: "-"
        findViewById<TextView>(ViewIds.textViewPurchaseDate).text = voucher?.formatPurchaseDate() ?: "-"
        findViewById<TextView>(ViewIds.textViewExpiredDate).text = voucher?.formatExpiredDate() ?: "-"
        findViewById<TextView>(ViewIds.textViewDescription).text = voucher?.vcDescription ?: "-"

        // A null profiling puts no limit on the button: it is shown, and a tap always opens the
        // transfer screen.
        val profiling = AppProfilingManager.getTransferVoucherProfiling()
        val button = findViewById<Button>(ViewIds.buttonTransfer)

        button.setOnClickListener { v ->
            // an inactive profiling shows its info instead of opening the transfer screen
            if(profiling == null || profiling.isActive) {
                startActivityForResult(
                    VouchersTransfer2Acitivity.createIntent(applicationContext, card, voucher),
                    151
                )
            } else {
                Toast.makeText(applicationContext, profiling.inActiveInfo, Toast.LENGTH_SHORT).show()
            }
        }

        // Visibility follows isShown while the tap follows isActive, so a button that is visible
        // but inactive shows inActiveInfo in a toast instead of opening the transfer screen.
        button.visibility = if (profiling == null || profiling.isShown) View.VISIBLE else View.GONE
    }

    companion object IntentBuilder {
        /**
         * Both values may be null, but onCreate closes the screen for a null card, while a null
         * voucher only leaves "-" in the fields.
         */
        fun createIntent(context: Context, card: TorsaVel?, voucher: Voucher?): Intent {
            val intent = Intent(context, DetailVouchersActivity::class.java)
            intent.putExtra("detailvoucheractivity.torsavel", card)
            intent.putExtra("detailvoucheractivity.voucher", voucher)
            return intent
        }
    }
}
