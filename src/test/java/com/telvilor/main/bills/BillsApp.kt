package com.telvilor.main.bills

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.catalog.PpobManager
import app.catalog.UserManager
import backend.BackendServer
import backend.BackendState
import backend.HomeState
import backend.WalletRoutes
import com.google.gson.Gson
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.model.Teaser
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import com.telvilor.main.profile.model.Profile
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start the bills tests share: a signed-in user (the session the app's sign-in saves), the
 * splash that loads the feature switches, and the screens the app starts one after another.
 */
object BillsApp {

    val server: BackendServer = BackendServer.shared()

    /** Resets the backend, signs Dewi in and runs the splash up to the home screen it opens. */
    fun startSignedIn(): BackendState.User {
        server.state().reset()
        val user = server.state().addUser("dewi@example.com", "081377778888", "Dewi", "rahasia1", "123456")
        UserManager.saveLogin(LoginResponse().apply {
            token = server.state().startSession(user)
            profile = Profile().apply { fullName = "Dewi"; mobilePhone = "081377778888" }
        })
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        check(Screen.waitFor { shadowOf(splash).nextStartedActivity != null })
        return user
    }

    fun context(): Application = ApplicationProvider.getApplicationContext()

    /**
     * Gives [user] a braneLia wallet with PIN 654321 and Rp 100.000, and the session of a user whose
     * braneLia is active with the balance the app keeps (saved after the home, whose profile refresh
     * saves the profile it loads).
     */
    fun braneliaSession(user: BackendState.User): WalletRoutes.WalletState {
        val wallets = WalletRoutes.state(server.state())
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 100_000, "BCA")
        UserManager.saveLogin(LoginResponse().apply {
            token = server.state().startSession(user)
            profile = Gson().fromJson("""{"user_full_name":"Dewi","user_mobile_phone":"081377778888","is_branelia_registered":true}""", Profile::class.java)
        })
        UserManager.setBraneliaBalance(wallets.wallet(user).balance)
        return wallets
    }

    /**
     * On the braneLia PIN screen [pin] (its PIN field [field]): the wrong PIN 111111 is refused with
     * the backend's message and leaves the balance; 654321 closes the screen with OK, the purchase paid.
     */
    fun payWithPin(pin: Activity, field: Int, wallets: WalletRoutes.WalletState, user: BackendState.User) {
        pin.findViewById<EditText>(field).setText("111111")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        check(Screen.waitFor { Screen.texts(pin).any { "PIN yang Anda masukkan salah" in it } }) { Screen.texts(pin).toString() }
        check(wallets.wallet(user).balance == 100_000L)
        pin.findViewById<EditText>(field).setText("654321")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        check(Screen.waitFor { pin.isFinishing })
        check(shadowOf(pin).resultCode == Activity.RESULT_OK)
    }

    /** Opens the home screen (the splash's next screen), taps its feature tile [tile] and opens what it starts. */
    fun <T : Activity> fromHomeTile(id: Int, tile: String): T {
        server.state().part(HomeState::class.java) { HomeState() }.addFeature(id, tile, "", false)
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        check(Screen.waitFor { tile in Screen.composeTexts(home) }) { "no tile $tile" }
        Screen.tap(home, tile)
        return next(home)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Opens the screen [from] started last (waiting for it), as the system would. */
    fun <T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        check(Screen.waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }) { "nothing started from $from" }
        return open(intent!!)
    }

    /** From the home's "dranoTo Untuk Anda" (Lihat Semua) opens the first deal for the user and its payment screen. */
    fun dealPayments(): Activity {
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        check(Screen.waitFor { "dranoTo Untuk Anda" in Screen.composeTexts(home) })
        Screen.tap(home, "Lihat Semua >")
        val list = next<Activity>(home)
        val rows = list.findViewById<androidx.recyclerview.widget.RecyclerView>(com.telvilor.main.R.id.historyList)
        check(Screen.waitFor { rows.childCount > 0 })
        rows.getChildAt(0).performClick()
        val detail = next<Activity>(list)
        check(Screen.waitFor { Screen.texts(detail).contains("Es Teh Jumbo") })
        detail.findViewById<View>(com.telvilor.main.R.id.buttonBuy).performClick()
        return next(detail)
    }

    /**
     * From the home's Voucher Game tile opens the first game, types the player [playerId], picks the
     * [amount]th of its two amounts and returns the payment screen.
     */
    fun gamePayments(playerId: String, amount: Int): Activity {
        val games = fromHomeTile<com.telvilor.main.lanmerix.activities.LanmeRixActivity>(com.telvilor.main.model.Teaser.VOUCHER_GAME, "Voucher Game")
        val grid = games.findViewById<androidx.recyclerview.widget.RecyclerView>(com.telvilor.main.R.id.rvLanmeRix)
        check(Screen.waitFor { grid.childCount == 2 })
        grid.getChildAt(0).findViewById<View>(com.telvilor.main.R.id.cvGame).performClick()
        val detail = next<Activity>(games)
        // the amounts are in the detail's fragment, whose views may come after the screen's
        var amounts: androidx.recyclerview.widget.RecyclerView? = null
        check(Screen.waitFor { amounts = detail.findViewById(com.telvilor.main.R.id.denominationList); amounts?.childCount == 2 })
        detail.findViewById<EditText>(com.telvilor.main.R.id.field1Input).setText(playerId)
        amounts!!.getChildAt(amount).performClick()
        return next(detail)
    }

    /**
     * From the home's Token Listrik tile: the meter the backend knows typed, the first token picked
     * and its inquiry accepted; returns the payment screen.
     */
    fun plnPayments(): Activity {
        val list = fromHomeTile<ListPLNProductActivity>(Teaser.PLN, "Token Listrik")
        val grid = list.findViewById<RecyclerView>(R.id.historyList)
        check(Screen.waitFor { grid.childCount > 0 })
        list.findViewById<EditText>(R.id.customerIdInput).setText("123456789012")
        grid.getChildAt(0).findViewById<View>(R.id.primaryButton).performClick()
        val inquiry = next<Activity>(list)
        inquiry.findViewById<View>(R.id.actionButton).performClick()
        return next(inquiry)
    }

    /** From the home's Pulsa tile, once its catalog has loaded: [number] typed and its operator looked up. */
    fun pulsa(number: String): PulsaPaketDataActivity {
        val pulsa = fromHomeTile<PulsaPaketDataActivity>(Teaser.PULSA, "Pulsa")
        // the catalog has loaded when the screen's progress bar goes (the stored one may be another screen's)
        check(Screen.waitFor { pulsa.findViewById<View>(R.id.progressBar).visibility == View.GONE && PpobManager.findProviderByPrefix("0813") != null })
        pulsa.findViewById<EditText>(R.id.editTextPhone).setText(number)
        // the operator is looked up once typing rests for half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        return pulsa
    }

    /** On [pulsa], once the operator's three credits are listed, the second (Rp 25.000) picked: the payment screen. */
    fun pulsaPayments(pulsa: Activity): Activity {
        val list = pulsa.findViewById<RecyclerView>(R.id.historyList)
        check(Screen.waitFor { list.adapter!!.itemCount == 3 && list.childCount > 1 })
        list.getChildAt(1).findViewById<View>(R.id.primaryButton).performClick()
        return next(pulsa)
    }

    /** From [pulsa]'s menu the PPOB history, its one transaction opened: the transaction detail. */
    fun transactionDetail(pulsa: Activity): TransactionDetailActivity {
        shadowOf(pulsa).clickMenuItem(R.id.action_pulsa_history)
        val history = next<Activity>(pulsa)
        val rows = history.findViewById<RecyclerView>(R.id.historyList)
        check(Screen.waitFor { rows.childCount == 1 })
        rows.getChildAt(0).findViewById<View>(R.id.transactionRow).performClick()
        return next(history)
    }

    /** On the PLN payment screen, taps the Seltabex card: the clickable without a text beside "Fitur Ezeelink" (it shows only the logo). */
    fun tapPlnGiftCard(payments: Activity) {
        fun textless(node: SemanticsNode): Boolean =
                node.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() && node.children.all(::textless)
        check(Screen.waitFor { "Fitur Ezeelink" in Screen.composeTexts(payments) })
        val methods = Screen.composeNodes(payments).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Fitur Ezeelink" } }.parent!!
        methods.children.single { it.config.getOrNull(SemanticsActions.OnClick) != null && textless(it) }
                .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** In the gift card chooser that [payments] started, picks the one card and hands the choice back. */
    fun chooseTheGiftCard(payments: Activity) {
        val started = shadowOf(payments).peekNextStartedActivityForResult()
        val chooser = next<Activity>(payments)
        val cards = chooser.findViewById<androidx.recyclerview.widget.RecyclerView>(com.telvilor.main.R.id.recyclerView)
        check(Screen.waitFor { cards.childCount == 1 })
        cards.getChildAt(0).performClick()
        chooser.findViewById<View>(com.telvilor.main.R.id.payButton).performClick()
        shadowOf(payments).receiveResult(started.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
    }

    /**
     * On the gift-card chooser that [payments] started: the one card picked and paid, the choice
     * handed back to [payments], and the confirmation it opens confirmed (returned).
     */
    fun payWithTheGiftCard(payments: Activity): Activity {
        chooseTheGiftCard(payments)
        val confirmation = next<Activity>(payments)
        confirmation.findViewById<View>(com.telvilor.main.R.id.buttonConfirm).performClick()
        return confirmation
    }

    /** The first text field under [view] (e.g. the PIN field inside a Compose screen). */
    fun field(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { field(view.getChildAt(it)) }
        else -> null
    }
}
