/*
 * Confirms a transfer or redeem of a list of vouchers. onCreate groups them into a TransferAdapter
 * list, sets the title and shows one action button according to redeemMode. The chosen button
 * calls the TransferListener and then dismisses the dialog. Cancel dismisses without notifying,
 * and back press or an outside tap cannot close the dialog.
 */
package app.dialog5

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.dranoto.adapter.TransferAdapter
import com.telvilor.main.dranoto.model.DranoTo

class SubmitTransferDialog(activity: Activity, private val evouchers: ArrayList<DranoTo>, private val redeemMode: Boolean): Dialog(activity), View.OnClickListener {
    private var listener: TransferListener? = null

    /**
     * It is created in onCreate, so it stays null until the dialog is first shown.
     */
    private var adapter: TransferAdapter? = null

    init {
        ownerActivity = activity
    }

    fun setListener(listener: TransferListener): SubmitTransferDialog{
        this.listener = listener

        return this
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.cancelButton -> dismiss()
            R.id.transferButton -> {
                listener?.onTransfer()
                dismiss()
            }
            R.id.redeemButton -> {
                listener?.onRedeem()
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_submit_transfer)
        setCancelable(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        adapter = TransferAdapter()

        findViewById<RecyclerView>(ViewIds.historyList).apply {
            setHasFixedSize(false)
            // The name is qualified because inside apply a plain adapter means the RecyclerView's
            // own property.
            adapter = this@SubmitTransferDialog.adapter
            // ownerActivity was set in init, so the layout manager has a context here.
            layoutManager = LinearLayoutManager(ownerActivity)
        }

        // This runs once per onCreate, after the adapter is attached.
        adapter?.groupVouchers(evouchers)

        // Only one of the redeem and transfer buttons is visible. The GONE one keeps its click
        // listener but cannot be tapped.
        if (redeemMode){
            findViewById<TextView>(ViewIds.titleText).text = "Anda akan melakukan redeem terhadap voucher - voucher ini :"
            findViewById<Button>(ViewIds.redeemButton).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.transferButton).visibility = View.GONE
        }else{
            findViewById<TextView>(ViewIds.titleText).text = "Anda akan melakukan transfer terhadap voucher - voucher ini :"
            findViewById<Button>(ViewIds.redeemButton).visibility = View.GONE
            findViewById<Button>(ViewIds.transferButton).visibility = View.VISIBLE
        }

        findViewById<Button>(ViewIds.transferButton).setOnClickListener(this)
        findViewById<Button>(ViewIds.redeemButton).setOnClickListener(this)
        findViewById<Button>(ViewIds.cancelButton).setOnClickListener(this)
    }

    interface TransferListener{
        fun onTransfer()

        fun onRedeem()
    }
}
