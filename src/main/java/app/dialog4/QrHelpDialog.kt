/*
 * Shows QR-code help in a full-width, content-height dialog that closes only through its OK
 * button.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import app.di3.ViewIds
import com.telvilor.main.R

class QrHelpDialog(ac: Context) : Dialog(ac), View.OnClickListener {
    override fun onClick(view: View?) {
        when (view?.id) {
            // The only id handled; other clicks do nothing.
            R.id.okButton -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_help_qr_code)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Set in onCreate, so back and outside taps are ignored once the dialog is created.
        setCancelable(false)
        findViewById<Button>(ViewIds.okButton).setOnClickListener(this)
    }


}
