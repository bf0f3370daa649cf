/*
 * Collects one amount for a group of vouchers. onCreate fills a header from the first voucher plus
 * the list size, and attaches AmountTextWatcher to the amount field. onClick reads the field back
 * through AmountTextWatcher.getText and rejects a missing or zero value with a toast. Otherwise it
 * hands the number to AmountListener and closes. setListener returns the dialog, so it can be
 * chained before show().
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoTo
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.Picasso
import app.di3.ViewIds
import app.util.DialogUtils
import dialog.AmountTextWatcher

class BillAmountBulkDialog(activity: Activity, private var vouchers: ArrayList<DranoTo>?) : Dialog(activity), View.OnClickListener {

    private var listener: AmountListener? = null

    /**
     * Holds the last parsed amount and is rewritten on every submit, so it is null after an entry
     * that can't be parsed.
     */
    private var selectedAmount: Long? = null

    init {
        setCancelable(true)
    }

    fun setListener(listener: AmountListener): BillAmountBulkDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        // Runs for every click, before the id check, so the keyboard closes even when a submit is
        // rejected.
        DialogUtils.hideKeyboard(this)
        if (v?.id ==R.id.buttonSubmit){

            val enteredAmount = AmountTextWatcher.getText(findViewById<TextInputEditText>(ViewIds.editTextAmount))
            // toLongOrNull gives null for an empty field, for text such as "12a" and for values
            // past Long's range, so all of these reach the first toast.
            selectedAmount = enteredAmount.toLongOrNull()

            if (selectedAmount == null){

                Toast.makeText(context, "Masukkan Nominal", Toast.LENGTH_SHORT).show()
                return
            }

            if (selectedAmount == 0L){
                Toast.makeText(context, "Jumlah tidak boleh kurang dari 1", Toast.LENGTH_SHORT).show()
                return
            }

            // let gives a non-null copy of the var, and the listener gets the amount before the
            // dialog is dismissed.
            selectedAmount?.let {
                listener?.onAmountEntered(it)
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bill_amount_bulk)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        if (vouchers != null){
            val imageUriString = vouchers?.get(0)?.headerUrl
            // A null or empty headerUrl becomes a null Uri, which Picasso treats as no request, so
            // only the stub placeholder is shown.
            val imageUri: Uri? = if (TextUtils.isEmpty(imageUriString)) null else Uri.parse(vouchers?.get(0)?.headerUrl)
            val urlImage = Picasso.get().load(imageUri)

            urlImage.error(R.drawable.stub)
                .placeholder(R.drawable.stub)
                .fit().centerCrop()
                .into(findViewById<ImageView>(ViewIds.imageVoucher))

            findViewById<TextView>(ViewIds.textViewVoucherName).text = vouchers?.get(0)?.mevoucherName
            findViewById<TextView>(ViewIds.textViewOutletName).text = if (vouchers?.get(0)?.outlet == null) "-" else vouchers?.get(0)?.outlet?.name
            findViewById<TextView>(ViewIds.textViewVoucherDate).text = vouchers?.get(0)?.formatCreatedOrUsedDate()
            findViewById<TextView>(ViewIds.textViewExpired).text = "Exp : ${vouchers?.get(0)?.formatEndDate()}"

            // Only the first voucher fills the header fields, but the count covers the whole list,
            // e.g. three vouchers give "Qty : 3".
            findViewById<TextView>(ViewIds.textViewQuantity).text = "Qty : ${vouchers?.size}"
        }

        findViewById<TextInputEditText>(ViewIds.editTextAmount).addTextChangedListener(AmountTextWatcher(findViewById(ViewIds.editTextAmount)))
        findViewById<Button>(ViewIds.buttonSubmit).setOnClickListener(this)
    }

    interface AmountListener {
        fun onAmountEntered(amount: Long)
    }
}
