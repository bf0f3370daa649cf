/*
 * Shows the result of a one-click Branelia payment from intent extras and closes with RESULT_OK
 * when done. createIntent stores the amount, transaction id and key date under the same keys that
 * onCreate reads back. A missing extras bundle shows a toast and finishes the screen at once.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import app.di3.RefreshEvent
import org.greenrobot.eventbus.EventBus
import java.text.NumberFormat
import java.util.Locale

class BraneliaSuccesPaymentOneClickActivity : BaseActivity2() {
    private var amount: Double? = 0.0
    private var trxId: String? = null
    private var keyDate: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_succes_payment_one_click)
        val bundle = intent.extras
        // Without extras the views cannot be filled, so the screen finishes and the else branch is
        // skipped.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // Bundle.getDouble returns 0.0 when the key is absent, so amount is never null after
            // this line.
            amount = bundle.getDouble(AMOUNT_KEY)
            trxId = bundle.getString(TRXID_KEY)
            keyDate = bundle.getString(KEYDATE_KEY)

            findViewById<TextView>(R.id.textViewTransactionId).text = trxId ?: "-"
            findViewById<TextView>(R.id.textViewKeyDate).text =
                keyDate ?: "-"
            // The Italian locale groups thousands with dots, and toLong drops any fraction. For
            // example, 150000.0 becomes "Rp150.000" and 1999.9 becomes "Rp1.999".
            findViewById<TextView>(R.id.textViewAmount).text =
                ("Rp" + NumberFormat.getInstance(Locale.ITALY).format(amount?.toLong()))

            findViewById<Button>(R.id.buttonDone).setOnClickListener { onDoneClicked(this) }
        }
    }

    /**
     * Posts RefreshEvent first, then sets RESULT_OK before finish so the caller receives it.
     */
    private fun onDoneClicked(activity: BraneliaSuccesPaymentOneClickActivity) {
        EventBus.getDefault().post(RefreshEvent())
        activity.setResult(RESULT_OK)
        activity.finish()
    }

    companion object {
        private const val AMOUNT_KEY = "BraneliaSuccesPaymentOneClickActivity.AMOUNT"
        private const val TRXID_KEY = "BraneliaSuccesPaymentOneClickActivity.TRXID"
        private const val KEYDATE_KEY = "BraneliaSuccesPaymentOneClickActivity.KEYDATE"

        fun createIntent(
            context: Context,
            amount: Double?,
            trxId: String?,
            keyDate: String?
        ): Intent {
            val intent = Intent(context, BraneliaSuccesPaymentOneClickActivity::class.java)
            intent.putExtra(AMOUNT_KEY, amount)
            intent.putExtra(TRXID_KEY, trxId)
            intent.putExtra(KEYDATE_KEY, keyDate)
            return intent
        }
    }
}
