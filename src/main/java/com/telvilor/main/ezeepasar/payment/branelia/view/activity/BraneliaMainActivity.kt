/*
 * Shows a card panel and a transaction-history list, both fed by one history view model whose
 * LiveData streams are each bound to one observer field in onCreate. onCreate registers the
 * observers, wires the adapter, the card view and the see-all button to this activity as listener,
 * then starts fetchHistory and fetchBranelia. Tapping a history row asks the view model for its
 * detail; while that loads, a modal progress dialog is shown, and the loaded transfer opens the
 * detail screen. A refresh from the card view reloads only the card, not the history.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import app.ui.adapter2.HistoryAdapter
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.activity.BaseActivity
import com.telvilor.main.R
import com.telvilor.main.ezeepasar.home.view.customeview.BraneliaView
import com.telvilor.main.branelia.activities.HistoryDetailBraneliaActivity
import com.telvilor.main.branelia.activities.SettingBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.make
import com.google.gson.Gson
import app.databinding.BraneliaMainBinding
import logging.Logger
import app.model.Card
import app.model.TransactionHistory
import app.model.TransferTransaction
import network.ErrorMessage
import org.koin.androidx.viewmodel.ViewModelOwner
import resolver.resolveViewModel
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import app.welnelia.BraneliaHistoryViewModel

class BraneliaMainActivity : BaseActivity(),
    View.OnClickListener,
    HistoryAdapter.OnHistoryClickListener,
    BraneliaView.BraneliaListener {

    private lateinit var progressDialog: ProgressDialog

    /**
     * Resolved through Koin on first use, with this activity as the owner. No lock is taken, and
     * every caller here runs on the main thread, either in lifecycle methods or in LiveData and
     * click callbacks.
     */
    private val vm by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(this, null, { ViewModelOwner.from(this) }, BraneliaHistoryViewModel::class, null)
    }

    private val binding by lazy {
        BraneliaMainBinding.inflate(LayoutInflater.from(this))
    }

    private val adapter = HistoryAdapter()

    // region callback
    private val onBraneliaChanged = Observer<Card?> {
        it?.let { binding.braneliaView.setBranelia(it) }
    }

    private val onBraneliaLoading = Observer<Boolean> {
        binding.braneliaView.setLoading(it)
    }

    private val onBraneliaError = Observer<ErrorMessage?> {
        it?.let { binding.braneliaView.setError(it) }
    }

    private val onHistoryLoading = Observer<Boolean> {
        binding.shimmerPlaceholder.root.isVisible = it
    }

    /**
     * The snackbar stays up until it is dismissed. Its action runs fetchHistory again, which feeds
     * the same loading, error and history streams observed here.
     */
    private val onHistoryError = Observer<ErrorMessage> {
        Logger.log(it.toString())
        val snackbar = make(binding.root, it.toString(), Snackbar.LENGTH_INDEFINITE)
            .setAction("Ulang") {
                vm.fetchHistory()
            }
        snackbar.showErrorSnackbar()
    }

    /**
     * An empty list shows the empty-history layout and hides the top divider without touching the
     * adapter. A non-empty list replaces the adapter items and reveals the list. For example,
     * three entries give three rows and hide the empty layout.
     */
    private val onHistoryLoaded = Observer<ArrayList<TransactionHistory>> {
        if (it.isEmpty()) {
            binding.linearLayoutEmptyHistory.visibility = View.VISIBLE
            binding.viewLineTop.visibility = View.GONE
        } else {
            adapter.setItems(it)
            binding.recyclerView.visibility = View.VISIBLE
            binding.linearLayoutEmptyHistory.visibility = View.GONE
            binding.viewLineTop.visibility = View.VISIBLE
        }
        Logger.log(Gson().toJson(it))
    }

    private val onDetailLoading = Observer<Boolean> {
        setProgressVisible(it)
    }

    private val onDetailError = Observer<ErrorMessage> {
        make(binding.root, it.toString(), Snackbar.LENGTH_INDEFINITE).showErrorSnackbar()
    }

    /**
     * Each detail value published by the view model starts a new detail activity, with that
     * transfer packed into the intent.
     */
    private val onHistoryDetail = Observer<TransferTransaction> {
        startActivity(HistoryDetailBraneliaActivity.createHistoryIntent(this, it))
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // This must be assigned before loadingDetail is observed, because onDetailLoading calls
        // setProgressVisible, which reads this lateinit field.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The observers are bound to this activity's lifecycle, so they receive values only while
        // it is started and are removed when it is destroyed.
        vm.branelia.observe(this, onBraneliaChanged)
        vm.loadingBranelia.observe(this, onBraneliaLoading)
        vm.errorBranelia.observe(this, onBraneliaError)
        vm.loadingHistory.observe(this, onHistoryLoading)
        vm.errorHistory.observe(this, onHistoryError)
        vm.history.observe(this, onHistoryLoaded)
        vm.loadingDetail.observe(this, onDetailLoading)
        vm.errorDetail.observe(this, onDetailError)
        vm.historyDetail.observe(this, onHistoryDetail)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)

        adapter.setListener(this)
        binding.braneliaView.setListener(this)
        binding.buttonSeeAll.setOnClickListener(this)

        vm.fetchHistory()
        vm.fetchBranelia()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_history_branelia, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_branelia_settings) {
            startActivity(Intent(this, SettingBraneliaActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible) progressDialog.show() else progressDialog.dismiss()
    }

    override fun onRefresh() {
        vm.fetchBranelia()
    }

    override fun onDetailClick() {

    }

    override fun onActivateClick() {

    }

    override fun onTopUpClick() {
        startActivity(Intent(applicationContext, TopUpBraneliaActivity::class.java))
    }

    /**
     * This only requests the detail. Navigation happens later in onHistoryDetail, once the view
     * model publishes the result.
     */
    override fun onHistoryClick(braneliaHistory: TransactionHistory) {
        vm.fetchHistoryDetail(braneliaHistory)
    }

    override fun onClick(view: View?) {
        if (view == binding.buttonSeeAll) {
            startActivity(Intent(applicationContext, HistoryBraneliaActivity::class.java))
        }
    }
}
