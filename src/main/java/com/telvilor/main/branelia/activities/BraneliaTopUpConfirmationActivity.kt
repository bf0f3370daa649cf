/*
 * Shows a top-up summary from intent extras (amount formatted as rupiah, name and number). Tapping
 * the continue layout hands the account id, amount and device info to
 * BraneliaPinConfirmationTopUpActivity. createIntent writes the extras under the same keys that
 * onCreate reads back. A RESULT_OK from the PIN step closes this screen with RESULT_OK, so success
 * passes up to whoever started it.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import app.di3.ViewIds
import logging.Logger
import java.text.NumberFormat
import java.util.Locale

class BraneliaTopUpConfirmationActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Only the continue layout starts the PIN step; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {

        if (v?.id == ViewIds.continueLayout) {

            Logger.debug("Jumlah= ${(amount?.toLong())}")

            var intent = BraneliaPinConfirmationTopUpActivity.createIntent(applicationContext,rekId, amount, deviceInfo)

            // onActivityResult matches request code 730 to close this screen once the PIN step
            // reports success.
            startActivityForResult(Intent(intent), 730)

        }
    }

    /**
     * A RESULT_OK for request code 712 or 730 ends this screen with RESULT_OK; any other code, or
     * a non-OK result, leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                712 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                730 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    private var rekId: Int? = null
    private var amount: String? = null
    private var name: String? = null
    private var number: String? = null
    private var deviceInfo: String ? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up_confirmation)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras

        // Without extras none of the fields can be filled, so the screen shows a toast and closes
        // before touching any view.
        if (extras == null) {
            Toast.makeText(this.applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // getInt returns 0 when the key is absent, so rekId is never null after this line; the
        // string extras stay null if missing.
        rekId = extras.getInt(EXTRA_REKID_TOPUP)
        amount = extras.getString(EXTRA_AMOUNT_TOPUP)
        name = extras.getString(EXTRA_NAME_TOPUP)
        number = extras.getString(EXTRA_NUMBER_TOPUP)
        deviceInfo = extras.getString(EXTRA_DEVICE_INFO)

        val textAmount: TextView = findViewById(ViewIds.amountText)
        // Locale.ITALY groups thousands with dots, so an amount of "1500000" is shown as "Rp
        // 1.500.000".
        val fmt = NumberFormat.getInstance(Locale.ITALY)
        textAmount.text = "Rp " +fmt.format(amount?.toLong())
        findViewById<TextView>(ViewIds.nameText).text = name
        findViewById<TextView>(ViewIds.numberText).text = number

        findViewById<RelativeLayout>(ViewIds.continueLayout).setOnClickListener(this)
    }

    /**
     * The keys are private, so callers can set these extras only through createIntent. Each put
     * and get must use the same constant, since the spellings differ in case.
     */
    companion object {
        private const val EXTRA_REKID_TOPUP = "TopUpConfirmation.REKID"
        private const val EXTRA_AMOUNT_TOPUP = "TopUpConfirmation.AMOUNT"
        private const val EXTRA_NAME_TOPUP = "TopUpConfirmation.NAME"
        private const val EXTRA_NUMBER_TOPUP = "TopUPConfirmation.NUMBER"
        private const val EXTRA_DEVICE_INFO = "TopUPCOnfirmation.DeviceInfo"

        fun createIntent(
                context: Context, rekID: Int?, amount: String?,
                name: String?, number: String?, deviceInfo: String?): Intent {
            val intent = Intent(context, BraneliaTopUpConfirmationActivity::class.java)
            intent.putExtra(EXTRA_REKID_TOPUP, rekID)
            intent.putExtra(EXTRA_AMOUNT_TOPUP, amount)
            intent.putExtra(EXTRA_NAME_TOPUP, name)
            intent.putExtra(EXTRA_NUMBER_TOPUP, number)
            intent.putExtra(EXTRA_DEVICE_INFO, deviceInfo)
            return intent
        }
    }
}
