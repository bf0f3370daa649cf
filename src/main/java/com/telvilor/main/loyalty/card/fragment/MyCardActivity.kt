/*
 * Lists the user's loyalty cards and handles actions on them. CardListViewModel loads the cards:
 * cardsResource drives the refresh spinner and error layout, and cards fills MyCardAdapter. The
 * adapter calls back here for copy, barcode and card-tap actions. Swiping a row asks to delete it,
 * while add-card and PIN results return through onActivityResult. The EventBus events
 * AddMyCardEvent and BonusRefreshEvent feed back into addNewCard and refreshCard to update the
 * list.
 */
package com.telvilor.main.loyalty.card.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.ErrorRefreshBinding
import app.cards.MyCardAdapter
import common.AddMyCardEvent
import app.di3.BonusRefreshEvent
import app.di3.ViewIds
import app.dialog6.BarcodeBottomSheet
import app.dialog6.CardSuspendedDialog
import app.dialog6.DeleteCardDialog
import app.dialog6.PinMigrationDialog
import app.network2.ErrorMessage2
import app.network3.Resource
import app.network3.Status
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.showDialog
import app.loyalty.cards.CardListViewModel
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.ForgotPINPhysicalCardActivity
import com.telvilor.main.loyalty.card.activity.AddCardActivity
import com.telvilor.main.loyalty.card.activity.CardPinMigrationActivity
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.ui.LayoutError
import logging.Logger
import loyalty.LoyaltyCardStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCardActivity : BaseActivity2(), MyCardAdapter.MyCardActionListener {

	/**
	 * It is created on first access without locking, so it is read only from the main thread.
	 */
	val viewModel: CardListViewModel by lazy(LazyThreadSafetyMode.NONE) {
		getViewModel<CardListViewModel>()
	}

	private var adapter: MyCardAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val binding = DataBindingUtil.setContentView<ErrorRefreshBinding>(
			this,
			R.layout.activity_my_card
		)

		val viewModel = this.viewModel

		// cardsResource carries the loading and error state and cards carries the list itself; the
		// initial request follows once both observers are attached.
		viewModel.cardsResource.observe(this) { handleCardState(it) }
		viewModel.cards.observe(this) { bindCards(it) }
		viewModel.requestCards()

		this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

		binding.setPresenter(viewModel)
		binding.lifecycleOwner = this

		val list = findViewById<RecyclerView?>(ViewIds.historyList)
		list?.setHasFixedSize(false)
		adapter = MyCardAdapter()
		// The adapter reports taps back here through MyCardActionListener.
		adapter!!.listener = this
		findViewById<RecyclerView>(ViewIds.historyList).setAdapter(adapter)

		// No drag; swipe left or right asks to delete the card
		val touch = object : ItemTouchHelper.SimpleCallback(
			0,
			12
		) {
			override fun onMove(
				recyclerView: RecyclerView,
				viewHolder: RecyclerView.ViewHolder,
				target: RecyclerView.ViewHolder
			): Boolean {
				// Returning false refuses every drag move.
				return false
			}

			override fun onSwiped(
				viewHolder: RecyclerView.ViewHolder,
				direction: Int
			) {
				// The row has already been swiped out of view here, and confirmDeleteAt either
				// deletes it or redraws the list to bring it back.
				confirmDeleteAt(viewHolder.adapterPosition)
			}
		}

		val itemTouch = ItemTouchHelper(touch)
		itemTouch.attachToRecyclerView(findViewById(ViewIds.historyList))

		// Pull-to-refresh reloads the cards the same way as the first load.
		findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
			.setOnRefreshListener { viewModel.requestCards() }
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(
			R.menu.menu_my_ecard_activity,
			menu
		)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.action_add_card -> {
				// The result comes back to onActivityResult under ADD_CARD_REQUEST_CODE.
				startActivityForResult(
					Intent(
						applicationContext,
						AddCardActivity::class.java
					),
					ADD_CARD_REQUEST_CODE
				)
			}

			R.id.action_forgot_pin -> {
				// This uses the PIN migration request code, so an OK result here also triggers a
				// bonus refresh in onActivityResult.
				startActivityForResult(
					Intent(
						applicationContext,
						ForgotPINPhysicalCardActivity::class.java
					),
					CardPinMigrationActivity.requestCode
				)
			}
		}
		return super.onOptionsItemSelected(item)
	}

	// The last remaining card cannot be deleted
	private fun confirmDeleteAt(position: Int) {
		// The elvis result is what gets compared, so a missing adapter counts as 0 cards. With
		// exactly 1 card deletion is refused. With 0, 2 or more cards the card at the position is
		// looked up, and a position with no card does nothing.
		if (adapter?.cards?.size ?: 0 != 1) {
			val card: TorsaVel? = adapter?.getCard(position)
			if (card != null) showDeleteDialog(card, position)
		} else {
			showDialog("Maaf", "Kartu ini tidak bisa dihapus")
				.setPositiveButton("tutup")
				.show()
			// Redraws the list so the swiped row reappears.
			adapter?.notifyDataSetChanged()
		}
	}

	private fun showDeleteDialog(
		card: TorsaVel,
		position: Int
	) {
		DeleteCardDialog(this, card)
			.setOnSuccess { cards ->
				sendSuccessClickEventGA(R.string.ga_delete_card)
				LoyaltyCardStore.saveCards(cards)
				adapter?.removeCard(position)
				viewModel.removeCard(card.cardNumber)
			}
			.setOnClose { EventBus.getDefault().post(BonusRefreshEvent()) }
			.also {
				// Restores the swiped row when the dialog is dismissed
				it.setOnCancelListener { adapter?.notifyDataSetChanged() }
				it.setOnShowListener {
					getString(R.string.ga_delete_card)
					card.merchantName
				}
			}
			.show()
	}

	/**
	 * Passes the RecyclerView to the adapter along with the new list.
	 */
	private fun bindCards(cards: List<TorsaVel>) {
		adapter?.updateCards(
			cards,
			findViewById(ViewIds.historyList)
		)
	}

	override fun onCardDetail(card: TorsaVel) {
		BarcodeBottomSheet(this, card.cardNumber).show()
	}

	override fun onCardScaled(
		card: TorsaVel,
		imageCard: View
	) {
		// The checks run in order. A card with isStatusCode101 only shows the suspended dialog. A
		// card with isStatusCode100 and is6Pin false is offered the PIN migration. Any other card
		// opens the detail screen.
		if (card.isStatusCode101)
			CardSuspendedDialog(
				this,
				card.cardNumber
			).show()
		else if (!card.is6Pin && card.isStatusCode100)
			PinMigrationDialog(this)
				.setListener(object : PinMigrationDialog.ConfirmListener {
					override fun onConfirm() {
						this@MyCardActivity.startActivity(
							CardPinMigrationActivity.createIntent(
								applicationContext,
								card.cardNumber
							)
						)
					}
				})
				.show()
		else if (Build.VERSION.SDK_INT >= 16) {
			val intent: Intent = MyCardDetailActivity2.createIntent(
				EzeelinkApplication.requireInstance(),
				card
			)

			// The tapped card image is shared with the detail screen under the transition name
			// "my_card".
			val options: ActivityOptionsCompat = ActivityOptionsCompat
				.makeSceneTransitionAnimation(
					this,
					imageCard,
					"my_card"
				)

			startActivity(
				intent,
				options.toBundle()
			)
		} else {
			startActivity(
				MyCardDetailActivity2.createIntent(
					EzeelinkApplication.requireInstance(),
					card
				)
			)
		}
	}

	override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		data: Intent?
	) {
		super.onActivityResult(
			requestCode,
			resultCode,
			data
		)
		// The card is read under "newCard", the key the success screens write in finishWithCard,
		// and is reposted as an AddMyCardEvent so that addNewCard inserts it.
		if (resultCode == Activity.RESULT_OK && requestCode == ADD_CARD_REQUEST_CODE) {
			val card = data?.extras?.get("newCard") as TorsaVel
			EventBus.getDefault().post(AddMyCardEvent.newInstance(card))
		} else if (resultCode == Activity.RESULT_OK && requestCode == CardPinMigrationActivity.requestCode) {
			EventBus.getDefault().post(BonusRefreshEvent())
		}
	}

	override fun onCardSelected(card: TorsaVel) {
		// The clipboard entry is labelled "Card Number:" and holds only the card number.
		val myClipboard = EzeelinkApplication
			.requireInstance()
			.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		val clip: ClipData = ClipData.newPlainText(
			"Card Number:",
			card.cardNumber
		)
		myClipboard.setPrimaryClip(clip)
		Toast.makeText(
			EzeelinkApplication.requireInstance(),
			card.cardNumber + " Disalin",
			Toast.LENGTH_SHORT
		)
			.show()
		sendSuccessClickEventGA(R.string.ga_copy_card_number)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun addNewCard(addMyCard: AddMyCardEvent) {
		Logger.log("addNewCard")
		// Scrolls to the top so that a card inserted at position 0 is visible.
		findViewById<RecyclerView>(ViewIds.historyList).scrollToPosition(0)
		val tempCard = addMyCard.card
		var found = false
		var count = adapter?.itemCount ?: 0
		if (count > 0) {
			// Every row is compared by cardNumber. For example, with rows A and B, an event for B
			// only redraws the list, while an event for C gives C, A, B.
			for (i in 0 until count) {
				if (adapter?.getCard(i)?.cardNumber == tempCard.cardNumber) found = true
			}
		}
		// A card already in the list is only redrawn, a new one goes on top
		if (found) {
			adapter?.notifyDataSetChanged()
		} else {
			adapter?.addCard(
				tempCard,
				0
			)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun refreshCard(refreshMyCard: BonusRefreshEvent) {
		viewModel.requestCards()
	}

	private fun handleCardState(resource: Resource<*>) {
		Logger.log("Status : " + resource.status)
		findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
			.setRefreshing(resource.isLoading)

		if (resource.status == Status.ERROR) {
			val errorMessage = resource.errorMessage
			// An ERROR without an errorMessage leaves the error layout untouched.
			if (errorMessage != null) {
				showError(errorMessage)
			}
		}
	}

	private fun showError(error: ErrorMessage2) {
		findViewById<LayoutError>(ViewIds.layoutError).setText(error.toString())
		findViewById<LayoutError>(ViewIds.layoutError).show()
	}

	companion object {

		/**
		 * Lets onActivityResult tell an add-card result apart from a PIN migration result.
		 */
		private const val ADD_CARD_REQUEST_CODE = 2510
	}
}
