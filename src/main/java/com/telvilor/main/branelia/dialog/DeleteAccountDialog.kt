/*
 * Shows a non-cancelable delete-account warning whose two tappable areas go through one click
 * handler. The back button finishes the owning activity, and the delete area hands control to the
 * caller's DeleteConfirmListener. The dialog never dismisses itself, so the listener or the
 * finished activity decides what happens next.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.telvilor.main.R
import logging.Logger

class DeleteAccountDialog(activity: Activity) : Dialog(activity), View.OnClickListener {

    private var listener: DeleteConfirmListener? = null

    init {
        setCancelable(false)
        setOwnerActivity(activity)
    }

    /**
     * Returns this so the listener can be chained onto the constructor; if no listener is ever
     * set, a tap on the delete area only logs.
     */
    fun setListener(listener: DeleteConfirmListener): DeleteAccountDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonBack -> {
                ownerActivity?.finish()
            }
            R.id.relatifLayoutDelete -> {
                Logger.log("klick")
                listener?.onConfirm()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branelia_warning_delete_account)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<Button>(R.id.buttonBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relatifLayoutDelete).setOnClickListener(this)
    }

    interface DeleteConfirmListener {
        fun onConfirm()
    }

}
