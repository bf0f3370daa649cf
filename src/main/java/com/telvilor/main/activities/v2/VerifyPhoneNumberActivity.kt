/*
 * Verifies the user's phone number with an SMS one-time code, again with the activity rendering
 * PhoneVerificationViewModel's LiveData. On first creation it requests a code, after registering
 * the observers and creating the progress dialog. A retry value in seconds from the view model
 * starts a countdown that keeps the resend button disabled and shows the remaining time on it. A
 * verified profile shows a dialog whose button posts DailyBonusEvent, returns RESULT_OK and
 * finishes. The one running timer is held in a field, replaced on each new countdown and cancelled
 * in onDestroy.
 */
package com.telvilor.main.activities.v2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import com.google.android.material.snackbar.Snackbar
import app.di3.DailyBonusEvent
import com.telvilor.main.R.id.otpInput
import com.telvilor.main.R.id.resendButton
import com.telvilor.main.R.id.verifyButton
import app.databinding.ActivityVerifyPhoneNumberBinding
import logging.Logger
import me.philio.pinentry.PinEntryView
import org.greenrobot.eventbus.EventBus
import app.util.createProgressDialog
import app.util.showDialogStyleB
import app.viewmodel.PhoneVerificationViewModel

class VerifyPhoneNumberActivity : BaseActivity2(), View.OnClickListener
{

    private lateinit var binding : ActivityVerifyPhoneNumberBinding
    private lateinit var viewModel : PhoneVerificationViewModel

    private var progressDialog : ProgressDialog? = null

    // Holds at most one running timer so a new countdown or onDestroy can cancel it.
    private var countDownTimer : CountDownTimer? = null

    // Each adapter forwards one view-model stream; the OTP and profile payloads are ignored and
    // only trigger their dialogs.
    private fun observeCountdown(value : Long) { startCountdown(value) }
    private fun observeLoading(value : Boolean) { toggleProgressDialog(value) }
    private fun observeOtpSent(otp : Otp?) { showOtpSentDialog() }
    private fun observeProfile(profile : Profile?) { showVerifiedDialog() }
    private fun observeError(message : String) { showSnackbar(message) }

    // countdown is in seconds; it is converted to milliseconds with a one-second tick.
    private fun startCountdown(countdown : Long)
    {
        Logger.log("setupCountDownTimer $countdown")
        findViewById<Button>(resendButton).isEnabled = false

        // Cancelling the previous timer stops two timers from writing to the resend button at the
        // same time.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(countdown * 1000, 1000)
        {
            override fun onFinish()
            {
                findViewById<Button>(resendButton).apply()
                {
                    isEnabled = true
                    text = "Kirim Ulang"
                }
            }

            override fun onTick(millisUntilFinished : Long)
            {
                // Example: millisUntilFinished 3725000 gives seconds 3725, hour 1, minute 2,
                // second 5, and the text "1:2:5"; the hour and minute parts are added only when
                // they are above zero.
                val seconds = millisUntilFinished / 1000
                val hour = seconds / 3600
                val minute = (seconds % 3600) / 60
                var second = seconds % 60

                var text = ""

                if (hour > 0) { text = "$hour:" }
                if (minute > 0) { text = "$text$minute:" }
                text = "$text$second"

                findViewById<Button>(resendButton).apply()
                {
                    this.text = text
                }
            }
        }.start()
    }

    @SuppressLint("ShowToast")
    private fun showSnackbar(message : String)
    {
        val snackbar = Snackbar.make(
            findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_SHORT)

        snackbar.show()
    }

    private fun toggleProgressDialog(value : Boolean)
    {
        if (value) { progressDialog?.show() }
        else { progressDialog?.dismiss() }
    }

    private fun showOtpSentDialog()
    {
        showDialogStyleB(
            "Terima Kasih",
            "Silahkan periksa kotak masuk sms Anda\nd" +
                "an ikuti instruksi di dalamnya")
            .setPositiveButton("tutup")
            .show()
    }

    // Closing this dialog is the only path here that sets RESULT_OK and finishes.
    private fun showVerifiedDialog()
    {
        showDialogStyleB(
            "Terima Kasih",
            "Atas partisipasi Anda dalam melakukan\nverifikasi nomor Handphone")
            .setPositiveButton("tutup") {

                // The event is posted before the result is set and the activity finishes.
                EventBus.getDefault().post(DailyBonusEvent())
                setResult(Activity.RESULT_OK)
                finish()
            }
            .show()
    }

    override fun onClick(view : View)
    {
        when(view.id)
        {
            // Dispatched on the buttons onCreate listens on.
            resendButton -> { viewModel.requestOtp() }

            // The entered code is sent to verifyOtp as typed, without trimming.
            verifyButton ->
            {
                val otp = findViewById<PinEntryView>(otpInput)
                viewModel.verifyOtp(otp.text.toString())
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone_number)

        // The binding gets the view model and this activity as lifecycle owner so bound LiveData
        // values update the layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_phone_number)
        viewModel = ViewModelProviders.of(this).get(PhoneVerificationViewModel::class.java)

        viewModel.retry.observe(this, ::observeCountdown)
        viewModel.loading.observe(this, ::observeLoading)
        viewModel.otp.observe(this, ::observeOtpSent)
        viewModel.profile.observe(this, ::observeProfile)
        viewModel.otpError.observe(this, ::observeError)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // loadRetry runs only when the intent carries extras; without them no countdown is started
        // from arguments.
        intent.extras?.let(viewModel::loadRetry)

        // Non-cancelable, so the user cannot close it while a request is loading; only the loading
        // stream shows or hides it.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        progressDialog?.setCancelable(false)

        findViewById<Button>(verifyButton).apply()
        {
            setOnClickListener(this@VerifyPhoneNumberActivity)
        }

        findViewById<Button>(resendButton).apply()
        {
            setOnClickListener(this@VerifyPhoneNumberActivity)
        }

        // The OTP is requested on first creation only. By then the observers and progress dialog
        // already exist, so the loading state and result can be shown.
        if (savedInstanceState == null) { viewModel.requestOtp() }
    }

    // Cancelling stops onTick and onFinish from touching the button after the activity is
    // destroyed.
    override fun onDestroy()
    {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object
    {

    }

}
