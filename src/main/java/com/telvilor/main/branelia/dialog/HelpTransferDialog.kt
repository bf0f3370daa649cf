/*
 * Displays a cancelable help pop-up for transfers, which closes on a back press, an outside tap or
 * the close icon.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.telvilor.main.R

class HelpTransferDialog(activity: Activity) : Dialog(activity), View.OnClickListener {

    init {
        setCancelable(true)
        setOwnerActivity(activity)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.imageViewClose) {
            this@HelpTransferDialog.dismiss()
        }
    }

    /**
     * Only the close icon gets this class as its click listener, so onClick acts on that one id
     * and ignores any other view passed to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branelia_pop_up_help_transfer)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<ImageView>(R.id.imageViewClose).setOnClickListener(this)
    }

}
