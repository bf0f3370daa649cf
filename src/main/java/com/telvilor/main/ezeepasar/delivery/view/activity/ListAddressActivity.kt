/*
 * Shows the user's saved addresses in a vertical list and hands a chosen address back to the
 * calling activity. The view model is built from the selected address and address list passed as
 * intent extras. onCreate wires its LiveData to handlers that fill the adapter, switch between the
 * empty and non-empty layouts, show a progress dialog and show error snackbars. Adding or editing
 * goes through EditAddressActivity, started for a result, and an OK result or a finished delete
 * reloads the list. Picking an address and pressing back both set RESULT_OK with the address under
 * KEY_SET_ADDRESS.
 */
package com.telvilor.main.ezeepasar.delivery.view.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseActivity
import app.address.AddressListViewModel
import app.databinding.ListAddressBinding
import app.model2.Address2
import app.network2.ErrorMessage2
import app.ui.adapter.AddressAdapter
import app.ui.dialog.ConfirmDialogFragment
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ListAddressActivity : BaseActivity(), AddressAdapter.AddressActionListener, View.OnClickListener{

    companion object {
        /**
         * Request code that onActivityResult checks to recognise results from the edit screen.
         */
        private const val REQUEST_EDIT_ADDRESS = 1308

        private const val KEY_SELECTED_ADDRESS = "ListAddressActivity.SELECTED.ADDRESS"
        private const val KEY_ADDRESS = "ListAddressActivity.ADDRESS"
        /**
         * Public so the caller can read the returned address from the result Intent.
         */
        const val KEY_SET_ADDRESS = "ListAddressActivity.SET.ADDRESS"

        /**
         * Both extras are read back with getSerializableExtra when the viewModel delegate first
         * runs.
         */
        fun createIntent(context: Context, selectedAddress : Address2, address: ArrayList<Address2>): Intent {
            val intent = Intent(context, ListAddressActivity::class.java)
            intent.putExtra(KEY_SELECTED_ADDRESS, selectedAddress)
            intent.putExtra(KEY_ADDRESS, address)
            return intent
        }

    }

    /**
     * Koin passes the two extras to the view model in this order; the lambda runs on first access,
     * which happens in onCreate once the intent is available.
     */
    private val viewModel by viewModel<AddressListViewModel> {
        parametersOf(intent.getSerializableExtra(KEY_SELECTED_ADDRESS), intent.getSerializableExtra(KEY_ADDRESS) )
    }

    /**
     * Lazy, so inflation waits until onCreate first touches binding in setContentView.
     */
    private val binding by lazy {
        ListAddressBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Keeps the adapter's selectedAddress in step with the view model's selection.
     */
    private fun onSelectedAddressChanged(address: Address2?) {
        Logger.log("selected address null == ${address == null}")
        adapter.selectedAddress = address
    }

    /**
     * Assigned in onCreate before any observer is registered, so the show and dismiss calls in the
     * handlers find it initialised.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Driven by the list loading flag; onLoadingChanged drives the same dialog from the delete
     * loading flag, so whichever turns false dismisses it.
     */
    private fun onProgressVisibilityChanged(visible: Boolean) {
        if(visible) progressDialog.show()
        else progressDialog.dismiss()
    }

    private fun onErrorShown(error: ErrorMessage2) {
        val snackbar = Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT)
        showErrorSnackbar(snackbar)
    }

    /**
     * Exactly one of the two layouts is visible: an empty list shows emptyAddressLayout and hides
     * notEmptyAddress, and any non-empty list does the reverse.
     */
    private fun onAddressesLoaded(addresses: ArrayList<Address2>) {
        adapter.addresses = addresses

        if(addresses.isEmpty()) {
            binding.emptyAddressLayout.visibility = View.VISIBLE
            binding.notEmptyAddress.visibility = View.GONE
        } else {
            binding.emptyAddressLayout.visibility = View.GONE
            binding.notEmptyAddress.visibility = View.VISIBLE
        }
    }

    private val adapter = AddressAdapter()


    private fun onLoadingChanged(loading: Boolean) {
        if(loading) progressDialog.show()
        else  progressDialog.dismiss()
    }

    private fun onFailureShown(error: ErrorMessage2) {
        val snackbar = Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT)
        showErrorSnackbar(snackbar)
    }

    /**
     * Fired by deleteSuccess; the Void payload is ignored and the list is reloaded so the deleted
     * address disappears.
     */
    private fun onRefreshRequested(void: Void?) {
        viewModel.refreshAddresses()
    }

    /**
     * Passes addressId 0 when address is null, as both buttons in onClick do; the result comes
     * back in onActivityResult under REQUEST_EDIT_ADDRESS.
     */
    fun openEditAddress(address: Address2? = null) {
        startActivityForResult(EditAddressActivity.createIntent( address?.addressId ?:0, applicationContext), REQUEST_EDIT_ADDRESS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Create progressDialog
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        // Observe
        viewModel.selectedAddress.observe(this, ::onSelectedAddressChanged)
        viewModel.loading.observe(this, ::onProgressVisibilityChanged)
        viewModel.errorMessage.observe(this, ::onErrorShown)
        viewModel.listAddress.observe(this, ::onAddressesLoaded)

        viewModel.deleteLoading.observe(this, ::onLoadingChanged)
        viewModel.deleteError.observe(this, ::onFailureShown)
        viewModel.deleteSuccess.observe(this, ::onRefreshRequested)

        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter.listener = this


        binding.button.setOnClickListener(this)
        binding.buttonAddAddress.setOnClickListener(this)

        // Initial load; the results arrive through the listAddress and loading observers.
        viewModel.refreshAddresses()
    }

    /**
     * Records the choice in the view model, then returns it at once with RESULT_OK and closes the
     * screen.
     */
    override fun onSelect(address: Address2) {
        viewModel.setSelectedAddress(address)
        // Send address back to parent activity
        val data = Intent()
        data.putExtra(KEY_SET_ADDRESS, address)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onEdit(address: Address2) {
        val dialogFragment = ConfirmDialogFragment()
        dialogFragment.setListener(object : ConfirmDialogFragment.Listener {
            override fun onConfirm() {
                viewModel.requestDelete(address)
            }

        }).show(supportFragmentManager, "DeleteAddressDialog")

    }

    override fun onDelete(address: Address2) {
        openEditAddress(address)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("onActivityResult $resultCode")
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the edit request reloads; a cancelled edit leaves the list as it
        // is.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_EDIT_ADDRESS) {
                Logger.log("Masuk Edit")
                viewModel.refreshAddresses()
            }
        }
    }

    /**
     * The result is set before super.onBackPressed finishes the activity; the extra holds whatever
     * the view model has selected, which can be null.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra(KEY_SET_ADDRESS, viewModel.selectedAddress.value)
        setResult(Activity.RESULT_OK, data)
        Logger.log(Gson().toJson(viewModel.selectedAddress.value))
        super.onBackPressed()
    }

    /**
     * Both buttons open the edit screen without an address.
     */
    override fun onClick(view: View?) {
        when (view) {
            binding.button -> {
                openEditAddress()
            }
            binding.buttonAddAddress -> {
                openEditAddress()
            }
        }
    }


}
