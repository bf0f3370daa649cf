/*
 * Shows the result of a registration made with a card and sends the user on to sign-in. It is
 * opened through createIntent, which stores a RegistrationWithCard under the key that onCreate
 * reads back. When the data or its card list is null, the screen finishes at once. Otherwise the
 * first card's design image and number are shown. Both the OK button and back lead to the sign-in
 * screen.
 */
package com.telvilor.main.registration.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.registration.model.RegistrationWithCard
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso

class SuccessRegisterUserWithCardActivity : BaseActivity2() {
    companion object {
        /**
         * The registration may be null; in that case onCreate shows a toast and closes the screen.
         */
        fun createIntent(
            context: Context,
            registerWithCard: RegistrationWithCard?
        ): Intent {
            val intent = Intent(context, SuccessRegisterUserWithCardActivity::class.java)
            intent.putExtra("SuccessRegisterWithEcardActivity.register.with.ecard", registerWithCard)

            return intent
        }

        private fun openSignIn(activity: SuccessRegisterUserWithCardActivity, view: View) {
            // Builds the sign-in intent from the application instance, not from the activity
            // context.
            activity.startActivity(SignInActivity.createSuccessRegisterIntent(EzeelinkApplication.getInstance()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_success_register_user_with_card)
        setScreenName(getString(R.string.ga_account_registered))

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(
                applicationContext,
                "Bundle NULL", Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        val data = bundle.get("SuccessRegisterWithEcardActivity.register.with.ecard") as? RegistrationWithCard

        // Finishing needs both the data and its cards list to be non-null; an empty list still
        // gets here, leaving the image and number unset while keeping the OK button active.
        if (data != null && data.cards != null) {

            if (!data.cards!!.isEmpty()) {
                // Only the first card is displayed, even when the list holds more.
                val uri = data.cards!![0].designTypeUrl
                Picasso
                    .get()
                    .load(if (!TextUtils.isEmpty(uri)) Uri.parse(uri) else null)
                    .placeholder(R.drawable.stub)
                    .error(R.drawable.stub)
                    .into(findViewById<ScaleImageView>(R.id.imageView_design))
                findViewById<TextView>(R.id.tv_card_number).text =
                    "Nomor Kartu: ${data.cards!![0].cardNumber}"
            }

            findViewById<Button>(R.id.button_ok).setOnClickListener {
                openSignIn(
                    this, it
                )
            }
        } else {
            Toast.makeText(
                applicationContext,
                "Data null", Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    override fun onBackPressed() {
        // Back is routed through the OK button, so it also opens sign-in instead of returning to
        // the previous registration step.
        findViewById<Button>(R.id.button_ok).callOnClick()
    }
}
