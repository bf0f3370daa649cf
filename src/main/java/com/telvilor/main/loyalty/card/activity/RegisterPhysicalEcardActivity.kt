/*
 * Runs the flow for registering a physical card by its number, typed or scanned, and ends on a
 * success screen whose result goes back to the caller. A register tap checks the card's status
 * first, and the flags on that status choose what happens next: PIN migration, PIN verification,
 * PIN entry, a direct register call, or a screen for choosing among linked cards. Pro merchant
 * cards add a second request that loads the merchant's linked cards, and the branch is chosen by
 * how many come back (none, one or several). The fields cardNumber, pin and existingCardNumber
 * carry data between these callbacks, and registerCard reads them when it runs. Every request
 * listener shares the single progressDialog, and every screen opened for result uses request code
 * 2510.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.di3.ViewIds
import app.dialog6.PinEntryDialog
import app.dialog6.PinVerificationDialog
import app.dialog6.PinMigrationDialog
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.util.hideKeyboard
import app.util.showDialogStyleA
import card.CardStatus
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

/**
 * Handles clicks on the scan image and the register button, and gets scanned numbers from
 * BarcodeScanActivity through onScanResult.
 */
class RegisterPhysicalEcardActivity : BarcodeScanActivity(), View.OnClickListener {

    /**
     * Trimmed text of the card number field, set on each register tap and read later by the
     * request and dialog callbacks.
     */
    private var cardNumber: String? = null

    /**
     * Set only by PinEntryDialog's callback. Each register tap clears it, so a PIN from an earlier
     * attempt is never sent again.
     */
    private var pin: String? = null

    /**
     * Number of the single card already linked to the merchant. It is sent with the register
     * request and stays null in every other branch.
     */
    private var existingCardNumber: String? = null

    /**
     * Shared by every request listener. Because it is not cancelable, it stays on screen until a
     * listener dismisses it.
     */
    private var progressDialog: ProgressDialog? = null

    private var pinDialog: PinEntryDialog? = null

    /**
     * Kept as a field so the retry button in the card-list error dialog can call reload on the
     * same request.
     */
    private var cardStatusRequest: ResponseCallback<ArrayList<TorsaVel>>? = null

    /**
     * Latest merchant card list, passed on to ChooseCardMigrationActivity when more than one card
     * is linked.
     */
    private var cards: ArrayList<TorsaVel>? = null

    private var migrationDialog: PinMigrationDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_physicalecard)
        setScreenName(getString(R.string.ga_reg_kartu_fisik))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Built once here; listeners only change its message and show or dismiss it.
        progressDialog = ProgressDialog(this)
        progressDialog?.setCancelable(false)
        findViewById<ImageView>(ViewIds.imageViewScanBarcode).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonRegister).setOnClickListener(this)
    }

    /**
     * Only fills the field. The user still has to tap register, which runs the length check and
     * the status request.
     */
    override fun onScanResult(cardNumber: String) {
        super.onScanResult(cardNumber)
        findViewById<TextInputEditText>(ViewIds.editTextCardNumber).setText(cardNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2510 is shared by SuccessAddCardActivity and ChooseCardMigrationActivity. On
        // RESULT_OK from either, the data is passed back to this screen's caller and the screen
        // closes. Any other result leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 2510) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onClick(v: View) {
        // The keyboard is hidden before either branch runs, so it does not cover the dialogs or
        // snackbars that follow.
        this.hideKeyboard()

        val id = v.id
        if (id == R.id.buttonRegister) {
            cardNumber = findViewById<TextInputEditText>(ViewIds.editTextCardNumber).text.toString().trim()
            // Clears state from any earlier attempt, so a new card cannot reuse another card's
            // linked number or PIN.
            existingCardNumber = null
            pin = null

            // trim() only removes spaces at the ends, so inner characters count. For example,
            // "1234 5678 9012 3456" has 19 characters and passes, while a 15-digit number falls to
            // the error below.
            if (cardNumber == null || cardNumber!!.length >= 16) {
                // A local value that hides the field of the same name. The reload at the end of
                // this branch calls this status request, not the card-list one.
                val cardStatusRequest = ResponseCallback(
                        ApiClient.getLongPaymentService()
                                .checkRegisterStatus(CardStatus.requestFactory.createRequest(cardNumber)))
                cardStatusRequest.setListener(object : ResponseCallback.ResultListener<CardStatus> {

                    override fun onError(errorMessage: ErrorMessage) {
                        this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()
                        this@RegisterPhysicalEcardActivity.sendFailedClickEventGA(R.string.ga_submit_reg_kartu_fisik)

                        val snackbar = Snackbar.make(this@RegisterPhysicalEcardActivity.findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG)
                        snackbar.applyErrorStyle().show()
                    }

                    override fun onStart() {
                        // The dialog shown here stays up for the pro merchant branch, whose
                        // card-list request only changes its message.
                        this@RegisterPhysicalEcardActivity.progressDialog?.setMessage("Cek Status Kartu")
                        this@RegisterPhysicalEcardActivity.progressDialog?.show()
                    }

                    override fun onSuccess(cardStatus: CardStatus, errorId: String, errorCode: Int?) {
                        this@RegisterPhysicalEcardActivity.sendSuccessClickEventGA(R.string.ga_submit_reg_kartu_fisik)

                        // For pro merchant cards, the number of linked cards decides the path:
                        // none, one, or several.
                        if (cardStatus.isProMerchantEcard) {
                            // Load the cards already linked to this merchant before deciding how to register
                            this@RegisterPhysicalEcardActivity.cardStatusRequest = ResponseCallback(
                                    ApiClient.getPaymentService()
                                            .getCardBalance(TorsaVel.FACTORY.merchantCardListRequest(cardStatus.merchantNou)))
                            this@RegisterPhysicalEcardActivity.cardStatusRequest?.setListener(object : ResponseCallback.ResultListener<ArrayList<TorsaVel>> {

                                override fun onError(errorMessage: ErrorMessage) {
                                    this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()

                                    // Retry reloads the stored card-list request. Close ends the
                                    // whole screen.
                                    this@RegisterPhysicalEcardActivity.showDialogStyleA("Gagal", errorMessage.toString())
                                            .setPositiveButton("ulang") { this@RegisterPhysicalEcardActivity.cardStatusRequest?.reload() }
                                            .setNegativeButton("tutup") { finish() }
                                            .show()
                                }

                                override fun onStart() {
                                    // Only the message changes here. The dialog is still showing
                                    // from the status request, because that request's onSuccess
                                    // did not dismiss it on this path.
                                    this@RegisterPhysicalEcardActivity.progressDialog?.setMessage("Cek daftar kartu")
                                }

                                override fun onSuccess(result: ArrayList<TorsaVel>, errorId: String, errorCode: Int?) {
                                    this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()
                                    this@RegisterPhysicalEcardActivity.cards = result

                                    if (cardStatus.isActive) {
                                        // Inside apply, this is the list, so isEmpty and size
                                        // refer to the loaded cards, while existingCardNumber
                                        // still refers to the activity field.
                                        cards?.apply {
                                            if (isEmpty()) {
                                                // With no linked cards, a PIN that is not six digits
                                                // goes to migration; otherwise registration waits
                                                // for a PIN with existingCardNumber still null.
                                                if (!cardStatus.isPin6Digit) {
                                                    showMigrationDialog()
                                                } else showPinDialog()
                                            } else if (size == 1) {

                                                if (!cardStatus.isPin6Digit) {
                                                    showMigrationDialog()
                                                } else {
                                                    // For example, with one linked card and a six-digit
                                                    // PIN, that card's number is stored here. Entering
                                                    // the PIN then sends the new number, the PIN and
                                                    // this number to registerActiveCard.
                                                    existingCardNumber = this[0].cardNumber
                                                    showPinDialog()
                                                }

                                            } else {
                                                // With two or more linked cards, choosing which one
                                                // to use is left to ChooseCardMigrationActivity. It
                                                // gets the list, the number and both status flags,
                                                // and its RESULT_OK closes this screen.
                                                this@RegisterPhysicalEcardActivity.startActivityForResult(Intent(
                                                        ChooseCardMigrationActivity.createIntent(
                                                                this@RegisterPhysicalEcardActivity.applicationContext,
                                                                this@RegisterPhysicalEcardActivity.cards,
                                                                cardNumber,
                                                                cardStatus.isActive,
                                                                cardStatus.isPin6Digit)),
                                                        2510)
                                            }
                                        }
                                    } else {
                                        // For an inactive card with exactly one linked card,
                                        // registration goes ahead with no PIN dialog; pin is then
                                        // null, as each register tap clears it.
                                        cards?.apply {
                                            // An inactive card with no linked cards still goes
                                            // through PIN entry and then registerCard.
                                            if (isEmpty()) {
                                                this@RegisterPhysicalEcardActivity.showPinDialog()
                                            } else if (size == 1) {
                                                this@RegisterPhysicalEcardActivity.existingCardNumber = this[0].cardNumber
                                                this@RegisterPhysicalEcardActivity.registerCard()
                                            } else {
                                                this@RegisterPhysicalEcardActivity.startActivityForResult(Intent(
                                                        ChooseCardMigrationActivity.createIntent(
                                                                this@RegisterPhysicalEcardActivity.applicationContext,
                                                                this@RegisterPhysicalEcardActivity.cards!!,
                                                                this@RegisterPhysicalEcardActivity.cardNumber!!,
                                                                cardStatus.isActive,
                                                                cardStatus.isPin6Digit)),
                                                        2510)
                                            }
                                        }
                                    }
                                }

                                override fun onCanceled() {
                                    this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()
                                }
                            })
                            // Starts the card-list request. Until its listener runs, the status
                            // request's progress dialog remains on screen.
                            this@RegisterPhysicalEcardActivity.cardStatusRequest?.reload()
                        } else {

                            // A card that is not a pro merchant card and is active never calls the
                            // register endpoint here. Migration handles PINs that are not six
                            // digits, and PinVerificationDialog verifies the PIN and hands back the
                            // TorsaVel itself.
                            if (cardStatus.isActive) {
                                // Progress ends here, because what follows in this branch is a
                                // dialog rather than a request.
                                this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()

                                if (!cardStatus.isPin6Digit) {
                                    this@RegisterPhysicalEcardActivity.migrationDialog = PinMigrationDialog(this@RegisterPhysicalEcardActivity)
                                            .setListener(object : PinMigrationDialog.ConfirmListener {
                                                override fun onConfirm() {
                                                    // Opened with startActivity and not for result, so
                                                    // this screen stays open and does not react when
                                                    // migration ends.
                                                    this@RegisterPhysicalEcardActivity.startActivity(CardPinMigrationActivity.createIntent(
                                                            this@RegisterPhysicalEcardActivity.applicationContext,
                                                            cardNumber))
                                                }
                                            })
                                    migrationDialog?.show()

                                } else PinVerificationDialog(this@RegisterPhysicalEcardActivity, cardNumber)
                                        .setListener(object : PinVerificationDialog.OnPinVerifiedListener {

                                            override fun onVerified(torsaVel: TorsaVel) {
                                                this@RegisterPhysicalEcardActivity.startActivityForResult(SuccessAddCardActivity.createIntent(
                                                        this@RegisterPhysicalEcardActivity.applicationContext,
                                                        torsaVel),
                                                        2510)
                                            }
                                        })
                                        .apply {
                                            setOnShowListener { dialog -> this@RegisterPhysicalEcardActivity.showPinTitle(dialog) }
                                        }
                                        .show()
                            } else {
                                // Inactive cards that are not pro merchant cards are registered
                                // with the card number alone; no PIN is asked for.
                                val registerRequest = ResponseCallback(
                                        ApiClient.getLongPaymentService()
                                                .registerNonActiveCard(TorsaVel.FACTORY.cardNumberRequest(cardNumber)))

                                registerRequest.setListener(object : ResponseCallback.ResultListener<TorsaVel> {

                                    override fun onError(errorMessage: ErrorMessage) {
                                        this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()

                                        val snackbar = Snackbar.make(this@RegisterPhysicalEcardActivity.findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG)
                                        snackbar.applyErrorStyle().show()
                                    }

                                    override fun onStart() {
                                        // The status request's dialog is still showing on this
                                        // path, so show keeps it up with the new message.
                                        this@RegisterPhysicalEcardActivity.progressDialog?.setMessage("Register Kartu")
                                        this@RegisterPhysicalEcardActivity.progressDialog?.show()
                                    }

                                    override fun onSuccess(result: TorsaVel, errorId: String, errorCode: Int?) {
                                        this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()

                                        // Request code 2510 makes the success screen's RESULT_OK
                                        // close this one through onActivityResult.
                                        this@RegisterPhysicalEcardActivity.startActivityForResult(SuccessAddCardActivity.createIntent(
                                                this@RegisterPhysicalEcardActivity.applicationContext,
                                                result),
                                                2510)
                                    }

                                    override fun onCanceled() {
                                        this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()
                                    }
                                })
                                // Starts the register request, which runs only after the status
                                // request has succeeded.
                                registerRequest.reload()
                            }
                        }
                    }

                    override fun onCanceled() {
                        this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()
                    }
                })
                cardStatusRequest?.reload()
            } else {
                // Numbers under 16 characters never reach the server. The error shows on the field
                // and focus moves there.
                findViewById<TextInputEditText>(ViewIds.editTextCardNumber).error = "Nomor kartu kurang dari 16 digit"
                findViewById<TextInputEditText>(ViewIds.editTextCardNumber).requestFocus()
            }
        } else if (id == R.id.imageViewScanBarcode) {
            // The scanned number comes back through onScanResult.
            openBarcodeScanner()
            sendSuccessClickEventGA(R.string.ga_qr_code_kartu_fisik)
        }
    }

    /**
     * Confirming the dialog opens CardPinMigrationActivity for the current cardNumber;
     * registration in this screen stops there.
     */
    private fun showMigrationDialog() {
        migrationDialog = PinMigrationDialog(this)
                .setListener(object : PinMigrationDialog.ConfirmListener {
                    override fun onConfirm() {
                        startActivity(CardPinMigrationActivity.createIntent(applicationContext, cardNumber))
                    }
                })
        migrationDialog?.show()
    }

    /**
     * Reads cardNumber, pin and existingCardNumber from the fields when called. existingCardNumber
     * is set only in the single-linked-card branches and is cleared on each register tap.
     */
    private fun registerCard() {
        // Sends the three fields as they stand. Depending on the branch, pin or existingCardNumber
        // may be null.
        val registerRequest = ResponseCallback(
                ApiClient.getLongPaymentService()
                        .registerActiveCard(TorsaVel.FACTORY.createRegisterWithPinRequest(cardNumber, pin, existingCardNumber)))

        registerRequest.setListener(object : ResponseCallback.ResultListener<TorsaVel> {

            override fun onError(errorMessage: ErrorMessage) {
                this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()

                val snackbar = Snackbar.make(this@RegisterPhysicalEcardActivity.findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG)
                snackbar.applyErrorStyle().show()
            }

            override fun onStart() {
                this@RegisterPhysicalEcardActivity.progressDialog?.setMessage("Mohon Tunggu")
                this@RegisterPhysicalEcardActivity.progressDialog?.show()
            }

            // On success, the registered TorsaVel goes to the success screen.
            override fun onSuccess(result: TorsaVel, errorId: String, errorCode: Int?) {
                this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()

                this@RegisterPhysicalEcardActivity.startActivityForResult(SuccessAddCardActivity.createIntent(
                        this@RegisterPhysicalEcardActivity.applicationContext,
                        result),
                        2510)
            }

            override fun onCanceled() {
                this@RegisterPhysicalEcardActivity.progressDialog?.dismiss()
            }
        })
        // Each call builds and starts a new request, so entering the PIN again sends another
        // register call.
        registerRequest.reload()
    }

    private fun showPinDialog() {

        // The PIN is saved to the field before registerCard runs, because registerCard reads it
        // from there rather than taking it as an argument.
        pinDialog = PinEntryDialog(this).setListener(object : PinEntryDialog.PinListener {
            override fun onPinEntered(pin: String) {
                this@RegisterPhysicalEcardActivity.pin = pin

                // register card
                registerCard()
            }
        }).apply {
            setOnShowListener { dialog ->
                this@RegisterPhysicalEcardActivity.showPinTitle(dialog)
            }
        }
        pinDialog?.show()
    }

    private fun showPinTitle(dialog: DialogInterface) {
        // The dialog argument is not used. Each time a PIN dialog opens, this sends the
        // ga_pin_kartu screen name to sendScreen.
        this@RegisterPhysicalEcardActivity.sendScreen(getString(R.string.ga_pin_kartu))
    }
}
