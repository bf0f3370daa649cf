/*
 * Shows a transaction history list that the user filters by period and by transaction type. The
 * period is picked in a SortDialogFragment, whose choice returns through onSortSelected; the type
 * is picked with three toggle buttons. Both filters are pushed to the view model. Its LiveData
 * drives the period field text, the checked button, a shimmer while loading, and either the list
 * or the empty state. Tapping a row asks the view model for that row's detail; each detail it
 * emits opens HistoryDetailBraneliaActivity, with a progress dialog shown while the detail loads.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.HistoryBinding
import app.welnelia.HistoryViewModel
import app.model.FilterPeriod
import app.model.FilterTransactionType
import app.model.TransactionHistory
import app.ui.adapter2.HistoryAdapter as HistoryBraneliaAdapter
import app.ui.dialog2.SortDialogFragment
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import com.telvilor.main.branelia.activities.HistoryDetailBraneliaActivity
import com.google.android.material.snackbar.Snackbar
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryBraneliaActivity : BaseActivity(), View.OnClickListener, HistoryBraneliaAdapter.OnHistoryClickListener,
    SortDialogFragment.SortListener {

    private val viewModel: HistoryViewModel by viewModel()
    private val binding by lazy { HistoryBinding.inflate(LayoutInflater.from(this)) }
    private lateinit var progressDialog: ProgressDialog

    /**
     * Created along with the activity; in onCreate it is attached to the RecyclerView and given
     * this activity as its click listener.
     */
    private val adapter: HistoryBraneliaAdapter = HistoryBraneliaAdapter()

    private fun setProgressVisible(isVisible: Boolean) {
        if (isVisible)
            progressDialog.show()
        else
            progressDialog.dismiss()
    }

    override fun onSortSelected(filterPeriodHistory: FilterPeriod) {
        viewModel.setPeriod(filterPeriodHistory)
    }

    override fun onClick(view: View) {
        Logger.log("click")
        view.apply {
            when (view) {
                // Falls back to FilterPeriod.createDefault() when no period has been emitted yet. The chosen
                // period comes back through onSortSelected.
                binding.editText -> SortDialogFragment(viewModel.period.value ?: FilterPeriod.createDefault())
                    .setListener(this@HistoryBraneliaActivity)
                    .show(supportFragmentManager, "")
                binding.buttonAll -> viewModel.setType(FilterTransactionType.createAll())
                binding.buttonPayment -> viewModel.setType(FilterTransactionType.createPayment())
                binding.buttonTopUp -> viewModel.setType(FilterTransactionType.createTopUp())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Assigned before the loadingDetail observer is registered, because setProgressVisible
        // reads this lateinit field.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.period.observe(this) {
            binding.editText.setText(it.name)
        }

        // Listeners are detached while the checked button is updated
        viewModel.type.observe(this) {
            binding.buttonAll.setOnClickListener(null)
            binding.buttonPayment.setOnClickListener(null)
            binding.buttonTopUp.setOnClickListener(null)
            // Maps type ids 0, 102 and 105 to the All, Payment and Top Up buttons; any other id
            // leaves the checked button unchanged.
            when(it.id){
                0  -> binding.layoutButton.check(binding.buttonAll.id)
                102  -> binding.layoutButton.check(binding.buttonPayment.id)
                105  -> binding.layoutButton.check(binding.buttonTopUp.id)
            }
            // Re-attached on every emission, so the buttons respond to clicks again after the
            // check.
            binding.buttonAll.setOnClickListener(this)
            binding.buttonPayment.setOnClickListener(this)
            binding.buttonTopUp.setOnClickListener(this)
        }

        viewModel.loading.observe(this) {
            // List loading uses this shimmer, while detail loading uses the progress dialog
            // instead.
            binding.shimmerLoading.root.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.error.observe(this) {
            Snackbar.make(
                binding.root,
                it.toString(),
                Snackbar.LENGTH_INDEFINITE
            ).setAction("Ulang") { viewModel.fetchHistory() }.showErrorSnackbar()
        }

        viewModel.history.observe(this) {
            adapter.setItems(it)
            // An empty list shows the empty layout and hides the RecyclerView; a non-empty list
            // does the reverse.
            binding.layoutEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            binding.recyclerView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        viewModel.loadingDetail.observe(this) {
            setProgressVisible(it)
        }

        viewModel.errorDetail.observe(this) {
            Snackbar.make(
                binding.root,
                it.toString(),
                Snackbar.LENGTH_INDEFINITE
            ).showErrorSnackbar()
        }

        viewModel.historyDetail.observe(this) {
            // Each detail emission starts a new detail screen.
            startActivity(HistoryDetailBraneliaActivity.createHistoryIntent(this, it))
        }

        binding.recyclerView.adapter = adapter
        adapter.setListener(this)
        // These are the initial listeners; the type observer also re-attaches the three button
        // listeners on each emission.
        binding.editText.setOnClickListener(this)
        binding.buttonAll.setOnClickListener(this)
        binding.buttonPayment.setOnClickListener(this)
        binding.buttonTopUp.setOnClickListener(this)
    }

    override fun onHistoryClick(braneliaHistory: TransactionHistory) {
        viewModel.fetchHistoryDetail(braneliaHistory)
    }
}
