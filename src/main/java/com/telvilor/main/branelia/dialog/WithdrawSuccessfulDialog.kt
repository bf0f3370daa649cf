/*
 * Cancelable dialog that confirms a withdrawal. onCreate fills a list with four fixed resource
 * strings and shows them through a WithdrawAdapter. The back-to-home button finishes the owner
 * activity.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.telvilor.main.R
import com.telvilor.main.branelia.adapter.WithdrawAdapter
import kotlinx.android.synthetic.main.dialog_branelia_withdraw_successful.*

class WithdrawSuccessfulDialog(activity: Activity) : Dialog(activity),
        View.OnClickListener {

    // Filled only in onCreate, which appends without clearing it first.
    private val messages = ArrayList<String>()
    // lateinit, so it is usable only after onCreate has built it.
    private lateinit var withdrawAdapter: WithdrawAdapter

    init {
        setCancelable(true)
        setOwnerActivity(activity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonBackToHome -> {
                val activity = ownerActivity
                // Finishes the owner activity set in init; the dialog itself is not dismissed
                // here.
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branelia_withdraw_successful)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        /* message list */
        messages.add(context.getString(R.string.branelia_withdraw_successful_bottom_one))
        messages.add(context.getString(R.string.branelia_withdraw_successful_bottom_two))
        messages.add(context.getString(R.string.branelia_withdraw_successful_bottom_three))
        messages.add(context.getString(R.string.branelia_withdraw_successful_bottom_four))

        withdrawAdapter = WithdrawAdapter(messages)
        recyclerViewWithdraw.setHasFixedSize(true)
        // The list does not take part in nested scrolling with an enclosing scroll view.
        recyclerViewWithdraw.isNestedScrollingEnabled = false
        recyclerViewWithdraw.adapter = withdrawAdapter

        buttonBackToHome.setOnClickListener(this)
    }

}
