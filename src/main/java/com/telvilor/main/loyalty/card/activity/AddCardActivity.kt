/*
 * Presents two ways to add a card and a learn-more link. Each add option starts its own screen for
 * a result under the same request code. An OK result from either one is passed back to this
 * activity's caller with its data, and then this screen closes. The learn-more button shows a
 * one-button message dialog and logs a click event.
 */
package com.telvilor.main.loyalty.card.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import app.dialog4.MessageDialog
import logging.Logger
import app.di3.ViewIds

class AddCardActivity : BaseActivity2(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card)
        setScreenName(getString(R.string.ga_add_card))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Adds the underline flag to the button's existing paint flags with a bitwise or, so the
        // flags already set are kept.
        findViewById<Button>(ViewIds.learnMoreButton).paintFlags = findViewById<Button>(ViewIds.learnMoreButton).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<RelativeLayout>(ViewIds.layoutCreateECard).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.layoutRegisterCard).setOnClickListener(this)
        findViewById<Button>(ViewIds.learnMoreButton).setOnClickListener(this)
    }

    private fun showLearnMoreDialog() {
        // A dialog cannot be shown on a destroyed activity, so the call returns early.
        if(isActivityDestroyed()) return
        MessageDialog(this, null, getString(R.string.message_learn_more), "ok", "")
                .withOkVisible(true)
                .withCancelVisible(false)
                .withListener(LearnMoreListener())
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)

        // Both child screens use REG_ECARD_REQUEST, so either one finishing with RESULT_OK closes
        // this screen. A cancel, or any other code, leaves it open.
        if (requestCode == REG_ECARD_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onClick(v: View) {
        // Matches on R.id constants, while the listeners were attached through ViewIds. The two
        // must name the same ids for any branch to run.
        when (v.id) {
            R.id.layoutCreateECard -> {
                startActivityForResult(Intent(applicationContext, CreateEcardActivity::class.java), REG_ECARD_REQUEST)
            }
            R.id.layoutRegisterCard -> startActivityForResult(Intent(applicationContext, RegisterPhysicalEcardActivity::class.java), REG_ECARD_REQUEST)
            R.id.buttonLearnMore -> {
                showLearnMoreDialog()
                sendSuccessClickEventGA(R.string.ga_learn_more)
            }
        }
    }

    // The learn-more dialog is informational only; its buttons need no action.
    internal class LearnMoreListener : MessageDialog.MessageListener {

        override fun onConfirm() {}

        override fun onCancel() {}

    }

    companion object {

        const val REG_ECARD_REQUEST = 2510
    }
}
