/*
 * Shows the braneLia wallet home screen in Compose: the balance card, an upgrade-status banner, a
 * Transfer button, recent transactions and an optional two-step promo overlay. HomeScreen turns
 * the view model's LiveData into Compose state and passes it down to HomeContent and its sections;
 * taps call back into the view model (refresh, setNext, dismissPromo, loadHistoryDetail) or start
 * other activities. Opening a transaction detail is two-step: a tap sets detailRequested and asks
 * the view model to load the item, and the historyDetail observer registered in onCreate launches
 * the screen once the item arrives. Every onResume reloads the data.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.dialog.BottomInfoDialog
import com.telvilor.main.branelia.dialog.FailedPrimeDialog
import branelia.viewmodel.HomeBraneliaViewModel
import app.network2.ErrorMessage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.model.Card
import app.model.TransactionHistory
import ui.theme.EzeelinkTheme
import app.util.formatRupiah

class HomeBraneliaActivity : BaseActivity() {

	/**
	 * Koin builds the view model with one parameter: the FROM_SUCCESS_UPGRADE extra, which is
	 * false when the extra is absent, as in an intent not built by createIntent.
	 */
	private val viewModel: HomeBraneliaViewModel by viewModel {
		parametersOf(intent.getBooleanExtra("FROM_SUCCESS_UPGRADE", false))
	}

	/**
	 * Set only by a row tap and cleared on the first historyDetail value after it, so no detail
	 * screen opens without a tap. This includes a value the LiveData already holds when observing
	 * starts; the flag is false in each new instance.
	 */
	private var detailRequested = false

	// opens the matching detail screen once the selected transaction has been loaded
	private fun observeTransactionDetail() {
		// Bound to this activity's lifecycle, so values arrive only while it is at least started,
		// and the observer is removed when it is destroyed.
		viewModel.historyDetail.observe(this) { detail ->
			if (!detailRequested) return@observe
			detailRequested = false
			// A non-null transferDetail sends the item to the transfer-specific detail screen;
			// every other item goes to the generic history detail.
			if (detail.transferDetail != null) {
				startActivity(DetailTransferBraneliaBalanceActivity.createDetailIntent(this, detail))
			} else {
				startActivity(HistoryDetailBraneliaActivity.createHistoryIntent(this, detail))
			}
		}
	}

	@Composable
	fun EmptyHistoryContent() {
		Column(
			modifier = Modifier.fillMaxSize(),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Image(
				painter = painterResource(id = R.drawable.ic_empty_history_branelia_in_ezeelink),
				contentDescription = null,
				modifier = Modifier
					.padding(bottom = 16.dp)
			)
			Text(
				text = "Tidak ada riwayat transaksi",
				modifier = Modifier
					.padding(16.dp),
				color = Color(0xFF393939),
				fontSize = 16.sp,
				fontWeight = FontWeight.SemiBold
			)
			Text(
				text = "Semua riwayat transaksi braneLia \nakan ditampilkan disini.",
				color = Color(0xFF848484),
				fontSize = 13.sp,
				textAlign = TextAlign.Center
			)
		}
	}

	@Composable
	fun TransferPromoContent() {
		// This full-screen surface is a dimming layer: alpha 128 of 255 is about half opacity, so
		// the home content stays visible underneath.
		Surface(
			modifier = Modifier.fillMaxSize(),
			color = Color(72, 77, 78, 128)
		) {
			Column {
				// highlights the transfer menu behind the overlay
				Surface(
					modifier = Modifier
						.fillMaxWidth()
						.padding(start = 8.dp, top = 190.dp, end = 8.dp)
						.clip(RoundedCornerShape(8.dp))
						.background(Color.White)
				) {
					Spacer(modifier = Modifier.height(75.dp))
				}
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = 16.dp)
				) {
					Image(
						painter = painterResource(id = R.drawable.image_black_card),
						contentDescription = null,
						modifier = Modifier.fillMaxWidth(1f),
						contentScale = ContentScale.Crop
					)
					Column(
						modifier = Modifier
							.padding(start = 24.dp, top = 30.dp, end = 24.dp, bottom = 24.dp)
					) {
						Text(
							text = "Yay, Sekarang kamu bisa tranfer saldo ke sesama braneLia loh \uD83D\uDE01",
							color = Color.White,
							fontSize = 18.sp,
							fontWeight = FontWeight.SemiBold
						)
						Text(
							text = "Mau tranfer saldo braneLia, tinggal pilih bagian menu transfer disini",
							modifier = Modifier
								.padding(top = 10.dp),
							color = Color.White,
							fontSize = 14.sp
						)
						Row(
							modifier = Modifier
								.fillMaxWidth()
								.padding(top = 24.dp),
							horizontalArrangement = Arrangement.End
						) {
							// This advances to the withdraw step instead of closing the promo.
							Text(
								text = "Mengerti",
								modifier = Modifier
									.clickable {
										// The `when` in HomeScreen reads `next` by exact string,
										// so this value must stay spelled "toWithDraw" to bring up
										// the second step.
										viewModel.setNext("toWithDraw")
									},
								color = Color(0xFFDF9C43),
								fontSize = 14.sp,
								fontWeight = FontWeight.SemiBold
							)
						}
					}
				}
			}
		}
	}

	@Composable
	fun WithdrawPromoContent() {
		Surface(
			modifier = Modifier.fillMaxSize(),
			color = Color(72, 77, 78, 128)
		) {
			Column {
				// highlights the withdraw menu behind the overlay
				Surface(
					modifier = Modifier
						.padding(start = 230.dp, top = 190.dp)
						.width(75.dp)
						.clip(RoundedCornerShape(10.dp))
						.background(Color.White)
				) {
					Spacer(modifier = Modifier.height(75.dp))
				}
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.padding(16.dp)
				) {
					Image(
						painter = painterResource(id = R.drawable.image_black_card_withdraw),
						contentDescription = null,
						modifier = Modifier
							.fillMaxWidth(1f)
							.height(200.dp),
						contentScale = ContentScale.Crop
					)
					Column(
						modifier = Modifier
							.padding(start = 24.dp, top = 48.dp, end = 24.dp, bottom = 24.dp)
					) {
						Text(
							text = "Kamu juga bisa tarik saldo ke rekening bank",
							color = Color.White,
							fontSize = 18.sp,
							fontWeight = FontWeight.SemiBold
						)
						Text(
							text = "Mau tarik saldo braneLia, tinggal pilih bagian menu tarik saldo disini",
							modifier = Modifier
								.padding(top = 10.dp),
							color = Color.White,
							fontSize = 14.sp
						)
						Row(
							modifier = Modifier
								.fillMaxWidth()
								.padding(top = 24.dp),
							horizontalArrangement = Arrangement.SpaceBetween
						) {
							// This is a fixed label; the transfer step above it shows no step
							// counter.
							Text(
								text = "2 dari 2",
								color = Color.White,
								fontSize = 14.sp
							)
							// With SpaceBetween, the three children of the outer row (label, this
							// Back row, Mengerti) spread across the width, so the Back link lands
							// in the middle.
							Row {
								Text(
									text = "Kembali",
									modifier = Modifier
										.clickable {
											// Returns to the first step by setting `next` back to
											// the value that HomeScreen maps to
											// TransferPromoContent.
											viewModel.setNext("toTransfer")
										},
									color = Color(0xFFDF9C43),
									fontSize = 14.sp,
									fontWeight = FontWeight.SemiBold
								)
							}
							Text(
								text = "Mengerti",
								modifier = Modifier
									.clickable {
										// HomeScreen stops drawing the overlay once `ready` is no
										// longer true or `next` matches neither step value.
										viewModel.dismissPromo()
									},
								color = Color(0xFFDF9C43),
								fontSize = 14.sp,
								fontWeight = FontWeight.SemiBold
							)
						}
					}
				}
			}
		}
	}

	@Composable
	fun BalanceCard(
		card: Card?,
		isLoading: Boolean,
		error: ErrorMessage?,
		onRetry: () -> Unit = {}
	) {
		// The fully qualified name is needed because the imported app.model.Card, used here as a
		// data type, shadows the Material Card composable.
		androidx.compose.material.Card(
			modifier = Modifier
				.padding(start = 16.dp, end = 16.dp)
				.fillMaxWidth(),
			elevation = 10.dp
		) {
			// The card's content is ScreenContent: the balance (ActivationContent: spinner, "Ulangi"
			// after an error, or the balance) beside the Top Up button, and Transfer for Prime.
			ScreenContent(card, this@HomeBraneliaActivity, isLoading, error, onRetry, 0)(currentComposer, 0)
		}
	}

	@Composable
	fun HomeContent(
		detail: Card?,
		isLoading: Boolean,
		error: ErrorMessage?,
		onRetry: () -> Unit = {},
		histories: ArrayList<TransactionHistory>?,
		isHistoryLoading: Boolean?,
		navigateToDetail: (TransactionHistory) -> Unit,
		showUpgradeBanner: Boolean
	) {
		// Remembered so the scaffold keeps the same state object across recompositions.
		val scaffoldState = rememberScaffoldState()

		Scaffold(
			scaffoldState = scaffoldState,
			topBar = {
				TopAppBar(
					title = {
						Text(text = "braneLia")
					},
					navigationIcon = {
						IconButton(onClick = { onBackPressed() }) {
							Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
						}
					},
					actions = {
						IconButton(onClick = { viewModel.refresh() }) {
							Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
						}
						// The wallet settings, as the top bar of the other home rendering (TopBarRenderer) opens them.
						IconButton(onClick = SettingsAction(this@HomeBraneliaActivity)) {
							Icon(imageVector = Icons.Default.Settings, contentDescription = "Pengaturan")
						}
					},
					backgroundColor = Color.White
				)
			}
		) {
			Surface(modifier = Modifier.fillMaxSize()) {
				Column(modifier = Modifier.fillMaxSize()) {
					// The sections stack top to bottom in this order: balance, upgrade banner,
					// Transfer button, history.
					BalanceCard(detail, isLoading, error, onRetry)
					PremiumBanner(detail, showUpgradeBanner)
					TransferButton()
					// isHistoryLoading is nullable, so a spinner shows only for an explicit true;
					// null, before the first value, falls through to the history list.
					if (isHistoryLoading == true) {
						CircularProgressIndicator()
					} else {
						RecentTransactions(histories, navigateToDetail)
					}
				}
			}
		}
	}

	@Composable
	fun RecentTransactions(
		histories: ArrayList<TransactionHistory>?,
		navigateToDetail: (TransactionHistory) -> Unit
	) {
		ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
			// One reference is enough because only one of the two branches is composed, and both
			// pin it to the parent's top.
			val list = createRef()
			// Both null, before history has loaded, and an empty list show the empty-state
			// placeholder.
			if (histories.isNullOrEmpty()) {
				Box(modifier = Modifier.constrainAs(list) { top.linkTo(parent.top) }) {
					EmptyHistoryContent()
				}
			} else {
				// The rows and the "Lihat Semua" button that opens the whole history
				// (HistoryBraneliaActivity); each row passes its own item to navigateToDetail.
				HistoryCardContent(histories, navigateToDetail, Modifier.constrainAs(list) { top.linkTo(parent.top) })
			}
		}
	}

	@Composable
	fun HomeScreen(vm: HomeBraneliaViewModel) {
		// observeAsState yields null until each LiveData has a value; only isLoading gets a
		// default of false, so the other values are null-checked below.
		val detail by vm.branelia.observeAsState()
		val isLoading by vm.loadingBranelia.observeAsState(false)
		val error by vm.braneliaError.observeAsState()
		val showUpgradeBanner by vm.upgradeReady.observeAsState()
		val histories by vm.history.observeAsState()
		val isHistoryLoading by vm.loadingHistory.observeAsState()
		val promoType by vm.next.observeAsState()
		val showPromo by vm.ready.observeAsState()

		// Children of a Box are drawn in order, so the promo overlay composed after HomeContent
		// covers it and takes its taps.
		Box {
			HomeContent(
				detail,
				isLoading,
				error,
				{ vm.refresh() },
				histories,
				isHistoryLoading,
				{
					// The flag must be set before the load is requested, so that a historyDetail
					// value posted right away is not dropped by the observer.
					detailRequested = true
					vm.loadHistoryDetail(it)
				},
				showUpgradeBanner ?: false
			)
			// This check is null-safe: the overlay appears only when `ready` is exactly true, and
			// `next` then picks the step.
			if (showPromo == true) {
				// For example, "toTransfer" shows step one and "toWithDraw" step two; any other
				// value, or null, draws no overlay even when `ready` is true.
				when (promoType) {
					"toTransfer" -> {
						TransferPromoContent()
					}
					"toWithDraw" -> {
						WithdrawPromoContent()
					}
					else -> {}
				}
			}
		}
	}

	@Composable
	fun TransferButton() {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = 16.dp, bottom = 16.dp)
		) {
			// Starts the transfer screen with no extras; this activity stays on the back stack
			// beneath it.
			Button(
				onClick = {
					startActivity(
						Intent(
							this@HomeBraneliaActivity,
							TransferBraneliaActivity::class.java
						)
					)
				},
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 16.dp)
					.border(1.dp, Color.LightGray, RoundedCornerShape(5.dp)),
				shape = RoundedCornerShape(5.dp),
				colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
			) {
				Text(text = "Transfer")
			}
		}
	}

	@Composable
	fun PremiumBanner(detailState: Card?, showBanner: Boolean) {
		// Nothing is drawn unless the banner flag is set and the card has loaded. The checks then
		// run in order (upgrade offer, pending, failed) and the first true one picks the banner;
		// if none is true, the banner is empty.
		if (showBanner) {
			if (detailState != null) {
				if (detailState.isShowUpgradePrime()) {
					Column(
						modifier = Modifier
							.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp)
					) {
						Row(
							modifier = Modifier
								.fillMaxWidth()
								.clip(RoundedCornerShape(6.dp))
								.background(Color(7, 126, 134, 16))
								.padding(horizontal = 16.dp, vertical = 16.dp)
								.clickable {
									startActivity(Intent(this@HomeBraneliaActivity, UpgradeBraneliaPrimeActivity::class.java))
								},
							horizontalArrangement = Arrangement.SpaceBetween
						) {
							Row {
								Image(
									painter = painterResource(id = R.drawable.ic_branelia_premium),
									contentDescription = null,
									modifier = Modifier.padding(end = 8.dp)
								)
								Column {
									Text(
										text = "Upgrade ke braneLia Prime",
										color = Color(0xFF077E86),
										fontSize = 12.sp,
										fontWeight = FontWeight.SemiBold
									)
									Text(
										text = "Dapatkan lebih banyak keuntungan!",
										color = Color(0xFF077E86),
										fontSize = 10.sp
									)
								}
							}
							Image(
								painter = painterResource(id = R.drawable.ic_arrow_new_green),
								contentDescription = null
							)
						}
					}
				} else if (detailState.isPrimePending()) {
					Column(
						modifier = Modifier
							.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp)
					) {
						Row(
							modifier = Modifier
								.fillMaxWidth()
								.clip(RoundedCornerShape(6.dp))
								.background(Color(169, 109, 29, 16))
								.padding(horizontal = 16.dp, vertical = 16.dp)
								.clickable {
									// The dialog receives the whole card so it can present the
									// pending upgrade's details.
									BottomInfoDialog(this@HomeBraneliaActivity, detailState).show()
								},
							horizontalArrangement = Arrangement.SpaceBetween
						) {
							Row {
								Image(
									painter = painterResource(id = R.drawable.ic_branelia_premium),
									contentDescription = null,
									modifier = Modifier.padding(end = 8.dp)
								)
								Column {
									Text(
										text = "Upgrade Dalam Proses",
										color = Color(0xFFA96D1D),
										fontSize = 12.sp,
										fontWeight = FontWeight.SemiBold
									)
									Text(
										text = "Kami sedang memverifikasi data Anda",
										color = Color(0xFFA96D1D),
										fontSize = 10.sp
									)
								}
							}
							Image(
								painter = painterResource(id = R.drawable.ic_arrow_new_yellow),
								contentDescription = null
							)
						}
					}
				} else if (detailState.isUpgradePrimeFailed()) {
					Column(
						modifier = Modifier
							.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 16.dp)
					) {
						Row(
							modifier = Modifier
								.fillMaxWidth()
								.clip(RoundedCornerShape(6.dp))
								.background(Color(0x14EC2228))
								.padding(horizontal = 16.dp, vertical = 16.dp)
								.clickable {
									// The dialog's reapply action starts the upgrade flow again,
									// the same screen the offer banner opens.
									FailedPrimeDialog(this@HomeBraneliaActivity, detailState)
										.setOnReapplyListener {
											startActivity(Intent(this@HomeBraneliaActivity, UpgradeBraneliaPrimeActivity::class.java))
										}.show()
								},
							horizontalArrangement = Arrangement.SpaceBetween
						) {
							Row {
								Image(
									painter = painterResource(id = R.drawable.ic_branelia_premium_red),
									contentDescription = null,
									modifier = Modifier.padding(end = 8.dp)
								)
								Column {
									Text(
										text = "Upgrade Tidak Berhasil",
										color = Color(0xFFEC2228),
										fontSize = 12.sp,
										fontWeight = FontWeight.SemiBold
									)
									Text(
										text = "Cek kesesuaian data Anda dan ajukan kembali",
										color = Color(0xFFEC2228),
										fontSize = 10.sp
									)
								}
							}
							Image(
								painter = painterResource(id = R.drawable.ic_arrow_new_red),
								contentDescription = null
							)
						}
					}
				}
			}
		}
	}

	override fun onBackPressed() {
		// The application context here only identifies the target component; the launch goes
		// through this activity's startActivity, so it stays in the current task.
		val intent = Intent(
			EzeelinkApplication.getApplicationInstance(),
			MainV2Activity::class.java
		).apply {
			// CLEAR_TOP removes any activities stacked above an existing MainV2Activity, and
			// finish() below removes this screen, so back leads to the main screen rather than to
			// earlier steps.
			addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		}
		startActivity(intent)
		finish()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered before setContent and once per instance, so a detail loaded from the first
		// tap is already observed.
		observeTransactionDetail()

		setContent {
			EzeelinkTheme {
				HomeScreen(viewModel)
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// This also runs right after the first onCreate and after returning from the transfer,
		// upgrade or detail screens, so balance and history are reloaded each time the screen
		// comes back to the foreground.
		viewModel.refresh()
	}

	companion object {
		/**
		 * Writes the extra that the view model parameter reads at creation, under the same key;
		 * the argument is nullable, while the reader falls back to false when the extra is absent.
		 */
		fun createIntent(context: Context, isFromUpgrade: Boolean?): Intent {
			val intent = Intent(context, HomeBraneliaActivity::class.java)
			intent.putExtra("FROM_SUCCESS_UPGRADE", isFromUpgrade)
			return intent
		}
	}

}
