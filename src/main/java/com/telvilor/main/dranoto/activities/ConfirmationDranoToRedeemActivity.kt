/*
 * Shows a confirmation screen for buying a promo with points, then sends the order to the server.
 * onCreate reads the promo detail, quantity and optional store from the launching intent and fills
 * the price views, scaled by quantity. It also tries to capture the last known device location in
 * the background. Tapping buy builds a JSON body from that location and one cart entry, then sends
 * it through ResponseCallback, whose onStart, onSuccess, onError and onCanceled drive the progress
 * dialog. On success the activity reports RESULT_OK and opens a follow-up screen chosen by how
 * many items came back.
 */
package com.telvilor.main.dranoto.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.di3.ViewIds
import app.dialog2.ConfirmDialog
import app.location.LocationHelper
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.createErrorDialog
import app.util.createProgressDialog
import app.util.createSuccessDialog
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.DranoToCart
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.model.ErrorMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.util.Locale
import outlet.model.Store

class ConfirmationDranoToRedeemActivity : BaseActivity2() {

    companion object {
        /**
         * Builds the launch intent; the three extra keys must match the ones onCreate reads, and
         * store may be null.
         */
        fun createIntent(context: Context, dranoToPromoDetail : DranoToPromoDetail, quantity: Long, store: Store?): Intent {
            val intent = Intent(context, ConfirmationDranoToRedeemActivity::class.java)
            intent.putExtra("ConfirmationDranoToRedeemActivity.evoucherpromodetail", dranoToPromoDetail)
            intent.putExtra("ConfirmationDranoToRedeemActivity.quantity", quantity)
            intent.putExtra("ConfirmationDranoToRedeemActivity.store", store)
            return intent
        }
    }

    /**
     * Set once in onCreate; if it is null, the activity finishes before any view is filled.
     */
    private var promoDetail : DranoToPromoDetail? = null
    private var store : Store? = null
    /**
     * Written asynchronously by the last-location listener; stays null without both permissions or
     * if no fix arrives before buy is tapped, and then gps_location is left out of the request.
     */
    private var location : Location? = null
    /**
     * Falls back to 1 when the intent carries no quantity extra.
     */
    private var quantity : Long = 1L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_dranoto_redeem)

        if (this.supportActionBar != null) {
            this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        val bundle = intent.extras

        // With no extras at all, the screen shows a short toast and closes before any field is
        // read.
        if (bundle == null){
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The as? casts give null instead of throwing when an extra is missing or of another type,
        // so a bad promo extra ends in the Data NULL exit below.
        promoDetail = bundle["ConfirmationDranoToRedeemActivity.evoucherpromodetail"] as? DranoToPromoDetail
        quantity = bundle.getLong("ConfirmationDranoToRedeemActivity.quantity", 1L)
        store = bundle["ConfirmationDranoToRedeemActivity.store"] as? Store

        if (promoDetail == null){
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        promoDetail?.let { promoDetail->

            val pointPrice = (promoDetail.pointPrice * quantity).toString()
            // Both totals multiply the unit price by quantity; Italian number grouping uses dots,
            // so a cash price of 15000 with quantity 2 shows "Rp 30.000".
            val cashPrice = "Rp ${NumberFormat.getInstance(Locale.ITALY).format(promoDetail.cashPrice * quantity)}"

            findViewById<TextView>(ViewIds.outletNameView).text = if (promoDetail.outlet == null) "-" else promoDetail.outlet?.name
            findViewById<TextView>(ViewIds.promoPriceView).text = promoDetail.formatCashPrice()
            findViewById<TextView>(ViewIds.quantityView).text = quantity.toString()

            // The two branches differ only in whether the cash price row is visible; the point
            // line logic is identical in both.
            if (promoDetail.isTypeHundred){
                findViewById<TextView>(ViewIds.cashPriceView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.cashPriceLabelView).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.pointPriceView).visibility = View.VISIBLE

                findViewById<TextView>(ViewIds.cashPriceView).text = cashPrice

                // With this flag the point total sits beside the icon, so pointPrice 500 and
                // quantity 3 shows "1500"; otherwise the icon is hidden and the program name is
                // added after the number.
                if (promoDetail.isProgramWithId10002){
                    findViewById<ImageView>(ViewIds.pointIconView).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.pointPriceView).text = pointPrice
                }else{
                    findViewById<ImageView>(ViewIds.pointIconView).visibility = View.GONE
                    findViewById<TextView>(ViewIds.pointPriceView).text = "$pointPrice ${promoDetail.programName}"
                }
            }else{
                findViewById<TextView>(ViewIds.cashPriceLabelView).visibility = View.GONE
                findViewById<TextView>(ViewIds.cashPriceView).visibility = View.GONE
                findViewById<TextView>(ViewIds.pointPriceView).visibility = View.VISIBLE

                if (promoDetail.isProgramWithId10002){
                    findViewById<ImageView>(ViewIds.pointIconView).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.pointPriceView).text = pointPrice
                }else{
                    findViewById<ImageView>(ViewIds.pointIconView).visibility = View.GONE
                    findViewById<TextView>(ViewIds.pointPriceView).text = "$pointPrice ${promoDetail.programName}"
                }
            }

            // Remember the last known location only when both location permissions are granted
            val locationHelper = LocationHelper.getClient(this)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                // The listener is bound to this activity and runs later; a null last location
                // leaves the field unchanged.
                locationHelper.lastLocation.addOnSuccessListener(this) { it?.let { location = it } }
            }

            findViewById<Button>(ViewIds.buyButton).setOnClickListener {
                // A new dialog is created on each tap; it is shown only when the callback reports
                // onStart and dismissed on every other outcome.
                val progressDialog = createProgressDialog(this, null, "Mohon Tunggu")
                val parameter = JsonObject()

                // Sent as "latitude,longitude" in one string, for example "-6.2,106.8".
                location?.let { parameter.addProperty("gps_location", "${location?.latitude},${location?.longitude}") }

                val buy = JsonArray()
                // The order holds one cart entry built from promo, quantity and store, wrapped in
                // an array under dranoto_list.
                buy.add(ApiClient.getGson().toJsonTree(DranoToCart.create(promoDetail, quantity, store)))
                parameter.add("dranoto_list", buy)

                // reload() starts the request; after that the listener methods are the only place
                // the progress dialog is closed.
                ResponseCallback<ArrayList<DranoTo>>(ApiClient.getLongUserService().bulkBuyDranoToByRedeemPoint(parameter), object : ResponseCallback.ResultListener<ArrayList<DranoTo>>{
                    override fun onSuccess(result: ArrayList<DranoTo>, errorId: String, errorCode: Int?) {
                        progressDialog.dismiss()
                        val builder = createSuccessDialog(this@ConfirmationDranoToRedeemActivity, "Sukses", "Pembelian berhasil")
                        val dialog = builder.setPositiveButton("tutup", null) {
                            // setResult runs before finish so the promo detail screen receives
                            // RESULT_OK with its result intent.
                            setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                            finish()
                            // A single purchased item opens its own detail screen; several items
                            // open the main screen with the first one.
                            if (result.size == 1){
                                startActivity(DranoToDetailActivity.createIntent(applicationContext, result[0]))
                            }else{
                                startActivity(MainV2Activity.createDranotoRateIntent(this@ConfirmationDranoToRedeemActivity, result[0]))
                            }
                        }
                        dialog.show()
                    }
                    override fun onError(message: ErrorMessage) {
                        progressDialog.dismiss()
                        // The server's error message is shown as it is; closing the dialog leaves
                        // the user on this screen, where buy can be tapped again.
                        val builder = createErrorDialog(this@ConfirmationDranoToRedeemActivity, "Gagal", message.toString())
                        val dialog = builder.setNegativeButton("tutup", null, null)
                        dialog.show()
                    }
                    override fun onStart() {
                        progressDialog.show()
                    }
                    override fun onCanceled() {
                        progressDialog.dismiss()
                    }
                }).reload()
            }
        }
    }

}
