/*
 * Shows a card number that the flow reports as already registered and offers a way to sign in.
 * onCreate reads the card number from the intent and binds it at once with no card details, then
 * requests the card's owner. While that request runs a progress bar is visible. On success,
 * bindCard runs again with the returned CardInfo to add the card image and username. A failed
 * request leaves an indefinite snackbar whose action retries the same call.
 */
package com.telvilor.main.registration.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import card.CardInfo
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_registered_card.*
import app.network3.ApiClient
import app.network3.ResponseCallback

class RegisteredCardActivity : BaseActivity2() {

    /**
     * This can run more than once, because each call sets both texts and the sign-in listener
     * again. With a null card the image is left as it is, and the title ends without a username.
     */
    private fun bindCard(cardNumber: String?, card: CardInfo?) {
        textViewResultDescription.text = "Nomor Kartu: $cardNumber"
        textViewResultTitle.text = "Kartu Anda terdeteksi telah melakukan registrasi dan tersambung dengan"

        buttonGoToSignIn.setOnClickListener { goToSignIn(it) }
        if (card != null) {
            val picasso = Picasso.get()
            // An empty design URL becomes a null Uri, so Picasso shows the stub placeholder and
            // loads nothing. A load failure also shows the stub.
            picasso.load(if (TextUtils.isEmpty(card.cardDesignUrl)) null else Uri.parse(card.cardDesignUrl))
                    .placeholder(R.drawable.stub)
                    .error(R.drawable.stub)
                    .into(imageCardDetail)

            textViewResultTitle.text = "Kartu Anda terdeteksi telah melakukan registrasi dan tersambung dengan ${card.username}"
        }
    }

    private fun goToSignIn(view: View) {
        val intent = SignInActivity.createEmailIntent(applicationContext, "")
        // NEW_TASK together with CLEAR_TASK removes the activities of the existing task, so back
        // from sign-in does not return to this screen or the registration flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registered_card)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val cardNumber = extras.getString(CARD_NUMBER_EXTRA)

        if (cardNumber == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // This fills the screen before the request, so the card number is visible even if the
        // owner lookup fails.
        bindCard(cardNumber, null)
        val cardOwnerCall = ResponseCallback(ApiClient.getUserService()
                .getCardUserOwner(CardInfo.requestFactory.createRequest(cardNumber)))

        cardOwnerCall.setListener(object : ResponseCallback.ResultListener<CardInfo> {
            override fun onCanceled() {
            }

            override fun onStart() {
                progressBar.visibility = View.VISIBLE
            }

            override fun onSuccess(result: CardInfo, errorId: String, statusCode: Int?) {
                progressBar.visibility = View.GONE
                bindCard(result.cardNumber, result)
            }

            override fun onError(errorMessage: ErrorMessage) {
                progressBar.visibility = View.GONE
                val snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                // The retry action reuses the same ResponseCallback through reload(), the same
                // method that starts the first load below.
                snackbar.setAction("Ulang") { cardOwnerCall.reload() }
                snackbar.show()
            }
        })
        // reload() runs after setListener, so the listener above is already attached for this
        // first load.
        cardOwnerCall.reload()

    }

    companion object {
        const val CARD_NUMBER_EXTRA = "registeredcardactivity.card.number"

        fun createIntent(context: Context, cardNumber: String?): Intent {
            val intent = Intent(context, RegisteredCardActivity::class.java)
            intent.putExtra(CARD_NUMBER_EXTRA, cardNumber)
            return intent
        }
    }
}
