/*
 * Loads a game's detail from the server and shows one tab per product in a view pager. onCreate
 * reads the game extra, sets the title, and sends a request keyed by the game code. On success
 * with products it stores the detail and builds the pager; otherwise it shows an error view, and a
 * request failure offers a retry snackbar. A child result with RESULT_OK and request code 194 is
 * passed on to this screen's caller before it closes.
 */
package com.telvilor.main.lanmerix.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import game.GameDetail
import game.MobileGame
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import lanmerix.LanmeRixFragment
import kotlinx.android.synthetic.main.activity_detail_game_voucher.*
import network.BaseCallback

class DetailLanmeRixActivity : BaseActivity2() {

    private var game: MobileGame? = null

    private var pendingRequest: BaseCallback<GameDetail>? = null

    private var voucherDetail: GameDetail? = null

    /**
     * Reads voucherDetail once, at construction, so it must be created only after that field is
     * set; later changes to the field do not reach an existing adapter. The page count is the
     * product count, or 0 when the list is null.
     */
    private inner class VoucherPagerAdapter (fm: FragmentManager): FragmentPagerAdapter(fm) {

        private val vouchers = voucherDetail?.getRecentHistory()
        private val products = voucherDetail?.getProducts()

        override fun getCount(): Int = products?.size ?: 0

        /**
         * Every page gets the same game and recent-history list, with only the product differing
         * by position.
         */
        override fun getItem(position: Int): Fragment {
            val product = products?.get(position)
            return LanmeRixFragment.newInstance(game = game,
                    histories = vouchers, product = product)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return products?.get(position)?.getName()
        }
    }

    companion object Launcher {
        fun createIntent(context: Context, game: MobileGame?): Intent {
            return Intent(context, DetailLanmeRixActivity::class.java).apply {
                putExtra("DetailLanmeRixActivity.game", game)
            }
        }
    }

    private fun setupPages(data: GameDetail?) {
        viewPager.adapter = VoucherPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        // The tab bar is shown only with two or more products; with exactly one product the app
        // bar is hidden and that single page shows alone.
        if(data?.getProducts()?.size!! > 1) {
            appBarLayout.visibility = View.VISIBLE
        }
        else {
            appBarLayout.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the child's data intent unchanged, so whatever extras it carries reach this
        // screen's launcher.
        if(resultCode == Activity.RESULT_OK && requestCode == 194) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_game_voucher)
        val bundle = intent.extras
        if(bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        game = bundle.get("DetailLanmeRixActivity.game") as MobileGame
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = game?.name

        // Not cancelable, so the user cannot dismiss it while the detail request runs.
        val progressDialog = ProgressDialog(this).apply {
            setCancelable(false)
            setMessage("Mohon Tunggu")
        }
        val body = GameDetail.buildGameCodeBody(code = game?.code)
        val response = ApiServices.primaryApi.getGameDetail(body)
        pendingRequest = response.toLogoutAware()
                .setOnStart {
                    // Content and error view are hidden while loading, leaving only the dialog
                    // visible.
                    contentLayout.visibility = View.GONE
                    errorView.hide()
                    progressDialog.show()
                }
                .setOnFinish {
                    progressDialog.dismiss()
                    contentLayout.visibility = View.GONE
                }
                .setOnSuccess { data, code ->
                    progressDialog.dismiss()
                    contentLayout.visibility = View.VISIBLE
                    // A null detail or an empty product list is treated as having no vouchers.
                    // Content is made visible and the error view shows a custom message, and the
                    // pager is never set up.
                    if(data?.getProducts().isNullOrEmpty()) {
                        errorView.errorMessage = ErrorMessage.createCustomError(
                                "Maaf. Sementara voucher untuk game ini belum tersedia\n",
                                3)
                        errorView.showError()
                    }
                    else {
                        // Must be assigned before setupPages, because the adapter created there
                        // reads voucherDetail when it is constructed.
                        voucherDetail = data
                        setupPages(data)
                    }
                }
                .setOnFailure { errorMessage ->
                    progressDialog.dismiss()
                    errorView.hide()
                    // The indefinite snackbar stays until acted on. Its Ulang action reruns the
                    // same pendingRequest with the same callbacks, so a retry goes through the
                    // same start and success handling.
                    Snackbar.make(findViewById(android.R.id.content),
                            errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Ulang") {
                                pendingRequest?.load()
                            }.show()
                }
        pendingRequest?.load()
    }
}
