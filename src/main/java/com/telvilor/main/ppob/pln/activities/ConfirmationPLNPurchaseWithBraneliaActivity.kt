/*
 * Confirms a PLN purchase paid from the Branelia wallet before the PIN step. onCreate reads the
 * product, inquiry and payment type and generates a fresh unique code. It shows the bill and
 * wallet balance, and takes the amount to charge from the product's pricing. The confirm button
 * compares the wallet balance with that amount and, when there is enough, opens the PIN screen for
 * a result with request code 932. A RESULT_OK coming back from it is passed on to this screen's
 * caller, and the screen closes.
 */
package com.telvilor.main.ppob.pln.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.cashback4.CashbackInfo
import app.catalog.UserManager2
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.android.material.snackbar.Snackbar
import app.network3.ResponseCallback
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType
import app.util.applyErrorStyle
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID

/**
 * This variant pays from the Branelia wallet. It shows the bill and the amount, checks the wallet
 * balance, then hands over to the PIN screen.
 */
class ConfirmationPLNPurchaseWithBraneliaActivity : BaseActivity2(), View.OnClickListener {

	companion object {

		/**
		 * These are read back in onCreate under the same constants that createIntent uses.
		 */
		private const val KEY_PRODUCT = "ConfirmationBraneliaPaymentActivity.product"
		private const val KEY_PLN_INQUIRY = "ConfirmationBraneliaPaymentActivity.pln.inquiry"
		private const val KEY_PAYMENT = "ConfirmationBraneliaPaymentActivity.payment"

		val intentFactory = IntentFactory()
	}

	class IntentFactory internal constructor() {

		fun createIntent(
			context: Context,
			product: Product?,
			plnInquiry: PlnInquiryResult?,
			paymentType: PaymentType?
		): Intent =
			Intent(
				context,
				ConfirmationPLNPurchaseWithBraneliaActivity::class.java
			).apply {
				putExtra(KEY_PRODUCT, product)
				putExtra(KEY_PLN_INQUIRY, plnInquiry)
				putExtra(KEY_PAYMENT, paymentType)
			}
	}

	private var product: Product? = null
	private var plnInquiry: PlnInquiryResult? = null
	private var payment: PaymentType? = null
	/**
	 * This is the amount to charge, not the wallet balance; it stays 0 unless the product has
	 * type-two pricing.
	 */
	private var balance: Long = 0
	/**
	 * Cancelled in onDestroy whenever one is held.
	 */
	private var pendingCall: ResponseCallback<CashbackInfo>? = null
	private var cashback: CashbackInfo? = null
	/**
	 * A new random UUID is made each time onCreate runs, so a recreated screen passes a different
	 * code to the PIN screen.
	 */
	private var uniqueCode: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_confirmation_plnpurchase_with_branelia)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		val bundle = intent.extras
		if (bundle == null) {
			Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
			finish()
		} else {
			product = bundle.get(KEY_PRODUCT) as Product?
			plnInquiry = bundle.get(KEY_PLN_INQUIRY) as PlnInquiryResult?
			payment = bundle.get(KEY_PAYMENT) as PaymentType?
			uniqueCode = UUID.randomUUID().toString()
			// If any extra is missing, the bill is hidden and balance stays 0. Confirm can still
			// be tapped, but the null check in onClick stops it there.
			if (product == null || plnInquiry == null || payment == null) {
				findViewById<LinearLayout>(R.id.bill_layout).visibility = View.GONE
			} else {
				product?.let {
					// The amount charged comes from findPricingTypeTwo(). With no pricing it stays 0.
					val pricing = it.findPricingTypeTwo()
					if (pricing != null) {
						balance = pricing.value
					}
				}
				findViewById<LinearLayout>(R.id.bill_layout).visibility = View.VISIBLE
				findViewById<TextView>(R.id.customerNameText).text = plnInquiry?.customerName
				findViewById<TextView>(R.id.productNameText).text = product?.productTypeName
				findViewById<TextView>(R.id.idText).text = plnInquiry?.meterNumber
				findViewById<TextView>(R.id.template).text = plnInquiry?.tariff
				findViewById<TextView>(R.id.totalText).text = plnInquiry?.totalAmount
			}
			findViewById<TextView>(R.id.balanceText).text =
				UserManager2.getFormattedBalance()
			// The Italian locale groups thousands with a dot, so 150000 shows as "Rp 150.000".
			findViewById<TextView>(R.id.paymentText).text =
				"Rp " + NumberFormat.getInstance(Locale.ITALY).format(balance)
			findViewById<Button>(R.id.buttonConfirm).setOnClickListener(this)
		}
	}

	override fun onClick(v: View) {
		val id = v.id
		if (id == R.id.buttonConfirm) {
			// The comparison is strict less-than. A wallet of 150000 against a charge of 150000
			// passes, while 149999 shows the error.
			if (UserManager2.getBraneliaBalance() < balance) {
				Snackbar.make(
					findViewById(android.R.id.content),
					"Saldo branelia tidak mencukupi",
					Snackbar.LENGTH_LONG
				).applyErrorStyle()
					.show()
				return
			}
			// Local copies let the null check smart-cast these mutable properties.
			val product = this.product
			val plnInquiry = this.plnInquiry
			if (product != null && plnInquiry != null) {
				val intent =
					BraneliaPinConfirmationPLNActivity
						.intentFactory
						.createIntent(
							applicationContext,
							product, plnInquiry,
							payment,
							cashback, uniqueCode
						)
				// This request code must match the one checked in onActivityResult.
				startActivityForResult(intent, 932)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only a successful PIN step forwards RESULT_OK and closes this screen; any other result
		// leaves it open for another try.
		if (resultCode == Activity.RESULT_OK && requestCode == 932) {
			setResult(Activity.RESULT_OK)
			finish()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		if (pendingCall != null) {
			pendingCall!!.cancel()
		}
	}
}
