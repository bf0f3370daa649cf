/*
 * Reads a TorsaVel from the launch intent, shows an HTML-formatted hint and wires two buttons. One
 * button starts the PIN request screen for the card number with a request code. The other opens
 * the change-PIN screen with the whole TorsaVel. The field is set once in onCreate and read by
 * onClick, whose listeners are attached only after both null checks pass.
 */
package com.telvilor.main.loyalty.card.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.ForgotPinActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import app.di3.ViewIds

/**
 * Offers two actions for the TorsaVel passed in: request the card's PIN or change it.
 */
class CardPinActivity : BaseActivity2(), View.OnClickListener {

    private var torsaVel: TorsaVel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_pin)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The key must match the one createIntent writes. A missing extra or one that is not an
        // TorsaVel ends the screen below.
        torsaVel = bundle["cardpin.torsavel"] as? TorsaVel

        if (torsaVel == null) {
            Toast.makeText(applicationContext, "TorsaVel NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The merchant name is appended to the screen name, so each merchant gets its own tracked
        // screen name.
        setScreenName(getString(R.string.ga_card_pin) + "/" + torsaVel?.merchantName)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val info = "Gunakan <span style=\"color: #EB191F;\">info PIN</span> untuk mengetahui PIN kartu ini, <br />" + "atau Anda bisa mengubah PIN kartu ini dengan<br />" +
                "menggunakan <span style=\"color: #69BC44;\">ubah PIN</span>"

        // The text is built as HTML and rendered with Html.fromHtml, so the br tags give the line
        // breaks.
        findViewById<TextView>(ViewIds.pinInfoText).text = Html.fromHtml("<pre>" + info + "</pre>")

        findViewById<Button>(ViewIds.buttonChangePin).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonRequestPin).setOnClickListener(this)
    }


    override fun onClick(view: View) {
        when (view.id) {
            // Uses CardPinMigrationActivity.requestCode as the request code. This class defines no
            // onActivityResult of its own, so the result goes to the base class.
            R.id.buttonRequestPin -> {
                startActivityForResult(
                        ForgotPinActivity.createIntent(EzeelinkApplication.getInstance(), torsaVel?.cardNumber),
                        CardPinMigrationActivity.requestCode
                )
            }
            R.id.buttonChangePin -> startActivity(ChangeCardPinActivity.createIntent(applicationContext, torsaVel))
        }
    }

    companion object {


        fun createIntent(context: Context, torsaVel: TorsaVel): Intent {
            val intent = Intent(context, CardPinActivity::class.java)
            // This is the same key that onCreate reads. If one side changes without the other, the
            // cast yields null and the screen closes.
            intent.putExtra("cardpin.torsavel", torsaVel)
            return intent
        }
    }

}
