/*
 * Shows the transfer note of a DranoToDetail in a full-width dialog without a title bar. The
 * heading is chosen by whether the user is the receiver, and the close image view dismisses the
 * dialog.
 */
package app.dialog5

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoToDetail

class DranoToMessageDialog(activity: Activity, private var voucherDetail: DranoToDetail?): Dialog(activity), View.OnClickListener {
    /**
     * The no-title feature is requested here so it runs before onCreate calls setContentView,
     * which Android requires.
     */
    init {
        ownerActivity = activity
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnClose -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dranoto_message)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // A null voucherDetail and a null or false isReceiver all pick the second title.
        findViewById<TextView>(ViewIds.messageTitle).text = if (voucherDetail?.isReceiver == true) "Pesan Untuk Anda" else "Pesan Dari Anda"
        findViewById<TextView>(ViewIds.messageBody).text = voucherDetail?.trfNotes

        findViewById<ImageView>(ViewIds.closeButton).setOnClickListener(this)
    }
}
