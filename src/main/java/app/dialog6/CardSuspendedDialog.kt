/*
 * Shows a single-button alert that the given card is blocked, reusing the dialog_custom_alert
 * layout. onCreate sets everything: the title, a message with the card number inserted, and one
 * close button.
 */
package app.dialog6

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

/**
 * Tells the user that the card (status 101) is suspended and cannot be used; one close button.
 */
class CardSuspendedDialog(context: Context, private val cardNumber: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom_alert)
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(ViewIds.textTitle).text = "Kartu Diblokir"
        findViewById<TextView>(ViewIds.textMessage).text =
            "Kartu $cardNumber sedang diblokir dan tidak dapat digunakan. Silakan hubungi layanan pelanggan."
        // The layout has two buttons. The negative one is hidden, so only the close button
        // remains, and it just dismisses.
        findViewById<View>(ViewIds.buttonNegative).visibility = View.GONE
        findViewById<Button>(ViewIds.buttonPositive).text = "tutup"
        findViewById<Button>(ViewIds.buttonPositive).setOnClickListener { dismiss() }
    }
}
