/*
 * Shows a confirmation screen for redeeming a game purchase with points, then submits it. A
 * launcher intent carries four extras (game, product, denomination and purchase request). onCreate
 * reads them, and closes with a toast if any is missing. It then fills the labels, picking which
 * price views to show from the game's cash-payment and program flags. If both location permissions
 * are granted, it fetches the last known location in the background. The confirm button builds a
 * body from the purchase request's tgame id plus that location and sends it; on success it returns
 * RESULT_OK with an isRate extra.
 */
package com.telvilor.main.lanmerix.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PaymentResult
import game.PurchaseRequest
import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.android.synthetic.main.activity_confirmation_game_voucher_redeem.*
import location.LocationHelper
import network.BaseCallback
import app.util.createErrorDialog
import app.util.createProgressDialog
import app.util.createSuccessDialog

class ConfirmationLanmeRixRedeemActivity : BaseActivity2() {

    private var game: MobileGame? = null
    private var product: GameProduct? = null
    private var denom: Denomination? = null
    private var gameUser: PurchaseRequest? = null

    /**
     * Filled asynchronously by the last-location listener. It stays null if permissions are
     * missing, no fix is known, or confirm is tapped before the listener fires, and it is passed
     * as-is into the request body.
     */
    private var location: Location? = null
    /**
     * Holds the purchase call built on each confirm tap; every tap replaces it with a newly
     * configured request.
     */
    private var pendingRequest: BaseCallback<PaymentResult>? = null
    companion object Launcher {
        /**
         * The extra keys used here must match the keys read in onCreate, or the screen closes with
         * the null-data toast.
         */
        fun createIntent(context: Context, game: MobileGame?, product: GameProduct?,
                         denom: Denomination?, gameuser: PurchaseRequest?): Intent {
            val intent = Intent(context, ConfirmationLanmeRixRedeemActivity::class.java).apply {
                putExtra("ConfirmationLanmeRixRedeemActivity.game", game)
                putExtra("ConfirmationLanmeRixRedeemActivity.product", product)
                putExtra("ConfirmationLanmeRixRedeemActivity.denom", denom)
                putExtra("ConfirmationLanmeRixRedeemActivity.gameuser", gameuser)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_game_voucher_redeem)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A safe cast to a nullable type yields null both for an absent key and for a value of
        // another type, so either case reaches the null check below and ends the activity.
        game = bundle.get("ConfirmationLanmeRixRedeemActivity.game") as? MobileGame?
        product = bundle.get("ConfirmationLanmeRixRedeemActivity.product") as? GameProduct?
        denom = bundle.get("ConfirmationLanmeRixRedeemActivity.denom") as? Denomination?
        gameUser = bundle.get("ConfirmationLanmeRixRedeemActivity.gameuser") as? PurchaseRequest?

        val game = game
        val product = product
        val denom = denom
        val gameUser = gameUser
        // The fields were copied into local vals above so that after this check they are
        // smart-cast to non-null for the rest of onCreate, including inside the confirm click
        // listener.
        if (game == null || product == null || denom == null || gameUser == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Both formatted strings are computed once and reused by whichever display branch runs
        // below.
        val pointPrice = denom.getFormattedEzeePoint()
        val amount = denom.getFormattedAmount()


        gameNameText.text = game.name?: "-"
        productNameText.text = product.getName()
        denomNameText.text = denom.getDenomName()
        // A null isCashPayment counts as false. Cash games show the amount label and text plus the
        // point price, while other games show only the point price. In both cases the point icon
        // appears only for EzeePoint programs; other programs instead get the program name
        // appended, giving pointPrice, a space, then programName.
        when(game.isCashPayment ?: false) {
            true -> {
                amountText.visibility = View.VISIBLE
                amountLabel.visibility = View.VISIBLE
                pointText.visibility = View.VISIBLE

                amountText.text = amount

                when(game.isEzeePointProgram()) {
                    true -> {
                        ezeePointIcon.visibility = View.VISIBLE
                        pointText.text = pointPrice
                    }
                    else -> {
                        ezeePointIcon.visibility = View.GONE
                        pointText.text = "$pointPrice ${game.programName}"
                    }
                }
            }
            else -> {
                amountLabel.visibility = View.GONE
                amountText.visibility = View.GONE
                pointText.visibility = View.VISIBLE


                when(game.isEzeePointProgram()) {
                    true -> {
                        ezeePointIcon.visibility = View.VISIBLE
                        pointText.text = pointPrice
                    }
                    else -> {
                        ezeePointIcon.visibility = View.GONE
                        pointText.text = "$pointPrice ${game.programName}"
                    }
                }
            }
        }

        val fusedLocationProviderClient = LocationHelper.getFusedLocationClient(this)
        // Location is requested only when fine and coarse permissions are both already granted; no
        // prompt is made here, so without them the request carries a null location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {

            // Tied to this activity as lifecycle owner; a null result leaves location unchanged.
            fusedLocationProviderClient.lastLocation.addOnSuccessListener(this, OnSuccessListener {
                if(it != null) this.location = it
            })
        }

        confirmButton.setOnClickListener {
            // A new progress dialog is made per tap, and the start, finish, success and failure
            // callbacks all refer to this same dialog.
            val progressDialog = createProgressDialog(context = this, message = "Mohon Tunggu")
            // Uses whatever location has arrived by the moment of the tap.
            val body = PurchaseRequest.buildGameIdBody(tgameId = gameUser.getTgameId(), location = location)
            val response = ApiServices.primaryApi.topUpGameByRedeemPoint(body)
            pendingRequest = response.toLogoutAware()
                    .setOnStart {
                        progressDialog.show()
                    }
                    .setOnFinish {
                        progressDialog.dismiss()
                    }
                    .setOnSuccess { data, code ->
                        progressDialog.dismiss()
                        createSuccessDialog(
                                context = this,
                                title = "Sukses",
                                message = "Pembelian berhasil")
                                .setPositiveButton("tutup") {
                                    // RESULT_OK and finish happen only when the user taps the
                                    // close button, handing data.getRate() back to the launching
                                    // activity under the isRate key.
                                    val output = Intent().apply {
                                        putExtra("isRate", data.getRate())
                                    }
                                    setResult(Activity.RESULT_OK, output)
                                    finish()
                                }
                                .show()
                    }
                    .setOnFailure { errorMessage ->
                        progressDialog.dismiss()
                        // On failure the screen stays open and shows the error's message2 text, so
                        // the user can tap confirm again.
                        createErrorDialog(
                                context = this,
                                title = "Gagal",
                                message = errorMessage.message2)
                                .setNegativeButton("tutup")
                                .show()
                    }
            // The call is started only after every callback has been attached.
            pendingRequest?.load()
        }
    }
}
