/*
 * Cancelable dialog with a transparent window background that only informs the user. It closes on
 * its close button or the back key.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.telvilor.main.R
import kotlinx.android.synthetic.main.dialog_phone_number_not_detected.*

class PhoneNumberNotDetectedDialog(activity: Activity) : Dialog(activity),
    View.OnClickListener {

    init {
        setCancelable(true)
        ownerActivity = activity
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Other view ids are ignored; only the close button is wired to this handler.
            R.id.buttonClose -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_phone_number_not_detected)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        buttonClose.setOnClickListener(this)
    }

}
