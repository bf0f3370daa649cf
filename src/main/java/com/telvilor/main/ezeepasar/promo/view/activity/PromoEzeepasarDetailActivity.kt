/*
 * Shows one promo's banner, name, period, minimum purchase, description and notes, and lets the
 * user apply the promo or drop it. The extras written by createIntent are read back, in the same
 * order, as constructor parameters for the Koin-built PromoDetailViewModel, so the two key lists
 * must stay in step. onCreate registers every observer and then starts loadPromoDetail. Changes to
 * the detail and to the current promo both re-run bindPromoDetail. A successful use hands the
 * promo back to the caller through setResult and closes the screen.
 */
package com.telvilor.main.ezeepasar.promo.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseActivity
import com.telvilor.main.R
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import app.databinding.PromoDetailBinding
import logging.Logger
import model2.PromoDetail
import model2.PromoSummary
import app.network2.ErrorMessage2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import promo.PromoDetailViewModel
import app.adapter5.TextListAdapter
import app.util.createProgressDialog
import app.util.formatCurrency
import app.util.showErrorSnackbar
import app.util.showSuccessSnackbar

class PromoEzeepasarDetailActivity : BaseActivity(), View.OnClickListener {

    companion object {

        fun createIntent(
            context: Context,
            promo: PromoSummary?,
            addressId: Int?,
            guid: String,
            expedisiId: Int?,
            paymentId: Int?
        ): Intent {
            // Nullable Int arguments cannot use the primitive Int overload of putExtra, so they
            // are stored as Serializable extras; this is why the view model reads every key with
            // getSerializableExtra.
            val intent =
                Intent(context, PromoEzeepasarDetailActivity::class.java)
            intent.putExtra("PromoDetailActivity.PROMO", promo)
            intent.putExtra("PromoDetailActivity.ADDRESS.ID", addressId)
            intent.putExtra("PromoDetailActivity.GUID", guid)
            intent.putExtra("PromoDetailActivity.expedisiId", expedisiId)
            intent.putExtra("PromoDetailActivity.paymentId", paymentId)
            return intent
        }
    }

    private val viewModel: PromoDetailViewModel by viewModel {
        // Parameters are positional: promo, address id, GUID, expedisi id, payment id. An absent
        // extra arrives as null.
        parametersOf(
            intent.getSerializableExtra("PromoDetailActivity.PROMO"),
            intent.getSerializableExtra("PromoDetailActivity.ADDRESS.ID"),
            intent.getSerializableExtra("PromoDetailActivity.GUID"),
            intent.getSerializableExtra("PromoDetailActivity.expedisiId"),
            intent.getSerializableExtra("PromoDetailActivity.paymentId")
        )
    }

    private val binding by lazy {
        PromoDetailBinding.inflate(LayoutInflater.from(this@PromoEzeepasarDetailActivity))
    }
    private val adapter = TextListAdapter()
    /**
     * Assigned in onCreate before any observer is registered, so showLoading never reaches an
     * uninitialised dialog.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Both the detail load and the use-promo call drive this one dialog, so a false from either
     * dismisses it.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun bindPromoDetail(detail: PromoDetail?) {
        // A null or empty bannerUrl gives Picasso a null Uri, so only the loadingezee placeholder
        // is shown.
        Picasso.get()
            .load(if (!TextUtils.isEmpty(detail?.bannerUrl)) Uri.parse(detail?.bannerUrl) else null)
            .error(R.drawable.loadingezee)
            .placeholder(R.drawable.loadingezee)
            .fit()
            .centerInside()
            .into(binding.imageView)
        binding.textViewPromoName.text = detail?.promoName ?: ""
        binding.textViewDate.text = detail?.periodToFormat
        // A missing minPurchase shows "-"; otherwise the value is converted to Double and passed
        // to formatCurrency.
        binding.textViewMinTrans.text = detail?.minPurchase?.let { formatCurrency(it.toDouble()) } ?: "-"
        binding.textViewDescription.text = detail?.promoDesc
        Logger.log(Gson().toJson(detail?.promoNotes))
        // The adapter and a new vertical layout manager are attached on every bind, not once.
        adapter.items = detail?.promoNotes
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The promo already in use can only be cancelled, any other can be used
        val promo = viewModel.getPromo().value
        // If no promo is selected and the detail is null, both ids are null and compare equal, so
        // the cancel button is shown.
        if (promo?.promoId == detail?.promoId) {
            binding.buttonUse.visibility = View.GONE
            binding.buttonCancel.visibility = View.VISIBLE
        } else {
            binding.buttonUse.visibility = View.VISIBLE
            binding.buttonCancel.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        // Buttons are matched by identity against the binding's own views.
        if (view === binding.buttonUse) {
            viewModel.usePromo()
        } else if (view === binding.buttonCancel) {
            // The snackbar is shown before clearPromo runs; the "Tutup" action has an empty body
            // and only closes it.
            Snackbar.make(binding.root, "Promo batal di gunakan", Snackbar.LENGTH_SHORT)
                .setAction("Tutup") {}
                .setAnchorView(binding.buttonUse).showSuccessSnackbar()
            viewModel.clearPromo()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        progressDialog =
            createProgressDialog(message = "Mohon Tunggu")
        // Does nothing until a detail has loaded. After that it rebinds so the buttons match the
        // new promo, and sets RESULT_OK with that promo (null after clearing) without finishing,
        // so leaving by back still reports it.
        viewModel.getPromo().observe(
            this,
            Observer<PromoSummary?> { promo ->
                val promoDetail = viewModel.getPromoDetail().value ?: return@Observer
                bindPromoDetail(promoDetail)
                val intent = Intent()
                intent.putExtra("SUCCESS.USE.PROMO", promo)
                setResult(RESULT_OK, intent)
            })
        viewModel.getLoadingUsePromo().observe(
            this,
            Observer<Boolean> { isLoading ->
                showLoading(isLoading)
            })
        // A null error is shown as the text "null"; the "Ulang" action runs loadPromoDetail again.
        viewModel.getErrorDetail().observe(
            this,
            Observer<ErrorMessage2?> { error ->
                Snackbar.make(binding.root, error.toString(), -1)
                    .setAnchorView(binding.buttonUse)
                    .setAction("Ulang") { viewModel.loadPromoDetail() }.showErrorSnackbar()
            })
        viewModel.getPromoDetail().observe(
            this,
            Observer<PromoDetail?> { promoDetail ->
                bindPromoDetail(promoDetail)
                Logger.log(Gson().toJson(promoDetail))
            })
        viewModel.getLoadingDetail().observe(
            this,
            Observer<Boolean> { isLoading ->
                showLoading(isLoading)
            })
        viewModel.getErrorUsePromo().observe(
            this,
            Observer<ErrorMessage2> { error ->
                Snackbar.make(binding.root, error.toString(), -1)
                    .setAnchorView(binding.buttonUse).showErrorSnackbar()
            })
        // Uses the same "SUCCESS.USE.PROMO" key as the promo observer, so the caller reads either
        // result the same way.
        viewModel.getUsePromoResult().observe(
            this,
            Observer<PromoSummary?> { promo ->
                val intent = Intent()
                intent.putExtra("SUCCESS.USE.PROMO", promo)
                setResult(RESULT_OK, intent)
                finish()
            })
        binding.buttonUse.setOnClickListener(this)
        binding.buttonCancel.setOnClickListener(this)
        // Called only after all observers are attached.
        viewModel.loadPromoDetail()
    }
}
