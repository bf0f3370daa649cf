/*
 * Collects the Branelia PIN for a PLN payment and submits it. onCreate reads the product, inquiry
 * result, cashback and unique code from the extras that IntentFactory writes. It then wires the
 * two buttons and the PIN keyboard, and stores the last known location when both location
 * permissions are granted. Tapping continue trims the PIN and rejects anything shorter than 6
 * characters. Otherwise it builds the request from the stored extras and starts it through
 * ResponseCallback with a PinPurchaseResult. The forgot-PIN button only opens an information
 * dialog.
 */
package com.telvilor.main.ppob.pln.activities

import android.Manifest
import com.telvilor.main.ppob.PinPurchaseResult
import app.network3.ResponseCallback
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.cashback4.CashbackInfo
import app.catalog.PpobManager
import app.catalog.UserManager2
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.snackbar.Snackbar
import geo.LocationHelper
import app.network3.ApiClient
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType
import app.util.applyErrorStyle

/**
 * PIN entry for the Branelia PLN payment. It takes a PIN of at least 6 characters and builds the
 * inquiry request with the cashback and unique code from the previous screen.
 */
class BraneliaPinConfirmationPLNActivity : BaseActivity2(), View.OnClickListener {

	companion object {

		/**
		 * Extra keys are prefixed with the class name. createIntent writes them and onCreate reads
		 * them back with the same constants, so both sides change together.
		 */
		private const val KEY_PRODUCT = "BraneliaPinConfirmationPLNActivity.product"
		private const val KEY_PLN_INQUIRY = "BraneliaPinConfirmationPLNActivity.pln_inquiry"
		private const val KEY_PAYMENT = "BraneliaPinConfirmationPLNActivity.payment"
		private const val KEY_CASHBACK = "BraneliaPinConfirmationPLNActivity.cashback"
		private const val KEY_UNIQUE_CODE = "BraneliaPinConfirmationPLNActivity.uniqueCode"

		/**
		 * One shared factory; the internal constructor means only code in this module can create
		 * another.
		 */
		val intentFactory = IntentFactory()
	}

	class IntentFactory internal constructor() {

		/**
		 * Every argument may be null, and a null extra reads back as null in onCreate.
		 */
		fun createIntent(
				context: Context,
				product: Product?,
				plnInquiryResult: PlnInquiryResult?,
				payment: PaymentType?,
				cashback: CashbackInfo?,
				uniqueCode: String?
		): Intent =
				Intent(context, BraneliaPinConfirmationPLNActivity::class.java).apply {
					putExtra(KEY_PRODUCT, product)
					putExtra(KEY_PLN_INQUIRY, plnInquiryResult)
					putExtra(KEY_PAYMENT, payment)
					putExtra(KEY_CASHBACK, cashback)
					putExtra(KEY_UNIQUE_CODE, uniqueCode)
				}
	}

	/**
	 * These four are filled once in onCreate from the extras and read again when the continue
	 * button is tapped.
	 */
	private var product: Product? = null
	private var plnInquiryResult: PlnInquiryResult? = null
	private var cashback: CashbackInfo? = null
	private var uniqueCode: String? = null
	private lateinit var fusedLocationClient: FusedLocationProviderClient
	/**
	 * Stays null when either location permission is missing, and until the last-location request
	 * succeeds with a non-null result.
	 */
	private var location: Location? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_branelia_pin_confirmation_pln)
		val bundle = intent.extras
		// Without extras there is nothing to show or pay, so the screen closes right away.
		if (bundle == null) {
			Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
			finish()
		} else {
			product = bundle.get(KEY_PRODUCT) as Product?
			plnInquiryResult = bundle.get(KEY_PLN_INQUIRY) as PlnInquiryResult?
			val payment = bundle.get(KEY_PAYMENT) as PaymentType?
			UserManager2.getBraneliaBalance()
			cashback = bundle.get(KEY_CASHBACK) as CashbackInfo?
			uniqueCode = bundle.getString(KEY_UNIQUE_CODE)
			findViewById<Button>(R.id.buttonLanjutkan).setOnClickListener(this)
			findViewById<Button>(R.id.buttonLupaPin).setOnClickListener(this)
			// Points the custom keyboard at the PIN field, so its key presses land in the same
			// EditText that onClick reads.
			findViewById<EzKeyboardPin>(R.id.keyboard_pin_branelia).editText = (
					findViewById<EditText>(
							R.id.edittextpin_branelia
					)
			)
			fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)
			// The fine and coarse permissions are checked one inside the other, so the last
			// location is requested only when both are granted.
			if (ContextCompat.checkSelfPermission(
							this,
							Manifest.permission.ACCESS_FINE_LOCATION
					)
					== PackageManager.PERMISSION_GRANTED
			) {
				if (ContextCompat.checkSelfPermission(
								this,
								Manifest.permission.ACCESS_COARSE_LOCATION
						)
						== PackageManager.PERMISSION_GRANTED
				) {
					// The listener is bound to this activity through the Play Services Tasks API,
					// so it is removed when the activity stops.
					fusedLocationClient.lastLocation.addOnSuccessListener(this) { location ->
						// Got last known location. In some rare
						// situations this can be null.
						if (location != null) {
							this.location = location
						}
					}
				}
			}
		}
	}

	override fun onClick(v: View) {
		val id = v.id
		if (id == R.id.buttonLanjutkan) {
			// The trim predicate drops spaces and control characters at both ends, so a PIN of six
			// spaces becomes empty and is rejected.
			val textToSend = findViewById<EditText>(R.id.edittextpin_branelia).text
					.toString().trim { it <= ' ' }
			// Only the length is checked. "12345" (5 characters) shows the error snackbar and
			// nothing is sent, while "123456" goes on to the request.
			if (textToSend.length < 6) {
				Snackbar.make(
						findViewById(android.R.id.content),
						"Input your PIN !!",
						Snackbar.LENGTH_SHORT,
				).applyErrorStyle().show()
				return
			}
			// Built here but not shown; it is handed to PinPurchaseResult together with the
			// activity.
			val progressDialog = ProgressDialog(this)
			progressDialog.setMessage("Mohon Tunggu")
			progressDialog.setCancelable(false)
			// The let chain builds the request only when the product has an id and the inquiry
			// result is present; otherwise null is passed to submitPayment. reload() starts the
			// call.
			ResponseCallback(ApiClient.getLongOrderService().submitPayment(
					product?.id?.let { productId ->
						plnInquiryResult?.let {
							PpobManager.buildInquiryRequest(
									productId.toInt(),
									textToSend,
									it.inquiryId,
									cashback,
									uniqueCode
							)
						}
					}
			), PinPurchaseResult(this, progressDialog)).reload()
		} else if (id == R.id.buttonLupaPin) {
			showPinInfoDialog()
		}
	}

	private fun showPinInfoDialog() {
		val customDialog = BraneliaCustomDialog(
				this,
				"Info Pin",
				"Kami akan mengirim Pin Anda ke Email\nyang terdaftar untuk akun ini",
				"ok",
				"cancel"
		)
				.withShowCancel(true)
				.withShowOk(true)
				.withCancelable(false)
				.withListener(object : BraneliaCustomDialog.OnCustomButtonListener {
					// Both handlers are empty, so neither dialog button starts any work in this
					// activity.
					override fun onOkClick() {
					}

					override fun onCancelClick() {
					}
				}
				)
		customDialog.show()
	}
}
