/*
 * Shows a grid of mobile games fetched from a remote list, and opens a detail screen when one is
 * tapped. onCreate builds one reusable call. Its start, finish, success and failure callbacks
 * drive a blocking progress dialog, the full-screen error layout and the swipe-to-refresh control.
 * A swipe, the snackbar retry and an OK return from the detail screen all reload through that same
 * call, which is cancelled in onDestroy. If the detail screen also returns "isRate" as true, a
 * rating dialog appears and rating sends a separate request.
 */
package com.telvilor.main.lanmerix.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.GameAdapter
import app.di3.ViewIds
import app.dialog4.RatingDialog
import app.network2.ErrorMessage2
import api.ApiManager2
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.customview.FullLayoutError
import com.telvilor.main.ui.customview.GridRecyclerView
import com.google.android.material.snackbar.Snackbar
import game.MobileGame
import network.BaseCallback

class LanmeRixActivity : BaseActivity2(), GameAdapter.GameClickListener {
    var adapter: GameAdapter? = null
        private set
    /**
     * Built once in onCreate and kept so every later load reuses the same callbacks; it is null
     * before then.
     */
    var call: BaseCallback<ArrayList<MobileGame>?>? = null
        private set

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, LanmeRixActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_voucher)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setScreenName(resources.getString(R.string.ga_voucher_game))

        // Not cancelable, so the user cannot dismiss it while the list loads; it is dismissed in
        // onFinish as well as in the success and failure callbacks.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)

        call = ApiManager2.ezService
            .gameList
            .toLogoutAware()
            .setOnStart {
                progressDialog.show()
                findViewById<FullLayoutError>(ViewIds.fullLayoutError).hide()
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setRefreshing(false)
                // Disabled during a load so a swipe cannot start a second load on the same call;
                // onFinish enables it again.
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setEnabled(false)
            }
            .setOnFinish {
                progressDialog.dismiss()
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setEnabled(true)
            }
            .setOnSuccess { response: ArrayList<MobileGame>, _: String ->
                progressDialog.dismiss()
                // An empty list is shown as a custom message in the error layout instead of an
                // empty grid.
                if (!response.isEmpty()) {
                    setupRecyclerView(response)
                } else {
                    findViewById<FullLayoutError>(ViewIds.fullLayoutError).errorMessage = ErrorMessage.createCustomError("Maaf. Sementara produk ini belum tersedia\n", 3)
                    findViewById<FullLayoutError>(ViewIds.fullLayoutError).showError()
                }
            }
            .setOnFailure { fail: ErrorMessage2 ->
                progressDialog.dismiss()
                findViewById<FullLayoutError>(ViewIds.fullLayoutError).hide()
                // The message stays until the retry action or a dismissal. Retry reuses the same
                // call and its callbacks.
                val snackbar = Snackbar.make(findViewById(android.R.id.content), fail.toString(), Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") { call?.load() }.show()
            }

        call?.load()

        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener { this.refresh() }
    }

    private fun refresh() {
        // Empties the grid before reloading. The adapter is null until the first non-empty result,
        // so before that nothing is cleared.
        adapter?.setItems(ArrayList())
        call?.load()
    }

    private fun setupRecyclerView(response: ArrayList<MobileGame>) {
        // Each non-empty result creates a new adapter and attaches it, replacing any earlier one.
        adapter = GameAdapter()
        adapter!!.setListener(this)
        val recyclerView = findViewById<GridRecyclerView>(ViewIds.rvLanmeRix)
        recyclerView.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(applicationContext, 3)
        recyclerView.setLayoutManager(gridLayoutManager)
        recyclerView.setAdapter(adapter)
        adapter?.setItems(response)
    }

    override fun onDestroy() {
        super.onDestroy()
        call?.cancel()
    }

    override fun onGameSelected(game: MobileGame?) {
        // Request code 194 links the detail screen's result to onActivityResult, which ignores
        // every other code.
        startActivityForResult(DetailLanmeRixActivity.createIntent(this, game), 194)
        sendSuccessClickEventGA(R.string.ga_voucher_game_list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 194 continues. A cancelled detail screen, for example,
        // leaves the list unchanged.
        if (!(resultCode == RESULT_OK && requestCode == 194)) return

        call?.load()

        // START RATING
        val needRate = data?.extras?.getBoolean("isRate")
        if (needRate == true) {
            RatingDialog(this)
                .setListener(object : RatingDialog.RatingListener {
                    override fun onRate() {
                        // The rating request's result is not observed, and closing the dialog does
                        // nothing.
                        ApiManager2.ezService
                            .giveRatingInApps()
                            .toLogoutAware()
                            .load()
                    }

                    override fun onClose() {
                    }
                })
                .show()
        }
        // FINISH RATING
    }
}
