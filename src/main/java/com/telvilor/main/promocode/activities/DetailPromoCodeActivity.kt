/*
 * Shows the details of one promo code, fetched from the primary API by its mcbId, and lets the
 * user apply it. onCreate reads the launch extras, builds a logout-aware detail request and wires
 * loading, success and failure callbacks to it. The success handler stores the CashbackDetail in
 * promoDetail and binds the banner, texts and terms list. Pressing the use button then either
 * sends the stored promo code with the purchase context and returns the server response to the
 * caller, or, for promo type 2, opens a screen chosen by the detail's fiturCode.
 */
package com.telvilor.main.promocode.activities

import adapter.PromoCodeDetailAdapter
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog4.PromoCodeFailedDialog
import app.network2.ErrorMessage2
import app.network3.ApiServices
import api.toLogoutAware
import app.promo.CashbackDetail
import app.promo.PromoResponse
import app.util.formatWithPattern
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.lanmerix.activities.LanmeRixActivity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import com.telvilor.main.ui.LayoutError
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import network.BaseCallback

class DetailPromoCodeActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Start callback for the apply request; shows the blocking dialog that onClick creates.
     */
    private class ShowDialogAction(private val dialog: ProgressDialog) : (() -> Unit) {
        override fun invoke() {
            dialog.show()
        }
    }

    /**
     * Finish callback for the apply request; PromoResultHandler and UseErrorHandler also dismiss
     * this same dialog.
     */
    private class DismissDialogAction(private val dialog: ProgressDialog) : (() -> Unit) {
        override fun invoke() {
            dialog.dismiss()
        }
    }

    /**
     * Success callback of the apply request. A non-null PromoResponse is returned to the caller
     * under the "promocode" extra with RESULT_OK, and this screen closes. A null one keeps the
     * screen open and writes a not-found message into txtKdPromo.
     */
    private class PromoResultHandler(private val dialog : ProgressDialog, private val activity: DetailPromoCodeActivity) : ((PromoResponse?,String)->Unit) {
        override fun invoke(promo: PromoResponse?, errorId: String) {
            dialog.dismiss()
            if(promo != null){
                val intent = Intent()
                intent.putExtra("promocode", promo)
                activity.setResult(Activity.RESULT_OK,intent)
                activity.finish()
            }else{
                activity.findViewById<TextView>(R.id.txtKdPromo).text = "*Kode promo tidak di temukan"
            }
        }
    }

    /**
     * Failure callback of the apply request: shows the server's message2 in a
     * PromoCodeFailedDialog, so unlike the detail request there is no retry action here.
     */
    private class UseErrorHandler(private val dialog: ProgressDialog, private val activity: DetailPromoCodeActivity) : ((ErrorMessage2)->Unit) {
        override fun invoke(error: ErrorMessage2) {
            dialog.dismiss()
            val failedDialog = PromoCodeFailedDialog(activity, error.message2)
            failedDialog.setOnDismissListener { _ ->
                failedDialog.dismiss()
            }
            failedDialog.show()
        }

    }

    /**
     * Kept so the Snackbar retry in ErrorHandler can call load() again on the same request.
     */
    private var detailSubscription : BaseCallback<CashbackDetail>? = null
    /**
     * Null until the detail request succeeds; onClick reads the promo code and fiturCode from it.
     */
    private var promoDetail : CashbackDetail? = null

    /**
     * Purchase context passed through to addPromoCode. These values come from createIntent extras
     * and read as 0 or null when the launcher did not set them.
     */
    private var quantity = 0L
    private var fiturCode : String? = null
    private var uniqueCode : String? = null
    /**
     * Selects the use-button branch: 2 routes by fiturCode, and any other value applies the code.
     * Bundle.getInt yields 0 for a missing key, so intents from createIntent take the apply path.
     */
    private var promoType : Int? = null
    private var mcbId : Long? = null
    private var productId : Long? = 0
    private var paymentId : Int? = 0

    companion object Launcher {
        /** Opens the promo code of mcbId from a banner or promo; promoType 2 lets it open a product. */
        fun newIntent(context: Context?, mcbId: Long?, promoType: Int) = Intent(context, DetailPromoCodeActivity::class.java).apply {
            putExtra("DetailPromoCodeActivity.McbId", mcbId)
            putExtra("DetailPromoCodeActivity.promotype", promoType)
        }

        /**
         * Launches in apply mode: carries the purchase context but no promotype, so promoType
         * reads as 0.
         */
        fun createIntent(
                context: Context,
                mcbId: Long?,
                productid: Long?,
                paymentid :Int?,
                quantity : Long,
                fiturcode : String?,
                uniquecode : String?
        ) = Intent(context, DetailPromoCodeActivity::class.java).apply {
            putExtra("DetailPromoCodeActivity.McbId", mcbId)
            putExtra("DetailPromoCodeActivity.productid", productid)
            putExtra("DetailPromoCodeActivity.paymentid", paymentid)
            putExtra("DetailPromoCodeActivity.quantity", quantity)
            putExtra("DetailPromoCodeActivity.fiturcode", fiturcode)
            putExtra("DetailPromoCodeActivity.uniquecode", uniquecode)
        }

        /**
         * Puts the same two extras as newIntent, but takes a nullable promo type.
         */
        fun createShortIntent(
                context: Context,
                mcbId: Long?,
                promotype: Int?
        ) = Intent(context, DetailPromoCodeActivity::class.java).apply {
            putExtra("DetailPromoCodeActivity.McbId", mcbId)
            putExtra("DetailPromoCodeActivity.promotype", promotype)
        }

        /**
         * Reruns the detail request built in onCreate; nothing happens if it was never built.
         */
        private fun retryLoad(activity: DetailPromoCodeActivity, view: View) {
            activity.detailSubscription?.load()
        }
    }

    private var useSubscription : BaseCallback<PromoResponse>? = null

    private var adapter : PromoCodeDetailAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_promo_code)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Missing keys fall back to Bundle defaults: 0 for getLong and getInt, null for getString.
        val bundle = intent.extras
        if(bundle != null){
            mcbId = bundle.getLong("DetailPromoCodeActivity.McbId")
            productId = bundle.getLong("DetailPromoCodeActivity.productid")
            paymentId = bundle.getInt("DetailPromoCodeActivity.paymentid")
            quantity = bundle.getLong("DetailPromoCodeActivity.quantity")
            fiturCode = bundle.getString("DetailPromoCodeActivity.fiturcode")
            uniqueCode = bundle.getString("DetailPromoCodeActivity.uniquecode")
            promoType = bundle.getInt("DetailPromoCodeActivity.promotype")
        }else{
            // Without extras there is no mcbId to query, so the screen closes before setting up
            // the list or starting a request.
            Toast.makeText(applicationContext, "Bundle Null", Toast.LENGTH_SHORT).show()
            finish()
            return
        }


        adapter = PromoCodeDetailAdapter()
        // Holds the promo's terms, filled by bindPromoDetail.
        findViewById<RecyclerView>(R.id.historyList).apply {
            setHasFixedSize(true)
            adapter = this@DetailPromoCodeActivity.adapter
            layoutManager = LinearLayoutManager(applicationContext)
        }

        // Built once and stored so the retry action can reload it. Start hides the content,
        // success reveals it, and failure leaves it hidden and offers a retry.
        detailSubscription = ApiServices.primaryApi
                .getPromoCodeDetail(CashbackDetail.buildRequest(mcbId))
                .toLogoutAware()
                .setOnStart(ShowLoadingAction())
                .setOnFinish(HideLoadingAction())
                .setOnSuccess(ResultHandler())
                .setOnFailure(ErrorHandler())
        detailSubscription?.load()

        // Clicks work before the detail arrives; onClick handles the missing promoDetail.
        findViewById<Button>(R.id.buttonUse).setOnClickListener(this)
    }

    /**
     * Hides the content and any error layout while the detail request runs; only ResultHandler
     * makes the content visible again.
     */
    private inner class ShowLoadingAction : (() -> Unit) {
        override fun invoke() {
            showLoading()
        }
        private fun showLoading() {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutContent).visibility = View.GONE
            findViewById<LayoutError>(R.id.errorContainer)?.hide()
        }
    }

    /**
     * Runs after success and failure alike and only hides the progress bar, leaving content
     * visibility to ResultHandler.
     */
    private inner class HideLoadingAction : (() -> Unit) {
        override fun invoke() {
            hideLoading()
        }
        private fun hideLoading() {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    /**
     * Forwards a completion from ListPromoForYouActivity, which the 33112 branch starts with
     * DranoToPromoDetailActivity.requestCode. Only RESULT_OK with the boolean extra set to true
     * passes a fresh result intent to this screen's caller and finishes. Anything else keeps the
     * screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == RESULT_OK){
            if(requestCode == DranoToPromoDetailActivity.requestCode) {
                if(data != null){
                    if (data.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey,false)){
                        setResult(RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                        finish()
                    }

                }
            }
        }
    }

    /**
     * Success callback for the detail request; the errorId argument is ignored.
     */
    private inner class ResultHandler : (CashbackDetail, String) -> Unit {
        override fun invoke(result: CashbackDetail, errorId: String) {
            onResult(result, errorId)
        }

        private fun onResult(result: CashbackDetail, errorId: String) {
            findViewById<RelativeLayout>(R.id.layoutContent).visibility = View.VISIBLE
            promoDetail = result
            bindPromoDetail(result)
        }
    }

    private inner class ErrorHandler : (ErrorMessage2) -> Unit {
        override fun invoke(error: ErrorMessage2) {
            showError(error)
        }

        /**
         * Shows the error's text in a long Snackbar whose "Ulang" action reruns the detail request
         * through retryLoad.
         */
        private fun showError(error: ErrorMessage2) {
            val root = findViewById<View>(android.R.id.content)
            Snackbar.make(root, error.toString(), Snackbar.LENGTH_LONG).apply {
                setAction("Ulang") { view -> retryLoad(this@DetailPromoCodeActivity, view) }
                show()
            }
        }
    }

    /**
     * Fills the detail views from the response and replaces the terms list.
     */
    private fun bindPromoDetail(detail: CashbackDetail) {
        // A null or empty banner URL loads null, which makes Picasso show the placeholder. A URL
        // that fails to load shows the same drawable through error().
        Picasso.get()
                .load(if (detail.bannerPromo.isNullOrEmpty()) null else Uri.parse(detail.bannerPromo))
                .placeholder(R.drawable.banner_logo_ezeelink)
                .error(R.drawable.banner_logo_ezeelink)
                .fit()
                .centerCrop()
                .into(findViewById<ImageView>(R.id.imgPromoCodeDetail))

        findViewById<TextView>(R.id.txtPromoCodeDetailTitle).apply {
            text = detail.name
        }

        findViewById<TextView>(R.id.txtPromoCodeDetailCategory).apply {
            text = "Kategori Promo : "+detail.promoCategory
        }

        findViewById<TextView>(R.id.txtPromoCodeDetailValidity).apply {
            // periodTo is formatted as a two-digit day, abbreviated month and four-digit year.
            text = "Berlaku hingga ${detail.periodTo?.formatWithPattern("dd MMM yyyy")}"
        }

        findViewById<TextView>(R.id.txtPromoCodeDetailName).apply {
            text = detail.promoCode
        }

        // notifyDataSetChanged redraws the whole list after setItems swaps in the terms.
        adapter?.setItems(detail.tnc)
        adapter?.notifyDataSetChanged()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonUse -> {

                // promoType is always assigned in onCreate, so only the value 2 selects the
                // routing branch; every other value applies the code.
                if(promoType == null || promoType != 2 ){
                    val promoCode = promoDetail?.promoCode
                    // Also catches a click before the detail has loaded, while promoDetail is
                    // still null.
                    if (promoCode.isNullOrEmpty()){
                        val failedDialog =  PromoCodeFailedDialog(this, "Kode promo tidak ditemukan")
                        failedDialog.setOnDismissListener { _ ->
                            failedDialog.dismiss()
                        }
                        failedDialog.show()


                    }else{
                        // Non-cancelable, so the user cannot dismiss it or click again while the
                        // request runs.
                        val loading = ProgressDialog(this)
                        loading.setMessage("Mohon Tunggu")
                        loading.setCancelable(false)
                        // Sends the detail's promo code with the purchase context from the extras.
                        // The result handlers decide whether this screen returns to its caller.
                        useSubscription = ApiServices.primaryApi
                                .addPromoCode(PromoResponse.buildRequest(promoCode,fiturCode,productId,paymentId,quantity,uniqueCode))
                                .toLogoutAware()
                                .setOnStart(ShowDialogAction(loading))
                                .setOnFinish(DismissDialogAction(loading))
                                .setOnSuccess(PromoResultHandler(loading, this))
                                .setOnFailure(UseErrorHandler(loading, this))
                        useSubscription?.load()

                    }

                }else{
                    // A null fiturCode, or a code not listed below, leaves the click without
                    // effect.
                    val mFiturcode = promoDetail?.fiturCode
                    if(mFiturcode != null){
                        // Only 33112 waits for a result, which onActivityResult handles. The other
                        // screens are started without one, and this screen stays open beneath
                        // them.
                        when(mFiturcode) {
                            "33111" ->  startActivity(PulsaPaketDataActivity.createPulsaIntent(EzeelinkApplication.getInstance(), ""))
                            "33112" ->  startActivityForResult(ListPromoForYouActivity.createIntent(EzeelinkApplication.getInstance(), mcbId),DranoToPromoDetailActivity.requestCode)
                            "33113" ->  startActivity(ListPLNProductActivity.createTokenIntent(EzeelinkApplication.getInstance(), ""))
                            // these codes open no screen
                            "33114", "33115" -> Unit
                            "33116" ->  startActivity(Intent(EzeelinkApplication.instance, LanmeRixActivity::class.java))
                        }
                    }
                }

            }
        }
    }
}
