/*
 * Screen where the user enters a PIN to confirm a redemption identified by a token passed in the
 * launch intent. onCreate ties each view-model LiveData to a UI reaction: the progress dialog, a
 * retry snackbar, scroll and button visibility, the toolbar title, a validation snackbar, and the
 * success and failure dialogs. It then stores the token, creates the progress dialog and asks the
 * view model to fetch the product. Pressing the confirm button hides the keyboard and submits the
 * trimmed PIN text. A success dialog closes the screen with RESULT_OK.
 */
package com.telvilor.main.loyalty.redeem.activities

import app.dialog4.FailedDialog
import app.dialog4.SuccessDialog
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.google.android.material.snackbar.Snackbar
import app.di3.ViewIds
import app.databinding.ActivityVerificationPinRedeemEdcBinding
import me.philio.pinentry.PinEntryView
import app.util.createProgressDialog
import app.util.hideKeyboard
import viewmodel.VerificationPinRedeemEdcViewModel

class VerificationPinRedeemEdcActivity:BaseActivity(), View.OnClickListener
{
    private lateinit var viewModel: VerificationPinRedeemEdcViewModel

    private lateinit var binding: ActivityVerificationPinRedeemEdcBinding
    // Assigned in onCreate right before the first fetchProduct call; toggleProgress reads it, so
    // it must be set before any loading value is handled.
    lateinit var progressDialog:ProgressDialog

    private fun showMessageDialog(message:String)
    {
        FailedDialog(this, message).setOnFailed {}.show()
    }

    private fun toggleProgress(isLoading: Boolean) {
        if(isLoading)
        {
            progressDialog.show()
        }else{
            progressDialog.dismiss()
        }
    }

    private fun showRetrySnackbar(message:String)
    {
        // The indefinite length keeps the message on screen until the user acts, and the Ulang
        // action repeats fetchProduct.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
            .setAction("Ulang"){
                viewModel.fetchProduct()
            }.show()
    }

    private fun setupToolbar(productName:String?)
    {
        // actionBar can be null, in which case these calls are skipped through the safe calls.
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setTitle(productName)
        hideKeyboard(this)
        val toolbarLayout: LinearLayout? = findViewById(ViewIds.layoutContent)
        toolbarLayout?.visibility = View.VISIBLE

    }

    private fun showSnackbar(message:String)
    {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    private fun updateScrollVisibility(completed:Boolean?)
    {
        val scroll: NestedScrollView = findViewById(ViewIds.scrollView)
        // A null value counts as false, so the scroll area stays hidden until completed is exactly
        // true.
        scroll.visibility = if (completed == true) View.VISIBLE else View.GONE
    }

    private fun updateButtonsVisibility(completed:Boolean?)
    {
        // The actions layout and the confirm button are switched together: both are shown only for
        // true and hidden for false or null.
        if(completed == true)
        {
            val buttonRight: LinearLayout = findViewById(ViewIds.layoutActions)
            buttonRight.visibility = View.VISIBLE
            findViewById<Button>(ViewIds.buttonKonfirmasi).visibility = View.VISIBLE
        }else{
            val buttonRight: LinearLayout = findViewById(ViewIds.layoutActions)
            buttonRight.visibility = View.GONE

            findViewById<Button>(ViewIds.buttonKonfirmasi).visibility = View.GONE
        }
    }

    private fun showSuccessAndFinish(message:String)
    {
      // The screen closes with RESULT_OK only when the user dismisses the success dialog.
      SuccessDialog(this, message).setOnSuccess {
                setResult(Activity.RESULT_OK)
                finish()
        }.show()
    }

    override fun onClick(v: View)
    {
        hideKeyboard(this)
        when(v.id)
        {
            // Only the confirm button is registered with this listener, at the end of onCreate.
            R.id.buttonKonfirmasi ->
            {
            val pinView = findViewById<PinEntryView>(ViewIds.pinEntryView)
            viewModel.submitPin(pinView.text.toString().trim())
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_pin_redeem_edc)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_verification_pin_redeem_edc)

        viewModel = ViewModelProvider(this).get(VerificationPinRedeemEdcViewModel::class.java)

        viewModel.loading.observe(this){
            toggleProgress(it)
        }
        viewModel.errorMessage.observe(this){
            showRetrySnackbar(it)
        }
        viewModel.completed.observe(this){
            updateScrollVisibility(it)
        }
        viewModel.pinVisible.observe(this){
            updateButtonsVisibility(it)
        }
        viewModel.title.observe(this){
            setupToolbar(it)
        }
        viewModel.validationError.observe(this){
            showSnackbar(it)
        }
        viewModel.successMessage.observe(this){
            showSuccessAndFinish(it)
        }
        viewModel.failedMessage.observe(this){
            showMessageDialog(it)
        }

        actionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        // Without extras there is no token, so the screen shows a short toast and finishes; return
        // skips the rest of the setup, including the fetch.
        if (extras==null){
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }


        // The token is read under the same key that createIntent writes and is null if the caller
        // passed null.
        viewModel.token = extras.getString(ID)
        binding.setViewModel(viewModel)
        // Lets the layout's bindings follow LiveData within this activity's lifecycle.
        binding.lifecycleOwner = this

        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        viewModel.fetchProduct()

        // Looked up as nullable, so a layout without the button leaves the screen without a click
        // handler instead of failing.
        val buttonKonfirmasi = findViewById<Button?>(ViewIds.buttonKonfirmasi)
        buttonKonfirmasi?.setOnClickListener(this)
    }

    companion object
    {
        private const val ID ="VerificationPinRedeemEdcActivity.id"

        // Building the launch intent here puts the id under the key that onCreate reads.
        fun createIntent(context: Context, id: String?): Intent
        {
            val i = Intent(context, VerificationPinRedeemEdcActivity::class.java)
            i.putExtra(ID, id)
            return i
        }
    }
}
