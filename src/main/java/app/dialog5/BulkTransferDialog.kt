/*
 * Shows a bulk transfer confirmation dialog that cannot be cancelled. The caller attaches a
 * CheckListener through setListener. A click on the view whose id is R.id.buttonCheck notifies
 * that listener and then closes the dialog.
 */
package app.dialog5

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import app.di3.ViewIds
import com.telvilor.main.R

class BulkTransferDialog(activity: Activity) : Dialog(activity), View.OnClickListener{
    private var listener:CheckListener? = null

    /**
     * Returns the dialog itself so a caller can chain setListener and show.
     */
    fun setListener(listener:CheckListener): BulkTransferDialog{
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonCheck -> {
                listener?.onCheck()
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_submit_bulk_transfer)
        // Back press and outside taps cannot close it.
        setCancelable(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<Button>(ViewIds.checkButton).setOnClickListener(this)
    }

    interface CheckListener{
        fun onCheck()
    }
}
