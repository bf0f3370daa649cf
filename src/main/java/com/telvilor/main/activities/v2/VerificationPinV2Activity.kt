/*
 * Drives a PIN-entry screen that redeems a pending transaction through VerificationPinViewModel,
 * with the activity acting only as a renderer of the view model's LiveData streams. onCreate
 * registers every observer first, then loads the intent arguments and the pending transaction, so
 * loading and error emissions from that first load already reach the UI. Each observe* adapter
 * forwards one stream to a UI method: loading bar, blocking progress dialog, toast, snackbar,
 * success dialog or finishing. If both location permissions are granted, the last known location
 * is handed to the view model. Button clicks either open the forgot-PIN flow or submit the trimmed
 * PIN.
 */
package com.telvilor.main.activities.v2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.ForgotPinActivity
import com.telvilor.main.loyalty.card.activity.CardPinMigrationActivity
import com.telvilor.main.model.SuccessMessage
import com.google.android.material.snackbar.Snackbar
import com.telvilor.main.R.id.nestedScrollViewVerificationPin as ContentScrollView
import com.telvilor.main.R.id.linearLayoutContentNotAvailable as UnavailableLayout
import com.telvilor.main.R.id.buttonForgotPin as forgotPinButton
import com.telvilor.main.R.id.pinEntryView as pinEntry
import com.telvilor.main.R.id.smoothProgressBar as progressBar
import com.telvilor.main.R.id.buttonRedeem as redeemButton
import app.databinding.PinProgressBinding
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import location.LocationHelper
import me.philio.pinentry.PinEntryView
import app.network2.ErrorMessage2
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.util.showDialogStyleB
import viewmodel.VerificationPinViewModel

class VerificationPinV2Activity : BaseActivity2(), View.OnClickListener
{

    // Assigned in onCreate; the layout reads the view model through its state variable.
    private lateinit var binding : PinProgressBinding
    // Obtained from ViewModelProviders, so it survives configuration changes; onClick and every
    // observer read it, so it must be set before any listener fires.
    private lateinit var viewModel : VerificationPinViewModel

    // Stays null until the end of onCreate; toggleProgressDialog uses safe calls, so loading
    // emissions that arrive earlier show and dismiss nothing.
    private var progressDialog : ProgressDialog? = null

    // Function-reference adapters handed to LiveData.observe in onCreate; they run only while the
    // activity is at least started.
    private fun observeFinishMessage(message : String?) { finishWithToast(message) }
    private fun observeToast(message : String) { showToastMessage(message) }
    private fun observeBarLoading(isLoading : Boolean) { setLoadingBarVisible(isLoading) }
    private fun observeDialogLoading(isLoading : Boolean) { toggleProgressDialog(isLoading) }
    private fun observeSuccess(message : SuccessMessage) { showSuccessDialog(message) }
    private fun observeError(error : ErrorMessage2) { handleError(error) }
    private fun observeSnackbar(message : String) { showSnackbar(message) }
    // The fused client's last location is null when no fix is known, so only a real fix is passed
    // on.
    private fun observeLocation(location : Location?)
    {
        if (location != null) { viewModel.setLocation(location) }
    }

    private fun finishWithToast(s : String?)
    {
        // The application context keeps the toast valid after finish() destroys this activity.
        Toast.makeText(applicationContext, s, Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun handleError(d : ErrorMessage2)
    {
        // Only error code "0301", compared ignoring case, replaces the screen with the unavailable
        // layout; every other code keeps the form and offers a retry.
        if (d.code.equals("0301", true))
        {
            if (supportActionBar != null)
            {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setTitle("Content Not Available")
            }

            hideKeyboard(this)

            findViewById<NestedScrollView>(ContentScrollView)?.apply()
            {
                visibility = View.GONE
            }

            findViewById<LinearLayout>(UnavailableLayout)?.apply()
            {
                visibility = View.VISIBLE
            }
        }
        else
        {
            // LENGTH_INDEFINITE keeps the message until the user taps the action or another
            // snackbar replaces it.
            val snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                d.toString(),
                Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("Ulang") { retryAction(it) }
            snackbar.show()
        }
    }

    // The clicked view is ignored; the retry repeats the same load that onCreate starts.
    private fun retryAction(view : View)
    {
        viewModel.loadPendingTransaction()
    }

    private fun toggleProgressDialog(value : Boolean)
    {
        if (value) { progressDialog?.show() }
        else { progressDialog?.dismiss() }
    }

    private fun showToastMessage(message : String)
    {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    private fun setLoadingBarVisible(value : Boolean)
    {
        findViewById<SmoothProgressBar>(progressBar)?.apply()
        {
            visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    private fun showSuccessDialog(message : SuccessMessage)
    {
        // The OK result is set before the dialog is shown and the activity is not finished here,
        // so the caller sees success even if the user leaves with back.
        setResult(Activity.RESULT_OK)
        showDialogStyleB(
            "Terimakasih",
            message.message)
            .setPositiveButton("tutup")
            .show()
    }

    @SuppressLint("ShowToast")
    private fun showSnackbar(message : String)
    {
        val snackbar = Snackbar.make(
            findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG)

        snackbar.show()
    }

    override fun onClick(v : View)
    {
        // Runs for every click, including ids that match no branch.
        hideKeyboard(this)

        when(v.id)
        {
            R.id.buttonForgotPin ->
            {
                val application = EzeelinkApplication.getInstance()
                // Null until the pending transaction has loaded, in which case a null card number
                // is passed to ForgotPinActivity.
                val pendingTransaction = viewModel.pendingTransaction.value

                val intent = ForgotPinActivity.createIntent(application, pendingTransaction?.cardNumber)

                // The result comes back under the request code defined by
                // CardPinMigrationActivity.
                startActivityForResult(intent, CardPinMigrationActivity.requestCode)
            }

            R.id.buttonRedeem ->
            {
                val pinTextView = findViewById<PinEntryView>(pinEntry)

                // Only surrounding whitespace is removed; the text is otherwise passed to
                // redeemPin unchecked.
                viewModel.redeemPin(pinTextView.text.toString().trim())
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_pin_v2)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_verification_pin_v2)
        viewModel =
            ViewModelProviders.of(this).get(VerificationPinViewModel::class.java)

        // Observers go in before loadArguments and loadPendingTransaction so the first load's
        // loading and error states are rendered.
        viewModel.pinError.observe(this,  ::observeFinishMessage)
        viewModel.pinAlert.observe(this, ::observeToast)
        viewModel.pendingLoading.observe(this, ::observeBarLoading)
        viewModel.redeemLoading.observe(this, ::observeDialogLoading)
        viewModel.redeemSuccess.observe(this, ::observeSuccess)
        viewModel.pendingError.observe(this, ::observeError)
        viewModel.redeemError.observe(this, ::observeSnackbar)

        // Arguments are loaded before the layout is bound to the view model and before the pending
        // transaction is requested.
        viewModel.loadArguments(intent.extras)
        binding.state = viewModel
        binding.lifecycleOwner = this

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel.loadPendingTransaction()

        val fusedLocationClient = LocationHelper.getFusedLocationClient(this)
        // Both fine and coarse permission must be granted; with either missing, no location
        // request is made and the view model never receives one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // The activity-scoped overload drops the listener when the activity stops, so a late
            // result does not reach a stopped screen.
            fusedLocationClient.lastLocation.addOnSuccessListener(this, ::observeLocation)
        }

        findViewById<Button>(forgotPinButton)?.apply()
        {
            setOnClickListener(this@VerificationPinV2Activity)
        }

        findViewById<Button>(redeemButton)?.apply()
        {
            setOnClickListener(this@VerificationPinV2Activity)
        }

        // Non-cancelable so the user cannot dismiss it while a redeem is running; it is shown and
        // hidden only through redeemLoading.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        progressDialog?.setCancelable(false)
    }

    companion object
    {
        // Stores id under the "verificationpinv2activity.id" extra; onCreate passes these extras
        // to loadArguments.
        fun createIntent(context : Context, id : String?) : Intent
        {
            return Intent(context, VerificationPinV2Activity::class.java).apply()
            {
                putExtra("verificationpinv2activity.id", id)
            }
        }
    }

}
