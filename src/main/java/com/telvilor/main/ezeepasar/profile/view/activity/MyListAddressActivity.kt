/*
 * Lists the user's saved addresses and lets them add, edit or delete entries through
 * AddressViewModel. The list loads in onCreate and reloads after a successful delete or when
 * EditAddressActivity returns RESULT_OK for request code 1308. onAddressSelected leads to a delete
 * confirmation and onAddressRemoved to the edit screen. The list load and the delete each report
 * loading and errors into the same dialog and snackbar.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account2.AddressViewModel
import app.activity.BaseActivity
import app.adapter4.AddressAdapter
import app.databinding.AddressListBinding
import app.model2.Address2
import app.network2.ErrorMessage2
import app.ui.dialog.ConfirmDialogFragment
import logging.logd
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import com.telvilor.main.ezeepasar.delivery.view.activity.EditAddressActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyListAddressActivity : BaseActivity(), View.OnClickListener, AddressAdapter.AddressListener {

    private val viewModel by viewModel<AddressViewModel>()

    private val binding by lazy {
        AddressListBinding.inflate(LayoutInflater.from(this))
    }

    private val addressAdapter = AddressAdapter()

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setToolbar(binding.toolbar)

        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.loading.observe(this) { onLoadingChanged(it) }
        viewModel.errorMessage.observe(this) { onErrorMessage(it) }
        viewModel.addressList.observe(this) { onAddressesLoaded(it) }
        viewModel.deleteLoading.observe(this) { onSecondaryLoadingChanged(it) }
        viewModel.deleteError.observe(this) { onSecondaryErrorMessage(it) }
        // deleteSuccess carries no value (Void?). It only triggers a fresh load, so the removed
        // entry drops out of the list.
        viewModel.deleteSuccess.observe(this) { onRefreshRequested(it) }

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = addressAdapter
        // Registers this activity for the adapter's AddressListener callbacks handled below.
        addressAdapter.listener = this

        binding.buttonAddAddressEmpty.setOnClickListener(this)
        binding.buttonAddAddress.setOnClickListener(this)

        // This is the only load on creation. Later refreshes come from delete success and edit
        // results, not from onResume.
        viewModel.loadAddresses()
    }

    private fun onLoadingChanged(loading: Boolean) {
        logd(loading.toString())
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun onErrorMessage(message: ErrorMessage2) {
        showErrorSnackbar(Snackbar.make(binding.root, message.toString(), Snackbar.LENGTH_SHORT))
    }

    private fun onAddressesLoaded(addresses: ArrayList<Address2>) {
        addressAdapter.addresses = addresses
        logd(Gson().toJson(addresses))
        logd(addresses.toString())
    }

    /**
     * Uses the same progressDialog as onLoadingChanged, so both the list load and the delete show
     * or hide one dialog.
     */
    private fun onSecondaryLoadingChanged(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun onSecondaryErrorMessage(message: ErrorMessage2) {
        showErrorSnackbar(Snackbar.make(binding.root, message.toString(), Snackbar.LENGTH_SHORT))
    }

    private fun onRefreshRequested(v: Void?) {
        viewModel.loadAddresses()
    }

    /**
     * Without an address the intent gets id 0. With one it gets that address's addressId.
     */
    fun openEditAddress(address: Address2? = null) {
        // 1308 is the request code checked in onActivityResult
        startActivityForResult(
            EditAddressActivity.createIntent(address?.addressId ?: 0, applicationContext),
            1308
        )
    }

    /**
     * Both add buttons open an empty edit screen. A null view or any other view is ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.buttonAddAddress -> openEditAddress()
            binding.buttonAddAddressEmpty -> openEditAddress()
        }
    }

    override fun onAddressSelected(address: Address2) {
        // The delete runs only after the user confirms. Dismissing the dialog leaves the address
        // untouched.
        ConfirmDialogFragment().setListener(object : ConfirmDialogFragment.Listener {
            override fun onConfirm() {
                viewModel.deleteAddress(address)
            }
        }).show(supportFragmentManager, "DeleteAddressDialog")
    }

    override fun onAddressRemoved(address: Address2) {
        openEditAddress(address)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logd("onActivityResult " + resultCode.toString())
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits and other request codes leave the current list as it is. super runs
        // first so the base handling still sees every result.
        when {
            resultCode == Activity.RESULT_OK && requestCode == 1308 -> {
                logd("Masuk Edit")
                viewModel.loadAddresses()
            }
        }
    }
}
