/*
 * Shows how to pay a top-up through a bank virtual account. The int id placed in the intent by
 * createIntent is handed to TopupPaymentDetailViewModel as a Koin parameter, and onCreate triggers
 * the fetch. The loading value toggles the progress dialog and hides the details while it is true.
 * An error also hides the details and shows a styled snackbar. A Bank value fills in the bank
 * name, logo, virtual-account number and the expandable how-to-pay list. The copy icon puts the
 * number on the clipboard, and OK closes the screen.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListView
import app.activity.BaseActivity
import app.databinding.DetailTopupPaymentBinding
import app.di3.ViewIds
import app.welnelia.TopupPaymentDetailViewModel
import app.network2.ErrorMessage2
import app.ui.adapter2.TopupInstructionAdapter
import app.util.applyErrorStyle
import app.util.createProgressDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import payment.bank.Bank
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DetailTopupPaymentActivity : BaseActivity()
{

	/* SETUP ======================================================================================*/

	companion object
	{
		// The extra key must match the one read in the viewModel delegate, or the view model
		// receives null.
		fun createIntent(context: Context, id: Int): Intent
		{
			return Intent(context, DetailTopupPaymentActivity::class.java).apply {
				putExtra("DetailTopupPaymentActivity.id", id)
			}
		}
	}

	private lateinit var progressDialog: ProgressDialog


	/* INSTANCE ===================================================================================*/

	private val viewModel: TopupPaymentDetailViewModel by viewModel {
		// The Int from createIntent comes back as a boxed Integer, which is Serializable.
		parametersOf(intent.getSerializableExtra("DetailTopupPaymentActivity.id"))
	}
	/**
	 * Built when the activity is constructed, with the activity as its context. It stays empty
	 * until observeAccount supplies the groups.
	 */
	private var adapter = TopupInstructionAdapter(this)

	private val binding by lazy { DetailTopupPaymentBinding.inflate(LayoutInflater.from(this)) }


	/* LIFE CYCLE =================================================================================*/

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		// setup topbar
		setSupportActionBar(binding.toolbarDetailTopup)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowTitleEnabled(false)


		progressDialog = createProgressDialog(message = "Mohon Tunggu")

		// observ model
		viewModel.apply {
			loading.observe(this@DetailTopupPaymentActivity, ::observeLoading)
			// Null values are skipped, so clearing errorMessage or topupPaymentDetail does not
			// re-run the handlers.
			errorMessage.observe(this@DetailTopupPaymentActivity) { it?.let(::observeError) }
			topupPaymentDetail.observe(this@DetailTopupPaymentActivity) { it?.let(::observeAccount) }
		}

		// listener
		binding.run {
			imageCopy.setOnClickListener { copyVirtualAccount(it) }
			buttonOk.setOnClickListener { finishOnClick(it) }
		}

		// fetch data
		viewModel.fetchTopupPaymentDetail()
	}


	/* FUNCTIONS ==================================================================================*/

	fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()


	/* EVENT HANDLER ==============================================================================*/

	// region observer
	private fun observeLoading(loading: Boolean)
	{
		setLoading(loading)
		// The details stay hidden while loading and reappear as soon as loading turns false.
		when (loading)
		{
			true ->
			{
				// hide layout details
				binding.nestedScrollView.visibility = View.GONE
				binding.buttonOk.visibility = View.GONE
			}
			else ->
			{
				binding.nestedScrollView.visibility = View.VISIBLE
				binding.buttonOk.visibility = View.VISIBLE
			}
		}
	}

	private fun observeError(error: ErrorMessage2)
	{
		// hide layout details
		binding.nestedScrollView.visibility = View.GONE
		binding.buttonOk.visibility = View.GONE

		val snackBar = Snackbar.make(
			findViewById(android.R.id.content),
			error.message2 ?: "error",
			Snackbar.LENGTH_LONG
		)
		snackBar.applyErrorStyle().show()
	}

	private fun observeAccount(bank: Bank)
	{
		binding.textView.text = resources.getString(R.string.akun_virtual) + " " + bank.bankName
		Picasso.get().load(bank.bankLogo).into(binding.imageViewLogoBank)

		binding.textViewTitle.text = resources.getString(R.string.nomor_akun_virtual) + " " + bank.bankName
		// The number is shown with a hyphen between prefix and code, while copyVirtualAccount
		// copies them without one.
		binding.textViewVaBankNumber.text = bank.prefix + "-" + bank.code

		// The cast requires howToPay to be an ArrayList at runtime, and any other List type throws
		// ClassCastException.
		adapter.setGroups(bank.howToPay as ArrayList)

		// place the group indicator near the right edge of the screen
		val displayMetrics = DisplayMetrics()
		windowManager.defaultDisplay.getMetrics(displayMetrics)
		val width = displayMetrics.widthPixels
		val expandableListView = findViewById<ExpandableListView>(ViewIds.expandableList)
                // Places the indicator between 50dp and 10dp from the right edge. On a screen
                // 1080px wide at density 3, that is 930 to 1050. The safe call skips this step
                // when the view is not found.
                expandableListView?.setIndicatorBounds(width - dpToPx(50F), width - dpToPx(10F))

		binding.expandableListView.setAdapter(adapter)

	}
	// endregion


	private fun copyVirtualAccount(view: View)
	{
		// Does nothing until a detail has been loaded, so a tap during loading or after an error
		// is ignored.
		val bank = viewModel.topupPaymentDetail.value ?: return

		(EzeelinkApplication.getInstance().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
			ClipData.newPlainText("VA", bank.prefix + bank.code)
		)
		Snackbar.make(findViewById(android.R.id.content), " Disalin", Snackbar.LENGTH_LONG).show()
	}

	private fun finishOnClick(view: View)
	{
		finish()
	}


	private fun setLoading(loading: Boolean)
	{
		// Shared by observeLoading, so the dialog is shown and dismissed by the same loading value
		// that hides the details.
		when (loading)
		{
			true -> progressDialog.show()
			else -> progressDialog.dismiss()
		}
	}
}
