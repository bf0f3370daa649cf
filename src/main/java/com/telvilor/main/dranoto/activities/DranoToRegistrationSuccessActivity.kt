/*
 * Confirms a finished registration: it logs an analytics event on open, reads the registration id
 * from the intent and offers a button that leads to the detail screen. Tapping the button sets an
 * OK result, starts the detail screen for that id and finishes at once, so this screen leaves the
 * back stack. createIntent builds the launching intent with the id under the key onCreate reads.
 */
package com.telvilor.main.dranoto.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2

class DranoToRegistrationSuccessActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Passed on to the detail screen when the button is tapped.
     */
    private var registrationId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dranoto_registration_success)

        sendSuccessClickEventGA(R.string.ga_aktifkan_dranoto)

        val mBundle = intent.extras
        if (mBundle == null) {
            Toast.makeText(
                applicationContext,
                "Bundle Null",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        } else registrationId = mBundle.getLong(EXTRA_REGISTRATION_ID)
        findViewById<Button>(R.id.btnSeeMyDranoTo).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Turns an OK result from the detail screen into this screen's own OK result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSeeMyDranoTo -> {
                // The result is set before finishing so the caller still sees OK although this
                // screen closes immediately.
                setResult(Activity.RESULT_OK)
                val intent = DranoToDetailActivity.createIntentById(applicationContext, registrationId)
                // Starts the detail screen with a copy of the built intent.
                startActivityForResult(Intent(intent), REQUEST_CODE)
                finish()
            }
            else -> Unit
        }
    }

    companion object {
        private const val REQUEST_CODE = 101
        /**
         * The key string is the class name; createIntent and onCreate must both use this constant.
         */
        private const val EXTRA_REGISTRATION_ID = "DranoToRegistrationSuccessActivity"

            /**
             * A null id is stored as null and later read back as 0 by onCreate.
             */
            fun createIntent(context: Context, id: Long?): Intent {
            val intent = Intent(context, DranoToRegistrationSuccessActivity::class.java)
            intent.putExtra(EXTRA_REGISTRATION_ID, id)
            return intent
        }
    }
}
