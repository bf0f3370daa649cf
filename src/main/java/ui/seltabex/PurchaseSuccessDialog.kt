/*
 * Shows a purchase-success dialog that can't be cancelled; its title names the first voucher in
 * the list it is given. The close view sends its clicks to onClick, which hides the keyboard,
 * calls the optional Listener's onConfirm and then dismisses the dialog. setListener returns the
 * dialog so calls can be chained.
 */
package ui.seltabex

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import app.di3.ViewIds
import app.util.DialogUtils
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoTo

class PurchaseSuccessDialog(activity: Activity, private val evouchers: ArrayList<DranoTo>, unitId: Long?) : Dialog(activity), View.OnClickListener {

    interface Listener {
        fun onConfirm()
    }

    private var listener: Listener? = null

    init {
        setOwnerActivity(activity)
        setCancelable(false)
    }

    fun setListener(listener: Listener): PurchaseSuccessDialog {
        this.listener = listener

        return this
    }

    override fun onClick(view: View?) {
        // Runs for every clicked view, before the id is checked.
        DialogUtils.hideKeyboard(this)

        when (view?.id) {
            R.id.buttonTutup -> {
                // The listener is called before dismiss, so onConfirm runs while the dialog is
                // still showing.
                listener?.onConfirm()
                this.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_success_purchase_by_seltabex)

        // Reads element 0, so the list needs at least one voucher. A null name appears as the text
        // null inside the title.
        findViewById<TextView>(ViewIds.textPurchaseTitle).text = "Pembelian ${evouchers?.get(0)?.mevoucherName} berhasil"
        findViewById<TextView>(ViewIds.closeButton).setOnClickListener(this)
    }
}
