package com.telvilor.main.dranoto.activities

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToDetail
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.di3.ViewIds
import app.dialog5.AmountDialog
import app.network3.ApiCallback
import app.network3.ApiClient
import outlet.model.Store
import location.LocationHelper

/**
 * Screen that shows a voucher and the store it will be redeemed at, then sends the redeem request
 * when the confirm button is tapped, either with an amount the user types or with a fixed amount
 * of 0.
 */
class DranotoRedeemConfirmationActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Set from the intent extras in onCreate and again in bindVoucherViews; onClick reads
     * needsBillAmount from it and passes it into createRequestRedeemAmount.
     */
    private var dranoToDetail: DranoToDetail? = null
    /**
     * Its nou value, converted with toLong, goes into every redeem request built in onClick.
     */
    private var redeemStore: Store? = null

    /**
     * Created in onCreate through LocationHelper and only queried when both location permissions
     * are already granted.
     */
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Filled asynchronously from the provider's last known location; it stays null if permissions
     * are missing or the provider reports no location.
     */
    private var lastLocation: Location? = null


    /**
     * Shows the content layout, reports a screen name that depends on whether the voucher is used,
     * and loads the header image, store logo and texts. With a null voucher no screen is reported,
     * and a missing URL loads null, so Picasso shows the placeholder image.
     */
    private fun bindVoucherViews(voucherDetail: DranoToDetail?, store: Store?) {
        this.dranoToDetail = voucherDetail

        findViewById<LinearLayout>(ViewIds.layoutVoucherContent).visibility = View.VISIBLE

        // The screen name is the label plus "/" plus the voucher name; for example, a used voucher
        // named Promo gives the used-promo label followed by "/Promo".
        if (voucherDetail != null) {
            if (voucherDetail.isUsed) {
                sendScreen(getString(R.string.ga_used_promo) + "/" + voucherDetail.name)
            } else {
                sendScreen(getString(R.string.ga_ready_to_use_promo) + "/" + voucherDetail.name)
            }
        }

        Picasso.get()
            .load(if (TextUtils.isEmpty(voucherDetail?.headerUrl)) null else Uri.parse(voucherDetail?.headerUrl))
            .placeholder(R.drawable.stub)
            .error(R.drawable.stub)
            .fit()
            .centerCrop()
            .into(findViewById<ImageView>(ViewIds.imageVoucher))

        Picasso.get()
            .load(if (TextUtils.isEmpty(store?.logoUrl)) null else Uri.parse(store?.logoUrl))
            .placeholder(R.drawable.loadingezee)
            .error(R.drawable.loadingezee)
            .fit()
            .centerCrop()
            .into(findViewById<ImageView>(ViewIds.imageStoreLogo))

        // Html.fromHtml turns markup in the display name into styled spans, and the SPANNABLE
        // buffer type keeps them.
        findViewById<TextView>(ViewIds.textVoucherName).setText(Html.fromHtml(voucherDetail?.displayName), TextView.BufferType.SPANNABLE)
        findViewById<TextView>(ViewIds.textStoreName).text = store?.name
        findViewById<TextView>(ViewIds.textStoreAddress).text = store?.address
    }


    /**
     * The cancel event is sent after the default back handling, with the same confirm label used
     * by the success and failure events.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val labelCancelEmail = getString(R.string.ga_confirm_to_use_voucher)
        sendCancelClickEventGA(labelCancelEmail)
    }

    /**
     * Only the confirm button is handled. The two branches send the same request and handle the
     * result the same way; they differ only in the amount, which is either entered by the user or
     * 0.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.buttonConfirm) {
            if (dranoToDetail?.needsBillAmount == true) {
                // The dialog cannot be cancelled, so the screen stays blocked from onStart until
                // onFinish dismisses it.
                val dialog = ProgressDialog(this)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)

                AmountDialog(this)
                    .setListener(object : AmountDialog.AmountListener {
                        // Dismissing the amount dialog sends no request, yet still returns
                        // RESULT_OK and closes this screen.
                        override fun onCancel() {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun onAmountEntered(amount: Long) {
                            // The request combines the voucher, the store's nou converted to Long,
                            // and the amount typed into the dialog.
                            ApiCallback(ApiClient.getLongUserService().redeemMyVoucher(
                                redeemStore?.nou?.let { DranoToDetail.createRequestRedeemAmount(dranoToDetail, it.toLong(), amount) }))
                                .onStart { dialog.show() }
                                .onFinish { dialog.dismiss() }
                                .onSuccess { detail, errorId, code ->
                                    Toast.makeText(applicationContext, "Berhasil", Toast.LENGTH_SHORT).show()

                                    // On success the caller receives RESULT_OK and the screen
                                    // closes before the success event is sent.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                    val labelSuccess = getString(R.string.ga_confirm_to_use_voucher)
                                    sendSuccessClickEventGA(labelSuccess)
                                }
                                .onFailure { error ->
                                    Snackbar.make(findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_LONG).show()

                                    // An expired voucher marks the result OK but leaves the screen
                                    // open. Any other failure sets no result, so the caller gets
                                    // the Activity default of RESULT_CANCELED if the user then
                                    // leaves.
                                    if (error.isDranoToExpired) {
                                        setResult(Activity.RESULT_OK)
                                    }
                                    val labelFailed = getString(R.string.ga_confirm_to_use_voucher)
                                    sendFailedClickEventGA(labelFailed)
                                }
                                .execute()
                        }
                    })
                    .show()
            } else {
                val dialog = ProgressDialog(this)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)

                // Vouchers that do not need a bill amount are redeemed with an amount of 0 and no
                // dialog.
                ApiCallback(ApiClient.getLongUserService().redeemMyVoucher(redeemStore?.nou?.let { DranoToDetail.createRequestRedeemAmount(dranoToDetail, it.toLong(), 0) }))
                    .onStart { dialog.show() }
                    .onFinish { dialog.dismiss() }
                    .onSuccess { detail, errorId, code ->
                        Toast.makeText(applicationContext, "Berhasil", Toast.LENGTH_SHORT).show()

                        setResult(Activity.RESULT_OK)
                        finish()
                        val labelSuccess = getString(R.string.ga_confirm_to_use_voucher)
                        sendSuccessClickEventGA(labelSuccess)
                    }
                    .onFailure { error ->
                        Snackbar.make(findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_LONG).show()

                        if (error.isDranoToExpired) {
                            setResult(Activity.RESULT_OK)
                        }
                        val labelFailed = getString(R.string.ga_confirm_to_use_voucher)
                        sendFailedClickEventGA(labelFailed)
                    }
                    .execute()
            }
        }
    }

    /**
     * The order matters here: the layout is set first, then the extras are checked, and views are
     * bound only once both the voucher and the store are present. Each early exit shows a toast
     * and returns right after finish, so no later step runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dranoto_redeem_confirmation)

        sendScreen(getString(R.string.ga_confirm_voucher))

        val bundle = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle Null", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val dialog = ProgressDialog(this)
        dialog.setCancelable(false)
        dialog.setMessage("Mohon Tunggu")

        // The as? casts give null when an extra is missing or has another type, and the check
        // below catches that case.
        dranoToDetail = bundle.get(KEY_DRANOTO_DETAIL) as? DranoToDetail
        redeemStore = bundle.get(KEY_REDEEM_STORE) as? Store

        if (dranoToDetail == null || redeemStore == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        bindVoucherViews(dranoToDetail, redeemStore)
        locationClient = LocationHelper.getLocationClient(this)
        // Both fine and coarse permissions must already be granted, because no permission request
        // is made here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Registering the listener with this activity scopes it to the activity's lifecycle. A
            // null result leaves any earlier value unchanged.
            locationClient?.lastLocation
                ?.addOnSuccessListener(this) { location ->
                    if (location != null)
                        lastLocation = location
                }
        }
        // The click listener is attached last, so a tap can only happen after the voucher and
        // store data have been validated.
        findViewById<Button>(ViewIds.buttonConfirm).setOnClickListener(this)

    }

    companion object {
        /**
         * The keys are private, so newIntent is the only writer of these extras, and they are
         * prefixed with the class name.
         */
        private const val KEY_DRANOTO_DETAIL = "DranotoRedeemConfirmationActivity.evoucherdetail"
        private const val KEY_REDEEM_STORE = "DranotoRedeemConfirmationActivity.redeemstore"

        /**
         * Both arguments are stored as given. If either one is null, onCreate shows the "Data
         * NULL" toast and finishes at once.
         */
        fun newIntent(context: Context, voucherDetail: DranoToDetail?, store: Store?): Intent {
            val intent = Intent(context, DranotoRedeemConfirmationActivity::class.java)
            intent.putExtra(KEY_DRANOTO_DETAIL, voucherDetail)
            intent.putExtra(KEY_REDEEM_STORE, store)
            return intent
        }
    }

}
