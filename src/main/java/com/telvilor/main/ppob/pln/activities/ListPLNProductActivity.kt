/*
 * Lets the user enter a PLN customer id or meter number, pick a product from a catalog loaded at
 * start, and run an inquiry before moving to InquiryActivity. onCreate sets radio button
 * visibility from AppProfilingManager2 profiling and prefills the id and selected type from intent
 * extras. It also blocks the text-selection action mode on the input, then runs productLoader,
 * whose success saves the catalog through PpobManager and fills a two-column grid.
 * onPrimaryAction, the ProductAdapter listener callback, validates the id, runs the inquiry behind
 * a progress dialog, and on success opens InquiryActivity with request code 932. When that returns
 * RESULT_OK, this screen finishes as well.
 */
package com.telvilor.main.ppob.pln.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.catalog.AppProfilingManager2
import app.catalog.PpobManager
import app.di3.ViewIds
import app.network3.ApiCallback
import app.network3.ApiClient
import app.network3.ResponseCallback
import pln.inquiry.PlnInquiryResult
import app.productlist2.ProductAdapter
import app.util.applyErrorStyle
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.ui.LayoutError
import com.telvilor.main.ui.customview.GridRecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import zaldero.PpobCatalog

class ListPLNProductActivity : BaseActivity2(), ProductAdapter.ProductActionListener, RadioGroup.OnCheckedChangeListener {

    companion object {

        private val ID_EXTRA: String = "ListPLNProductActivity.ID"

        /**
         * The two factories differ only in the type extra. The 2 set here makes onCreate check the
         * tagihan radio button, while createTokenIntent's 1 leaves the default selection.
         */
        fun createPlnIntent(context: Context, id: String): Intent {
            val intent = Intent(context, ListPLNProductActivity::class.java)
            intent.putExtra(ID_EXTRA, id)
            intent.putExtra("HomeListrikFragment.type", 2);
            return intent
        }

        /**
         * onCreate reads the type with a default of 1, so an intent without the type extra behaves
         * like this token intent.
         */
        fun createTokenIntent(context: Context, id: String): Intent {
            val intent = Intent(context, ListPLNProductActivity::class.java)
            intent.putExtra(ID_EXTRA, id)
            intent.putExtra("HomeListrikFragment.type", 1);
            return intent
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 932 is the request code used to start InquiryActivity, which returns RESULT_OK after
            // a successful payment. That result closes this list as well.
            932 -> if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    /**
     * Tagihan hides the token layout and shows the action button, and token does the reverse. Any
     * other checked id leaves both views unchanged.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.radioButtonTagihan -> {
                findViewById<RelativeLayout>(ViewIds.tokenLayout).visibility = View.GONE
                findViewById<Button>(ViewIds.actionButton).visibility = View.VISIBLE
            }
            R.id.radioButtonToken -> {
                findViewById<RelativeLayout>(ViewIds.tokenLayout).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.actionButton).visibility = View.GONE
            }
        }
    }

    /**
     * Held as a field so the Snackbar retry action and onDestroy can reach the same loader
     * instance.
     */
    private var productLoader: ApiCallback<PpobCatalog>? = null
    private var adapter: ProductAdapter? = null
    /**
     * Each inquiry replaces this reference with its new dialog. onDestroy uses it to dismiss a
     * dialog that is still showing.
     */
    private var inquiryDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_list_plnproduct)
        setScreenName(resources.getString(R.string.ga_beli_PLN_token))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)



        // Each radio button is shown only when its profiling object exists and isShown is true. A
        // null profile hides it.
        findViewById<RadioButton>(ViewIds.tokenRadioButton).visibility = if(AppProfilingManager2.getTokenListrikProfiling() != null && AppProfilingManager2.getTokenListrikProfiling()!!.isShown) View.VISIBLE else View.GONE
        findViewById<RadioButton>(ViewIds.tagihanRadioButton).visibility = if(AppProfilingManager2.getTagihanListrikProfiling() == null || !AppProfilingManager2.getTagihanListrikProfiling()!!.isShown) View.GONE else View.VISIBLE

        findViewById<RadioGroup>(ViewIds.productTypeGroup).setOnCheckedChangeListener(this)


        val bundle = intent.extras
        if (bundle != null) {

            // Falls back to an empty string when no id extra was passed.
            findViewById<TextInputEditText>(ViewIds.customerIdInput).setText(bundle.getString(ID_EXTRA, ""))

            val type = bundle.getInt("HomeListrikFragment.type",1)
            // The group listener is registered above, so checking this button also runs
            // onCheckedChanged and swaps the token layout for the action button.
            if (type == 2) {
                findViewById<RadioButton>(ViewIds.tagihanRadioButton).isChecked = true
            }
        }

        // Because onCreateActionMode returns false, the selection action mode never starts. This
        // means the cut, copy and paste bar does not appear for the customer id input.
        val callBack = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
              return false
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false;
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode) {

            }

        }
        findViewById<TextInputEditText>(ViewIds.customerIdInput).customSelectionActionModeCallback = callBack

        adapter = ProductAdapter()
        adapter?.setListener(this)

        findViewById<GridRecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        // Products are laid out in a grid two columns wide.
        findViewById<GridRecyclerView>(ViewIds.historyList).layoutManager = GridLayoutManager(this, 2)

        findViewById<GridRecyclerView>(ViewIds.historyList).adapter = adapter

        // The onStart handler shows the progress view and hides the error layout, and the onFinish
        // handler hides the progress view. On failure, an indefinite Snackbar offers "Ulang",
        // which calls execute() again on this same loader.
        productLoader = ApiCallback(ApiClient.getPPOBService().plnProduct)
            .onStart {
                findViewById<View>(ViewIds.progressView)?.visibility = View.VISIBLE
                findViewById<LayoutError>(ViewIds.errorLayout)?.hide()
            }.onFinish {
                findViewById<View>(ViewIds.progressView)?.visibility = View.GONE
            }.onSuccess { result, message, errorCode ->
                PpobManager.saveCatalog(result)
                adapter?.setProducts(result.productList)
            }.onFailure {
                Snackbar.make(findViewById<View>(android.R.id.content), it.toString(), Snackbar.LENGTH_INDEFINITE).apply {
                    setAction("Ulang") {
                        productLoader?.execute()
                    }
                    applyErrorStyle(this)
                }.show()
            }
        productLoader?.execute()

        findViewById<GridRecyclerView>(ViewIds.historyList).adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the catalog load if it is still pending and dismisses any inquiry dialog that is
        // still showing.
        productLoader?.cancel()
        inquiryDialog?.dismiss()
    }

    override fun onPrimaryAction(product: Product?) {
        // The predicate trims spaces and control characters from both ends. For example, "
        // 12345678901\n" becomes "12345678901" before the checks below.
        val customerId = findViewById<TextInputEditText>(ViewIds.customerIdInput).text.toString().trim { it <= ' ' }

        if (customerId.isEmpty()) {
            findViewById<TextInputEditText>(ViewIds.customerIdInput).error = "Tidak boleh kosong"
            findViewById<TextInputEditText>(ViewIds.customerIdInput).requestFocus()
            return
        }

        // Only the length is checked here, so any input of 11 or more characters passes, whatever
        // it contains.
        if (customerId.length < 11) {
            findViewById<TextInputEditText>(ViewIds.customerIdInput).error = "Id Pelanggan atau No Meteran Anda Kurang dari 11 Digit"
            findViewById<TextInputEditText>(ViewIds.customerIdInput).requestFocus()
            return
        }

        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)
        inquiryDialog = progressDialog

        // The length alone decides the request kind. Exactly 12 characters, such as
        // "123456789012", marks a token inquiry; 11 or 13 and more characters do not.
        val isToken = (customerId.length == 12)

        // reload() starts the call. onStart shows the non-cancelable dialog, and onCanceled,
        // onError and onSuccess each dismiss it, so no outcome leaves it showing.
        ResponseCallback(ApiClient.getPPOBService().plnInquiry(PlnInquiryResult.createRequest(customerId, product, isToken)), object : ResponseCallback.ResultListener<PlnInquiryResult> {
            override fun onCanceled() {
                progressDialog.dismiss()
            }

            override fun onError(errorMessage: ErrorMessage) {
                progressDialog.dismiss()
                Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG).apply {
                    applyErrorStyle(this).show()
                }
            }

            override fun onStart() {
                progressDialog.show()
            }

            override fun onSuccess(result: PlnInquiryResult, errorId: String, errorCode: Int?) {

                progressDialog.dismiss()
                // The dialog is dismissed first, then this check stops a destroyed activity from
                // starting InquiryActivity.
                if (isDestroyed) return
                startActivityForResult(InquiryActivity.createIntent(EzeelinkApplication.getInstance(), product, result), 932)
            }
        }).reload()

    }

    /**
     * Secondary product actions from the adapter are ignored on this screen.
     */
    override fun onSecondaryAction(product: Product?) {
    }
}
