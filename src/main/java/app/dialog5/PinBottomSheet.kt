/*
 * Full-screen bottom sheet that collects a PIN and hands it to a PinListener. The submit button
 * trims the input; an empty result shows a toast and keeps the sheet open, otherwise the listener
 * gets the trimmed PIN and the sheet dismisses.
 */
package app.dialog5

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.di3.ViewIds

class PinBottomSheet(context: Context) : BottomSheetDialog(context) {
    private var listener: PinListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_dialog_dranoto_bulk_redeem)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // design_bottom_sheet is the Material library's sheet container, so setting its background
        // replaces the default sheet background.
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.bg_bottom_dialog)

        findViewById<Button>(ViewIds.buttonSubmit)!!.setOnClickListener { v -> submitPin(v) }
    }

    private fun submitPin(v: View) {
        val input = findViewById<EditText>(ViewIds.editTextPin)!!
        // Trims leading and trailing characters up to and including space, which also covers ASCII
        // control characters.
        val pin: String = input.text.toString().trim { it <= ' ' }
        if (pin.length == 0) {
            // The toast uses the application context from EzeelinkApplication instead of the
            // dialog's context.
            Toast.makeText(EzeelinkApplication.getInstance(), "Masukan PIN", Toast.LENGTH_SHORT).show()
            return
        }
        listener?.onPinEntered(pin)
        this.dismiss()
    }

    fun setListener(listener: PinListener): PinBottomSheet {
        this.listener = listener
        return this
    }

    interface PinListener {
        fun onPinEntered(pin: String)
    }
}
