/*
 * Works like the plain add-card success screen but uses the join-membership layout. The TorsaVel
 * in the launch intent is shown as image and number. Tapping the join confirm button or pressing
 * back finishes with RESULT_OK and carries the card under "newCard". createIntent puts the card
 * under extraKey, and missing extras or a missing card end the screen with a toast.
 */
package com.telvilor.main.loyalty.card.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso

class SuccessAddCardJoinMembershipActivity : BaseActivity2() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_success_add_card_join_membership)
		setScreenName(getString(R.string.ga_add_card_berhasil))

		val bundle: Bundle? = intent.extras
		if (bundle != null) {
			// A value under extraKey that is not a TorsaVel fails this cast, while an absent key
			// gives null and takes the branch below.
			val card = bundle.get(extraKey) as TorsaVel?
			if (card == null) {
				Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT)
					.show()
				finish()
				return
			}

			Picasso.get()
				.load(
					if (TextUtils.isEmpty(card.designTypeUrl)) null else Uri.parse(
						card.designTypeUrl
					)
				)
				.placeholder(R.drawable.stub)
				.error(R.drawable.stub)
				.into(findViewById<ScaleImageView>(ViewIds.cardImage))

			findViewById<TextView>(ViewIds.cardNumberText).text =
				"Nomor Kartu: " + card.cardNumber

			findViewById<Button>(ViewIds.confirmJoinButton).setOnClickListener {
				finishWithCard(
					card,
					it
				)
			}

			return
		}

		Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
		finish()
	}

	// Back behaves like the confirm button so the new card is still returned
	@SuppressLint("MissingSuperCall")
	override fun onBackPressed() {
		// Back goes through the join button's listener so that it also returns the card; if
		// onCreate never set that listener, the call does nothing.
		findViewById<Button>(ViewIds.confirmJoinButton).callOnClick()
	}

	private fun finishWithCard(
		card: TorsaVel,
		view: View
	) {
		val data = Intent()
		data.putExtra("newCard", card)
		setResult(Activity.RESULT_OK, data)
		finish()
	}

	companion object {

		/**
		 * This is the same string as in SuccessAddCardActivity, so both screens store the card
		 * under one key.
		 */
		val extraKey = "SuccessAddECardActivity.TorsaVel"

		fun createIntent(
			context: Context,
			card: TorsaVel
		): Intent =
			Intent(
				context,
				SuccessAddCardJoinMembershipActivity::class.java
			)
				.putExtra(extraKey, card)
	}
}
