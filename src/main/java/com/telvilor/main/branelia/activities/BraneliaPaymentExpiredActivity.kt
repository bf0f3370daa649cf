/*
 * Shows the payment-expired screen, opened through the companion's createIntent, which stores an
 * optional message under a single extra key. onCreate rejects a launch with no extras and wires
 * the back-to-home button. That button sets RESULT_OK, posts a RefreshEvent on the default
 * EventBus and then finishes the screen.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.di3.RefreshEvent
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import org.greenrobot.eventbus.EventBus

class BraneliaPaymentExpiredActivity : BaseActivity2(), View.OnClickListener {

    companion object Launcher {
        /**
         * createIntent and onCreate must use this same key; putExtra stores the entry even when
         * message is null.
         */
        private const val DATA_KEY = "BraneliaPaymentExpiredActivity"

        fun createIntent (context: Context, message: String?): Intent {

            return Intent(context, BraneliaPaymentExpiredActivity::class.java).apply {
                putExtra(DATA_KEY, message)
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_branelia_payment_expired)


        val bundle = intent.extras

        // A launch with no extras shows a toast and finishes; the return stops the button wiring
        // from running on a finishing activity.
        if (bundle == null)  {
            Toast.makeText(applicationContext, "Bundle Null",
                Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val message = bundle.getString(DATA_KEY)

        findViewById<Button>(ViewIds.buttonBackToHome).setOnClickListener(this)


    }

    override fun onClick(v: View?) {
        // v may be null, and the safe call then yields null, which matches no branch.
        when (v?.id) {
            R.id.buttonBackToHome -> {

                // The result is set before finish so that the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                EventBus.getDefault().post(RefreshEvent())
                finish()

            }
        }
    }

}
