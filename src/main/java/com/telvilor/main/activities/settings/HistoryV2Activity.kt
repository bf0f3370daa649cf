/*
 * Shows the user's transaction history grouped by month in a RecyclerView, with HistoryViewModel
 * supplying data through LiveData and the activity reacting to adapter callbacks. onCreate sets up
 * the list, attaches observers for loading, empty, month-list, error and per-month history
 * streams, and then calls vm.loadHistory(). When the month list arrives, the first month's details
 * are requested at once, and each detail result is filed in the adapter under vm.selectedMonth.
 * Tapping a transaction opens a detail screen chosen by item type and status, and tapping a month
 * with no loaded entries requests that month.
 */
package com.telvilor.main.activities.settings

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter2.MonthHistoryAdapter
import app.viewmodel.HistoryViewModel
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.activities.v2.PaymentDetailV2Activity
import com.telvilor.main.dranoto.activities.DranoToHistoryActivity
import com.telvilor.main.lanmerix.activities.LanmeRixHistoryActivity
import com.telvilor.main.loyalty.DetailLoyaltyTransactionActivity
import com.telvilor.main.model.MonthHistory
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_history_v2.*

class HistoryV2Activity : BaseActivity2(), MonthHistoryAdapter.MonthHistoryActionListener {
    companion object {
        /**
         * An extension on the activity declared in the companion lets HistoryScrollListener in the
         * same module reach the private vm without exposing the field.
         */
        internal fun HistoryV2Activity.getViewModel() = vm
    }

    lateinit var adapterMonthHistory : MonthHistoryAdapter
    private lateinit var vm: HistoryViewModel
    // Stays true until the first month list is delivered; it decides whether a load shows the
    // full-screen loadingView or only the small progressBar.
    private var isInitialLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_v2)
        setScreenName(getString(R.string.ga_master_history))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapterMonthHistory = MonthHistoryAdapter()
        adapterMonthHistory.setActionListener(this)

        // Tells RecyclerView that adapter changes do not alter the list's own size, so content
        // updates need no re-layout of the parent.
        historyList
                .setHasFixedSize(true)
        historyList
                .layoutManager = LinearLayoutManager(
                this
        )
        historyList
                .addItemDecoration(
                DividerItemDecoration(
                    this,
                    DividerItemDecoration.VERTICAL
                )
        )

        historyList
                .adapter = adapterMonthHistory

        // The ViewModel is scoped to this activity, so it survives configuration changes, and
        // every observer below is bound to this activity's lifecycle.
        vm = ViewModelProviders.of(this).get(HistoryViewModel::class.java).apply {
            observeLoading()
                .observe(this@HistoryV2Activity, {
                    if (isInitialLoad) {
                        // On the first load the whole content area is hidden behind loadingView;
                        // on later loads the list stays visible and only progressBar shows.
                        contentLayout?.isVisible = false
                        progressBar?.isVisible = false
                        loadingView?.isVisible = true
                    }
                    else {
                        progressBar?.isVisible = true
                        loadingView?.isVisible = false
                    }

                    emptyText?.isVisible = false

                    // During any load, the swipe spinner is stopped and the swipe gesture is
                    // disabled.
                    swipeRefresh?.isRefreshing = false
                    swipeRefresh?.isEnabled = false
                }
            )

            // The emitted value is not read; any emission clears both loading indicators and keeps
            // swipe disabled.
            observeEmptyFlag()
                .observe(this@HistoryV2Activity, {
                    swipeRefresh?.isEnabled = false
                    progressBar?.isVisible = false
                    loadingView?.isVisible = false
                }
            )

            observeMonthHistory()
                .observe(this@HistoryV2Activity, {
                    // After the first month list, later loads use the small progressBar instead of
                    // the full-screen view.
                    isInitialLoad = false

                    contentLayout?.isVisible = true

                    // For a non-empty list, the adapter gets the months and the entry at index 0
                    // is fetched at page 0, so the top month starts loading its details without a
                    // tap.
                    if (!it.isEmpty()) {
                        adapterMonthHistory.setMonthHistories(it)

                        // langsung load detail
                        val first = it[0]

                        // This resolves to the ViewModel's loadHistoryByMonth because the call
                        // sits inside apply on the ViewModel.
                        loadHistoryByMonth(first.month, first.year, 0)

                        emptyText?.isVisible = false
                        historyList?.isVisible = true
                    }
                    else {
                        historyList?.isVisible = false
                        emptyText?.isVisible = true
                    }
                }
            )

            // Each emission is shown as an indefinite snackbar containing the value's toString();
            // its action calls reloadCurrentPage to retry.
            observeProfileResult()
                .observe(this@HistoryV2Activity, { error ->
                    val snackbar = Snackbar.make(
                            findViewById(android.R.id.content),
                            error.toString(),
                            Snackbar.LENGTH_INDEFINITE
                    )

                    snackbar.setAction(
                            "Ulang"
                    ) {
                        vm.reloadCurrentPage()
                    }

                    snackbar.show()
                }
            )

            observeHistory().observe(
                    this@HistoryV2Activity, {
                        // Results are stored under vm.selectedMonth when they arrive, so
                        // selectedMonth must still name the requested page at that moment.
                        adapterMonthHistory.updateHistories(
                                vm.selectedMonth,
                                it
                        )
                    }
            )
        }

        // The first load starts only after every observer is attached.
        vm.loadHistory()

        // Adds HistoryScrollListener, which asks the ViewModel for more data as the list is
        // scrolled.
        historyList.addOnScrollListener(
            HistoryScrollListener(
                this,
                historyList.layoutManager
            )
        )

        swipeRefresh.setOnRefreshListener {
            // The adapter is cleared before loadFirstPage, so old months are gone until the month
            // observer refills the list.
            adapterMonthHistory.setMonthHistories(ArrayList())
            vm.loadFirstPage()
        }
    }

    override fun onTransactionClicked(
        id: String?,
        statusId: Int?
    ) {
        // Status 7 or 9 opens the PPOB payment detail; any other status, including null, opens
        // TransactionDetailActivity. Both branches log the same analytics event.
        if (statusId == 7 || statusId == 9) {
            startActivity(
                    PaymentDetailV2Activity.createPpobIntent(
                            applicationContext,
                            id,
                            statusId
                    )
            )

            sendSuccessClickEventGA(R.string.ga_master_history_detail)
        }
        else {
            startActivity(
                    TransactionDetailActivity.getIntent(
                            applicationContext,
                            id,
                            statusId
                    )
            )

            sendSuccessClickEventGA(R.string.ga_master_history_detail)
        }
    }

    override fun onMonthClicked(
        history: MonthHistory?,
        month: Int?,
        year: Int?,
        page: Int
    ) {
        // A request is made only when the tapped month has no loaded histories, with a null
        // history counting as empty, so expanding an already filled month does not fetch again.
        if (history?.histories.isNullOrEmpty()) {
            vm.loadHistoryByMonth(month, year, page)
        }
    }

    override fun onLanmeRixClicked(
        id: String?,
        statusId: Int?
    ) {
        // Uses the same status split as onTransactionClicked, with the LanmeRix detail screens.
        if (statusId == 7 || statusId == 9) {
            startActivity(
                    PaymentDetailV2Activity.createLanmeRixIntent(
                            applicationContext,
                            id,
                            statusId
                    )
            )

            sendSuccessClickEventGA(R.string.ga_master_history_detail)
        }
        else {
            startActivity(
                    LanmeRixHistoryActivity.createIntentWithStatus(
                            applicationContext,
                            id,
                            statusId
                    )
            )

            sendSuccessClickEventGA(R.string.ga_master_history_detail)
        }
    }

    override fun onLoyaltyClicked(id: String?) {
        startActivity(
            DetailLoyaltyTransactionActivity.createIntentById(
                    applicationContext,
                    id
            )
        )

        sendSuccessClickEventGA(R.string.ga_master_history_detail)
    }

    override fun onDranoToClicked(
        id: String?,
        statusId: Int?
    ) {
        // Uses the same status split as onTransactionClicked, with the DranoTo detail screens.
        if (statusId == 7 || statusId == 9) {
           startActivity(
                   PaymentDetailV2Activity.createDranoToIntent(
                           applicationContext,
                           id,
                           statusId
                   )
           )

            sendSuccessClickEventGA(R.string.ga_master_history_detail)
        }
        else {
            startActivity(
                    DranoToHistoryActivity.createIntentStatus(
                            applicationContext,
                            id,
                            statusId
                    )
            )

            sendSuccessClickEventGA(R.string.ga_master_history_detail)
        }
    }
}
