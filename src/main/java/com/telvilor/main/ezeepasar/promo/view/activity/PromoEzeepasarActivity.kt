/*
 * Lets the user pick or type a promo code during checkout and returns the chosen PromoSummary to
 * the caller as an activity result under "SUCCESS.USE.PROMO". The launching intent's summary,
 * address, expedisi and payment ids become the view model's Koin parameters. Typed text is
 * debounced and triggers a promo search, and the use button or a promo's info action applies a
 * code. The view model's result, or a PromoSummary returned by the detail screen, is set as the
 * result before finishing.
 */
package com.telvilor.main.ezeepasar.promo.view.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.adapter5.PromoAdapter
import app.adapter5.PromoAdapter.PromoListener
import app.databinding.ActivityPromoEzeepasarBinding
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import app.util.showSuccessSnackbar
import model2.Promo
import model2.PromoSummary
import promo.PromoViewModel
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PromoEzeepasarActivity : BaseActivity(), PromoListener {

    private lateinit var progressDialog : ProgressDialog

    private var promoInputDisposable: Disposable? = null

    private val viewModel: PromoViewModel by viewModel {
        // The defaults 0, 0 and -1 are what the view model gets when an extra is missing or was
        // stored as null.
        val summary                 = intent.getSerializableExtra("promoezeepasaractivity.promo")
        val addressId               = intent.getIntExtra("promoezeepasaractivity.addressid", 0)
        val expedisiId              = intent.getIntExtra("promoezeepasaractivity.expedisiId", 0)
        val paymentId               = intent.getIntExtra("promoezeepasaractivity.paymentId", -1)
        parametersOf(summary, addressId, expedisiId, paymentId)
    }

    private val binding: ActivityPromoEzeepasarBinding by lazy {
        ActivityPromoEzeepasarBinding.inflate(
            LayoutInflater.from(this)
        )
    }

    private val adapter = PromoAdapter()

    /**
     * Only sets the RESULT_OK result and does not finish, so whichever summary was set last is
     * returned when the activity closes.
     */
    private fun finishWithPromo() {
        val summary = viewModel.getPromo().value
        Intent().apply {
            putExtra("SUCCESS.USE.PROMO", summary)
            setResult(Activity.RESULT_OK , this)
        }
    }

    private fun showProgress(loading: Boolean) {
        if (loading) progressDialog.show() else progressDialog.dismiss()
    }

    override fun onPromoClick(promo: Promo) {
        val summary = viewModel.getPromo().value
        val context = applicationContext
        val addressId = viewModel.getAddressId()
        // A missing guid becomes an empty string, and a null payment id becomes -1, matching the
        // default read in the viewModel delegate.
        val guid = promo.guid ?: ""
        val expediseId = viewModel.getExpedisiId().value
        val paymentId = viewModel.getPaymentId()
        val intent = PromoEzeepasarDetailActivity.createIntent(context, summary, addressId, guid, expediseId, paymentId ?:-1)
        // The reply comes back in onActivityResult under the R_USEPROMO request code.
        startActivityForResult(intent, R_USEPROMO)
    }

    override fun onPromoInfo(promo: Promo) {
        // The promo is applied by its code, or by an empty string when it has none.
        viewModel.usePromo(promo.code ?: "")
    }

    override fun onMore() {
        // Clears the selected promo. Through the getPromo observer this also replaces the pending
        // result with a null summary.
        viewModel.setPromo(null)
        val snackbar = Snackbar.make(binding.root, "Promo batal digunakan", Snackbar.LENGTH_SHORT)
            .setAction("Tutup") { onSnackbarDismissed(it) }
        showSuccessSnackbar(snackbar)
    }

    private fun onSnackbarDismissed(view: View) {

    }

    private fun onUsePromoClick(view: View) {
        val text = binding.editTextInputPromo.text.toString().trim()
        viewModel.usePromo(text)
    }

    private fun onPromoInputChanged(event: TextViewTextChangeEvent) {
        // The button is enabled from the event's trimmed text, so whitespace-only input keeps it
        // disabled, while the search reads the field's current text.
        binding.buttonUsePromo.isEnabled = event.text.toString().trim().isNotEmpty()
        viewModel.loadPromo(binding.editTextInputPromo.text.toString().trim())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        // Every change of the selected summary updates the pending result and the adapter's
        // highlight.
        viewModel.also { viewModel ->
            viewModel.getPromo().observe(this) { summary ->
                finishWithPromo()
                adapter.selectedPromo = summary
            }
            viewModel.getLoadingPromo().observe(this) {

            }
            viewModel.getErrorPromo().observe(this) {

            }
            viewModel.getPromos().observe(this) { promos ->
                promos.isEmpty()
                adapter.promos = promos
            }
            viewModel.getLoadingUsePromo().observe(this) { loading ->
                showProgress(loading)
            }
            viewModel.getErrorUsePromo().observe(this) { error ->
                Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT).also { snackbar ->
                    showErrorSnackbar(snackbar)
                }
            }
            // A successful use returns the promo to the caller and closes this screen immediately.
            viewModel.getUsePromoResult().observe(this) { promo ->
                Intent().apply {
                    putExtra("SUCCESS.USE.PROMO", promo)
                    setResult(Activity.RESULT_OK , this)
                    finish()
                }

            }
        }

        adapter.listener = this
        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = this@PromoEzeepasarActivity.adapter
        }
        // Debouncing makes quick typing send one search: keys pressed within 500 ms of each other
        // yield a single event 500 ms after the last one.
        promoInputDisposable = binding.editTextInputPromo.textChangeEvents()
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { onPromoInputChanged(it) }

        binding.buttonUsePromo.setOnClickListener { onUsePromoClick(it) }
        // The initial load with an empty query fills the list before anything is typed.
        viewModel.loadPromo("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == R_USEPROMO) {
            val promoArg: Serializable? = data?.getSerializableExtra("SUCCESS.USE.PROMO")
            // A missing extra, or one that is not a PromoSummary, becomes null, which clears the
            // selected promo before the result is passed on.
            val promoSummary = if (promoArg is PromoSummary) promoArg else null
            viewModel.setPromo(promoSummary)
            Intent().apply {
                putExtra("SUCCESS.USE.PROMO", promoSummary)
                setResult(Activity.RESULT_OK , this)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // The text-change subscription is disposed before the activity is destroyed so that later
        // debounced events do not reach the view model.
        promoInputDisposable?.dispose()
        promoInputDisposable = null
        super.onDestroy()
    }

    companion object {
        /**
         * The request code used for the detail screen and checked in onActivityResult.
         */
        private const val R_USEPROMO = 2031

        fun createIntent(
            context: Context,
            summary: PromoSummary?,
            addressId: Int?,
            expedisiId: Int?,
            paymentId: Int?
        ): Intent {
            val intent = Intent(context, PromoEzeepasarActivity::class.java)
            intent.putExtra("promoezeepasaractivity.promo", summary)
            // The nullable Ints are stored as Serializable extras, and a null value makes
            // getIntExtra fall back to its default.
            intent.putExtra("promoezeepasaractivity.addressid", addressId)
            intent.putExtra("promoezeepasaractivity.expedisiId", expedisiId)
            intent.putExtra("promoezeepasaractivity.paymentId", paymentId)
            return intent
        }
    }
}
