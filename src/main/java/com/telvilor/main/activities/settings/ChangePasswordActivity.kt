/*
 * Collects the old, new and retyped passwords, hands them to a view model and reacts to its
 * LiveData streams. onCreate registers four observers, then creates the progress dialog and the
 * confirm listener. A click clears field errors and calls changePassword, and the view model
 * answers through the error, loading, success or failure stream. Field errors set inline messages
 * and loading toggles the modal dialog. Success shows a dialog that closes the screen, while
 * failure shows a dialog whose retry button calls retryChangePassword.
 */
package com.telvilor.main.activities.settings

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.textfield.TextInputEditText
import app.util.createFailureDialog
import app.util.createProgressDialog
import app.util.createSuccessDialog
import app.network2.ErrorMessage2
import app.viewmodel.ChangePasswordViewModel as ChangePaswordViewModel
import app.di3.ViewIds

class ChangePasswordActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Obtained through ViewModelProviders scoped to this activity, so it survives configuration
     * changes, and the observers reattach to it when the activity is recreated.
     */
    private lateinit var vm: ChangePaswordViewModel
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        setScreenName(getString(R.string.ga_change_password))

        vm = ViewModelProviders.of(this).get(ChangePaswordViewModel::class.java)

        vm.observeErrors().observe(this, { state -> showFieldErrors(state) })
        vm.observeLoading().observe(this, { isLoading -> setLoading(isLoading) })
        // The emitted value is ignored; any emission is treated as success.
        vm.observePasswordChanged().observe(this, { changed -> showSuccessAndFinish() })
        vm.observeProfileResult().observe(this, { error -> showErrorDialog(error) })

        // Creating this after the observers are registered works because LiveData dispatches only
        // once the activity is at least STARTED, which happens after onCreate returns.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        var btn: Button
        btn = findViewById(ViewIds.confirmButton)
        btn.setOnClickListener(this)
    }

    /**
     * The up arrow behaves like back, and the event still reaches super, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The listener is set on ViewIds.confirmButton; the id was read here as buttonConfirm.
            R.id.confirmButton -> {
                // Removes messages from the previous attempt, so fields that now pass don't keep
                // stale errors while the request runs.
                clearFieldErrors()
                // Trimming with it <= ' ' drops spaces and control characters at both ends, so "
                // abc\t" is sent as "abc"; inner spaces remain.
                vm.changePassword(
                    findViewById<TextInputEditText>(ViewIds.oldPasswordInput).text.toString().trim { it <= ' ' },
                    findViewById<TextInputEditText>(ViewIds.newPasswordInput).text.toString().trim { it <= ' ' },
                    findViewById<TextInputEditText>(ViewIds.retypePasswordInput).text.toString().trim { it <= ' ' }
                )
            }
        }
    }

    private fun clearFieldErrors() {
        findViewById<TextInputEditText>(ViewIds.oldPasswordInput).error = null
        findViewById<TextInputEditText>(ViewIds.newPasswordInput).error = null
        findViewById<TextInputEditText>(ViewIds.retypePasswordInput).error = null
    }

    /**
     * Each field's error is assigned even when null, which removes an old message. Focus is
     * requested in field order, so the last field with an error keeps it: with errors on old and
     * retype, retype ends up focused.
     */
    private fun showFieldErrors(state: ChangePaswordViewModel.LocalErrorChangePassword) {
        findViewById<TextInputEditText>(ViewIds.oldPasswordInput).error = state.oldPassword
        if (!state.oldPassword.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.oldPasswordInput).requestFocus()
        }

        findViewById<TextInputEditText>(ViewIds.newPasswordInput).error = state.newPassword
        if (!state.newPassword.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.newPasswordInput).requestFocus()
        }

        findViewById<TextInputEditText>(ViewIds.retypePasswordInput).error = state.retypePassword
        if (!state.retypePassword.isNullOrEmpty()) {
            findViewById<TextInputEditText>(ViewIds.retypePasswordInput).requestFocus()
        }
    }

    /**
     * Driven only by the loading stream; the dialog is created once in onCreate and reused for
     * every request.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * Records a failed analytics event before showing the dialog. The retry button asks the view
     * model to repeat the request, and error.toString() yields the text null when no error object
     * arrives.
     */
    private fun showErrorDialog(error: ErrorMessage2?) {
        val eventName = getString(R.string.ga_konfirmasi_change_password)
        sendFailedClickEventGA(eventName)
        createFailureDialog("Gagal", error.toString())
            .setPositiveButton("ulang") { vm.retryChangePassword() }
            .setNegativeButton("tutup")
            .show()
    }

    /**
     * Finishing happens only through the dialog's button, so the screen stays open until the user
     * closes the dialog.
     */
    private fun showSuccessAndFinish() {
        createSuccessDialog("Berhasil", "Ganti Password berhasil")
            .setPositiveButton("tutup") { finish() }
            .show()
    }
}
