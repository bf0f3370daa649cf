/*
 * Confirms that the card PIN migration finished. The done button and the back key each post a
 * BonusRefreshEvent, so subscribers such as the card list reload, and each returns RESULT_OK to
 * the caller.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.di3.BonusRefreshEvent
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import org.greenrobot.eventbus.EventBus

class SuccessPinMigrationActivity : BaseActivity2() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_success_pin_migration)
		findViewById<Button>(ViewIds.doneButton).setOnClickListener {
			finishWithSuccess(it)
		}
	}

	override fun onBackPressed() {
		EventBus.getDefault().post(BonusRefreshEvent())
		// The result is set before super, which finishes the activity, so that it is delivered.
		setResult(Activity.RESULT_OK)
		super.onBackPressed()
	}

	private fun finishWithSuccess(view: View) {
		EventBus.getDefault().post(BonusRefreshEvent())
		setResult(Activity.RESULT_OK)
		finish()
	}

	companion object {

		fun createIntent(context: Context): Intent =
			Intent(
				context,
				SuccessPinMigrationActivity::class.java
			)
	}
}
