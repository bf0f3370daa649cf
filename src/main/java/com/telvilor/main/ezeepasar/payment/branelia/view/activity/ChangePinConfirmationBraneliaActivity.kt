/*
 * This is the second step of a PIN change, where the user enters the PIN again and
 * ChangePinViewModel submits it. The view model is built with the new and old PINs from the intent
 * extras. loading drives a progress dialog, and both message and error put text onto the PIN view.
 * success shows a dialog whose action returns to SettingsBraneliaActivity. Unlike the first step,
 * the show/hide PIN state lives in the view model's enabled LiveData, so the label and focus
 * follow that value. The layout is the same ActivityChangePinBinding, used under an alias.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.ActivityChangePinBinding as ChangePinConfirmationBinding
import app.welnelia.ChangePinViewModel
import app.ui.dialog2.ActionDialogFragment
import app.util.createProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangePinConfirmationBraneliaActivity : BaseActivity(), View.OnClickListener {
    private val binding: ChangePinConfirmationBinding by lazy {
        ChangePinConfirmationBinding.inflate(LayoutInflater.from(this))
    }

    companion object Launcher {
        fun newIntent(context: Context, newPin: String, oldPin: String): Intent {
            return Intent(context, ChangePinConfirmationBraneliaActivity::class.java).apply {
                putExtra("ChangePinConfirmationBraneliaActivity.KEY_NEW_PIN", newPin)
                putExtra("ChangePinConfirmationBraneliaActivity.KEY_OLD_PIN", oldPin)
            }
        }
    }

    private val viewModel: ChangePinViewModel by viewModel<ChangePinViewModel> {
        parametersOf(intent.getStringExtra("ChangePinConfirmationBraneliaActivity.KEY_NEW_PIN"),
                intent.getStringExtra("ChangePinConfirmationBraneliaActivity.KEY_OLD_PIN"))
    }

    /**
     * This is assigned in onCreate before the loading observer is registered, so showProgress
     * never reads it before it is set.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onClick(view: View?) {
       when(view) {
           // The re-entered PIN is trimmed and passed to changePin; the view model holds the new
           // and old PINs it was built with.
           binding.buttonConfirm -> {
               val pin = binding.pinView.text.toString().trim()
               viewModel.changePin(pin)
           }
           binding.textViewLookPin -> {
               viewModel.toggleEnabled()
           }
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.loading.observe(this) {
            showProgress(it)
        }
        viewModel.message.observe(this) {
            binding.pinView.error = it
        }
        viewModel.error.observe(this) {
            // Error objects are shown through toString, unlike message, which is already a string.
            binding.pinView.error = it.toString()
        }
        viewModel.success.observe(this) {
            ActionDialogFragment()
                    .setListener(object : ActionDialogFragment.ActionListener {
                        override fun onAction() {
                            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                            // SettingsBraneliaActivity, which removes both PIN screens from the
                            // back stack.
                            startActivity(Intent(this@ChangePinConfirmationBraneliaActivity, SettingsBraneliaActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        }
                    })
                    .show(supportFragmentManager, "")
        }
        // Because the toggle state is kept in the view model, it lasts through configuration
        // changes and is shown again when observation resumes.
        viewModel.enabled.observe(this) { enabled ->
            if(enabled) {
                binding.textViewLookPin.text = "Sembunyikan PIN"
                binding.pinView.focus()
            } else {
                binding.textViewLookPin.text = "Lihat PIN"
                binding.pinView.reset()
            }
        }

        binding.buttonConfirm.setOnClickListener(this)
        binding.textViewLookPin.setOnClickListener(this)
    }

    /**
     * show is true while the view model reports loading, and the dialog is dismissed when loading
     * turns false.
     */
    private fun showProgress(show: Boolean) {
        if(show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }
}
