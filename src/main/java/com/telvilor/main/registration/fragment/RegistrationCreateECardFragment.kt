/*
 * Shows the screen where the user enters a PIN twice, and optionally a promo code and a member
 * migration code, then asks the shared LoginViewModel to register a card. Results come back only
 * through LiveData observers bound in onViewCreated, which forward through companion handlers.
 * Each outcome has its own path: loading toggles the progress dialog, a PIN error shows a
 * snackbar, a registration error shows a dialog, a card error offers phone verification, and a
 * successful result navigates to the success screen. One barcode scanner serves both the promo
 * dialog and the migration field, and promoDialogShown decides which of them gets the scanned
 * text. After phone verification returns OK, the create button is clicked again to retry
 * registration.
 */
package com.telvilor.main.registration.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.fragment.AppBaseFragment
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.activity.MembershipVerifyPhoneNumberActivity
import com.telvilor.main.model.PromoCode
import com.telvilor.main.registration.activity.RegistrationActivity
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.dialog6.PromoCodeDialog
import app.di3.ViewIds
import me.philio.pinentry.PinEntryView
import navigation.RegistrationCreateECardFragmentDirections
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.util.createProgressDialog
import app.util.showDialogStyleA
import app.registration.LoginViewModel

class RegistrationCreateECardFragment : AppBaseFragment(), View.OnClickListener {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the registration form, card
     * number and promo code persist across the activity's fragments.
     */
    private val viewModel by sharedViewModel<LoginViewModel>()

    /**
     * Assigned in onViewCreated, and only the loading observer shows or dismisses it through
     * setProgressVisible.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Assigned only when the promo dialog is opened, and read in onScanResult only when
     * promoDialogShown is true, which only this dialog's onScanBarcode sets.
     */
    lateinit var inputPromoCodeDialog: PromoCodeDialog

    // Whether a scanned code goes into the promo code dialog instead of the member migration field
    var promoDialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        // screenName is a field inherited from AppBaseFragment, set here from a string resource
        // before the view exists.
        screenName = getString(R.string.ga_daftar_ecard)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_registration_create_ecard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            val parentActivity = activity as RegistrationActivity
            parentActivity.setSupportActionBar(view.findViewById(ViewIds.toolbar))
            parentActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // Observers use viewLifecycleOwner so they detach when the view is destroyed and are
            // bound again on recreation.
            viewModel.loading.observe(viewLifecycleOwner, Observer { handleProgressVisibility(this, it) })
            viewModel.pinError.observe(viewLifecycleOwner, Observer { handleSnackbarMessage(this, it) })
            viewModel.registrationError.observe(viewLifecycleOwner, Observer { handleErrorMessage(this, it) })
            viewModel.cardError.observe(viewLifecycleOwner, Observer { handleVerifyPhoneMessage(this, it) })
            viewModel.registrationWithCard.observe(viewLifecycleOwner, Observer { handleCardResult(this, it) })
        }

        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )

        // This fragment is the single click listener for these three views, and onClick dispatches
        // by view id.
        view.findViewById<Button>(ViewIds.buttonPromoCode)
            .setOnClickListener(this)
        view.findViewById<Button>(ViewIds.buttonCreate).setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.imageViewScanBarcodeMemberMigration).setOnClickListener(this)
    }

    private fun showSnackbar(message: String) {
        view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    /**
     * Shown for cardError, and its positive button starts phone verification for
     * viewModel.cardNumber, with the outcome handled in onActivityResult under
     * REQUEST_VERIFY_AND_OVERRIDE.
     */
    private fun showVerifyPhoneDialog(message: String) {
        showDialogStyleA(
            title = "Maaf",
            message = message
        ).setPositiveButton("lanjut") {
            startActivityForResult(
                MembershipVerifyPhoneNumberActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    viewModel.cardNumber
                ),
                REQUEST_VERIFY_AND_OVERRIDE
            )
        }.setNegativeButton("batal")
            .show()
    }

    private fun showPromoCodeDialog() {
        activity?.let {
            // A new dialog is built on each open, given the form's phone number, which is null if
            // the form has no value.
            inputPromoCodeDialog = PromoCodeDialog(it, viewModel.registrationForm.value?.phoneNumber)
                .setListener(object : PromoCodeDialog.PromoCodeListener {
                    override fun onPromoApplied(promoCode: PromoCode) {
                        viewModel.promoCode.value = promoCode
                        // Either membership flag reveals the migration section; otherwise it is
                        // hidden, so applying a second, plain code hides a section an earlier code
                        // had shown.
                        if (promoCode.isMemberMigration || promoCode.isHaveMemberShip) {
                            view!!.findViewById<LinearLayout>(ViewIds.layoutMemberMigration).visibility =
                                View.VISIBLE
                            Picasso.get()
                                .load(if (TextUtils.isEmpty(promoCode.oldCardDesignUrl ?: ""))
                                    null
                                else
                                    Uri.parse(promoCode.oldCardDesignUrl))
                                .placeholder(R.drawable.stub)
                                .error(R.drawable.stub)
                                .into(view!!.findViewById<ImageView>(ViewIds.imageViewOldCardDesign))
                            view!!.findViewById<EditText>(ViewIds.editTextMemberMigration).requestFocus()
                        } else {
                            view!!.findViewById<LinearLayout>(ViewIds.layoutMemberMigration).visibility =
                                View.GONE
                        }
                        // The button label is replaced by the applied code.
                        view!!.findViewById<Button>(ViewIds.buttonPromoCode).text = promoCode.code
                    }

                    override fun onScanBarcode() {
                        // Set before scanning so onScanResult fills the dialog rather than the
                        // migration field.
                        promoDialogShown = true
                        openBarcodeScanner()
                    }
                })
            inputPromoCodeDialog.show()

            sendScreenView(getString(R.string.ga_gunakan_kode_promo))
        }
    }

    override fun onScanResult(content: String) {
        // This flag is false after the migration scan icon is tapped and true after the dialog
        // requested the scan.
        if (promoDialogShown) {
            inputPromoCodeDialog.setPromoCode(content)
        } else {
            view!!.findViewById<EditText>(ViewIds.editTextMemberMigration).setText(content)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when {
            // Any result other than RESULT_OK is ignored for every request code.
            resultCode != Activity.RESULT_OK -> {
            }
            // After successful verification, clicking create again re-reads both PINs and calls
            // registerCard anew.
            requestCode == REQUEST_VERIFY_AND_OVERRIDE ->
                view!!.findViewById<Button>(ViewIds.buttonCreate).callOnClick()
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.buttonPromoCode -> showPromoCodeDialog()
            R.id.imageViewScanBarcodeMemberMigration -> {
                // Cleared so a scan started from the icon lands in the migration field even after
                // the promo dialog has scanned earlier.
                promoDialogShown = false
                openBarcodeScanner()
            }
            R.id.buttonCreate -> {
                // trim with it <= ' ' strips leading and trailing spaces and control characters,
                // so " 1234\n" becomes "1234".
                val pin = this.view!!.findViewById<PinEntryView>(ViewIds.pinEntryPin).text.toString()
                        .trim { it <= ' ' }
                val pinConfirm = this.view!!.findViewById<PinEntryView>(ViewIds.pinEntryPinConfirm).text.toString()
                        .trim { it <= ' ' }
                val promoCode = viewModel.promoCode.value

                // The migration code is sent only when the current promo code has a membership
                // flag; with no promo code, both checks are false and null is sent.
                if (promoCode?.isMemberMigration == true || promoCode?.isHaveMemberShip == true) {
                    val promoCodeMembership =
                        this.view!!.findViewById<EditText>(ViewIds.editTextMemberMigration).text.toString()
                            .trim { it <= ' ' }
                    viewModel.registerCard(pin, pinConfirm, promoCodeMembership)
                } else {
                    viewModel.registerCard(pin, pinConfirm, null)
                }
            }
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun showErrorDialog(message: String) {
        showDialogStyleA(
            title = "Maaf",
            message = message
        ).setPositiveButton("batal")
            .show()
    }

    /**
     * The registration result is passed as the navigation argument to the success screen.
     */
    private fun navigateToSuccess(result: RegistrationWithCard) {
        findNavController()
            .navigate(RegistrationCreateECardFragmentDirections.actionActivateToSuccess(result))
    }

    /**
     * The handlers take the fragment explicitly and only forward to its private methods.
     */
    companion object {
        /**
         * The request code that onActivityResult matches for the verification activity.
         */
        private const val REQUEST_VERIFY_AND_OVERRIDE = 0x000000a9
        
        private fun handleProgressVisibility(
            fragment: RegistrationCreateECardFragment,
            visible: Boolean) {

            fragment.setProgressVisible(visible)
        }

        private fun handleSnackbarMessage(
            fragment: RegistrationCreateECardFragment,
            message: String) {

            fragment.showSnackbar(message)
        }

        private fun handleErrorMessage(
            fragment: RegistrationCreateECardFragment,
            message: String) {

            fragment.showErrorDialog(message)
        }

        private fun handleVerifyPhoneMessage(
            fragment: RegistrationCreateECardFragment,
            message: String) {

            fragment.showVerifyPhoneDialog(message)
        }

        private fun handleCardResult(
            fragment: RegistrationCreateECardFragment,
            result: RegistrationWithCard) {

            fragment.navigateToSuccess(result)
        }
    }

}
