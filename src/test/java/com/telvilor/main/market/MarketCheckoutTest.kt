/*
 * Drives whole checkouts on screen against the test backend and then checks the order the backend
 * stored, with totals traced from the 16,000 sugar or 65,000 rice, the 10,000 courier and each
 * payment's fee. Each test starts from MarketApp.checkout, which returns the market home and a
 * checkout already on the chosen payment; its optional lambda prepares backend state such as the
 * wallet or the holidays. Screens opened for a result are taken from the started intent, opened,
 * worked on and answered back to the asking activity in that order. The default time zone is
 * switched to Jakarta before each test and restored after it.
 */
package com.telvilor.main.market

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import backend.MarketState
import backend.WalletRoutes
import com.cyvidex.ezcustomview.pinview.EzPinView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.PaymentVerificationActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.SuccessPaymentActivity
import com.telvilor.main.ezeepasar.payment.view.activity.ShopeePayCountDownActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoEzeepasarActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoEzeepasarDetailActivity
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.ezeepasar.delivery.view.activity.ChooseShippingActivity
import java.time.LocalDate
import java.time.ZoneId
import com.telvilor.main.ezeepasar.payment.view.activity.VirtualAccountBankActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/**
 * Job 7, checkout: a product put in the cart from its page is checked out on screen to the address
 * the shop holds, with the first delivery day and courier (1 × 16,000 + 10,000), paid with the BCA
 * virtual account, the wallet and its PIN, Gopay or ShopeePay; the order is then in the history
 * with the total the checkout showed. A wallet below the total offers the wallet's top-up instead;
 * the wallet earns a cashback (paid on without it, once confirmed, when its quota ran out
 * meanwhile), a promo code typed, used from the promo list or from its detail page there takes
 * its discount off, and the depot's free pickup on
 * the first day after a holiday can be chosen instead of the courier.
 */
@RunWith(RobolectricTestRunner::class)
class MarketCheckoutTest : AppTest() {

    /**
     * Captured when the test instance is built, before the Jakarta switch, so tearDown can put
     * back the zone that other tests in the same JVM expect.
     */
    private val zone = TimeZone.getDefault()

    // The shop's delivery days are days in Jakarta, as on the users' phones.
    @Before
    fun jakarta() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"))

    /**
     * Without this restore, later tests in the same process would compute their days in Jakarta
     * time.
     */
    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /**
     * single() throws when the shopper has no order or more than one, so every call also checks
     * that exactly one order was placed.
     */
    private fun order() = MarketApp.market().ordersOf(MarketApp.user.id).single()

    @Test
    fun virtualAccountOrderShowsInHistory() {
        // 16,000 for the sugar plus 10,000 for the courier gives 26,000 before any payment fee.
        val (home, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "BCA Virtual Account")
        // with the virtual account's fee 4,000
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { Screen.texts(checkout).any { "30.000" in it } })
        checkout.findViewById<View>(R.id.button_continue_process).performClick()

        val account = MarketApp.next<VirtualAccountBankActivity>(checkout)
        assertTrue(Screen.texts(account).toString(), Screen.waitFor { Screen.texts(account).any { "30.000" in it } })
        // 16,000 + 10,000 + 4,000 = 30,000, the same figure both screens showed.
        assertEquals(30_000L, order().grandTotal())
        // Nothing has been paid yet, since a virtual account is paid outside the app after the
        // order is placed.
        assertEquals(MarketState.WAITING_PAYMENT, order().statusId)

        // The history is opened from the market home, not from the checkout.
        val orders = MarketApp.orders(home)
        assertTrue(Screen.texts(orders).toString(), Screen.waitFor {
            Screen.texts(orders).let { "Gula Pasir 1 kg" in it && it.any { "30.000" in it } }
        })
    }

    @Test
    fun walletPaysWithItsPin() {
        // Assigned inside the setup lambda so the balance can be read after paying; reading it
        // before the lambda has run would throw.
        lateinit var wallet: WalletRoutes.Wallet
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "Ezeelink Wallet") {
            // A balance of 100,000 covers the 26,000 total, so the wallet stays on offer; compare
            // the 10,000 balance in the top-up test.
            wallet = WalletRoutes.state(MarketApp.server.state()).wallet(MarketApp.user).apply { pin = "112233"; balance = 100_000 }
        }
        // The wallet adds no fee: 16,000 + 10,000 = 26,000.
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { Screen.texts(checkout).any { "26.000" in it } })
        // the wallet earns 5% of the goods back (Checkout/CheckCashback), and the payment claims it
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { "Rp800" in Screen.texts(checkout) })
        checkout.findViewById<View>(R.id.button_continue_process).performClick()

        val verify = MarketApp.next<PaymentVerificationActivity>(checkout)
        val pin = verify.findViewById<EzPinView>(R.id.pin_view)
        // Replaces the whole PIN text rather than appending, so the second attempt is not added to
        // the digits of the first.
        fun enter(digits: String) {
            pin.text.replace(0, pin.text.length, digits)
            verify.findViewById<View>(R.id.button_verification).performClick()
        }
        // A wrong PIN must show an error and leave the backend without any order.
        enter("999999")
        assertTrue(Screen.waitFor { "salah" in pin.error })
        assertTrue(MarketApp.market().ordersOf(MarketApp.user.id).isEmpty())

        enter("112233")
        Screen.started(verify, SuccessPaymentActivity::class.java)
        assertEquals(26_000L, order().grandTotal())
        assertEquals(MarketState.PROCESSED, order().statusId)
        // 100,000 − 26,000 + 800 cashback leaves 74,800 in the wallet.
        assertEquals(100_000L - 26_000 + 800, wallet.balance)
    }

    @Test
    fun cashbackSheetStaysOpenWhenThePhoneTurns() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "Ezeelink Wallet") {
            WalletRoutes.state(MarketApp.server.state()).wallet(MarketApp.user).apply { pin = "112233"; balance = 100_000 }
        }
        // The sheet is found by its text in any dialog's window, because it is not part of the
        // activity's own view tree.
        fun sheetShown() = Screen.dialogs().any { "Rp800" in Screen.texts(it.window!!.decorView) }
        check(Screen.waitFor { sheetShown() })

        // recreate() rebuilds the activity as a rotation would, so the check shows whether the
        // sheet is restored or lost.
        checkout.recreate()
        // The condition never holds, so the whole wait runs out and the rebuilt activity has time
        // to show or drop the sheet before the check.
        Screen.waitFor(200) { false }
        assertTrue(sheetShown())
    }

    @Test
    fun snackSheetStaysOpenWhenThePhoneTurns() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "Ezeelink Wallet") {
            WalletRoutes.state(MarketApp.server.state()).wallet(MarketApp.user).apply { pin = "112233"; balance = 100_000 }
        }
        // The first sheet is dismissed so the tap on "Lihat Detail" reaches the checkout and only
        // the newly opened sheet can match.
        check(Screen.waitFor { Screen.dialogs().isNotEmpty() })
        Screen.dialogs().forEach { it.dismiss() }
        Screen.tap(checkout, "Lihat Detail")
        fun sheetShown() = Screen.dialogs().any { "Kamu mendapat cashback" in Screen.texts(it.window!!.decorView) }
        check(Screen.waitFor { sheetShown() })

        checkout.recreate()
        Screen.waitFor(200) { false }
        assertTrue(sheetShown())
    }

    @Test
    fun paymentSheetStaysOpenWhenThePhoneTurns() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "Gopay")
        // The card's first child opens the sheet that lists the payment methods.
        checkout.findViewById<ViewGroup>(R.id.card_view_pay_method).getChildAt(0).performClick()
        fun sheetShown() = Screen.dialogs().any { "ShopeePay" in Screen.texts(it.window!!.decorView) }
        check(Screen.waitFor { sheetShown() })

        checkout.recreate()
        // Here the test polls instead of waiting a fixed time, since the payment sheet only has to
        // be back eventually.
        assertTrue(Screen.waitFor { sheetShown() })
    }

    @Test
    fun cashbackSpentBeforePayingIsLeftOutOnceConfirmed() {
        lateinit var wallet: WalletRoutes.Wallet
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "Ezeelink Wallet") {
            wallet = WalletRoutes.state(MarketApp.server.state()).wallet(MarketApp.user).apply { pin = "112233"; balance = 100_000 }
            // With a quota of 1, the single other order below is enough to use the cashback up.
            MarketApp.market().cashbackQuota = 1
        }
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { "Rp800" in Screen.texts(checkout) })
        // another shopper's wallet order takes the quota's last cashback meanwhile
        MarketApp.market().addOrder("budi", "Beras Premium 5 kg", 1, "wallet").cashback = 3_250
        checkout.findViewById<View>(R.id.button_continue_process).performClick()
        val verify = MarketApp.next<PaymentVerificationActivity>(checkout)
        // The PIN field is still empty here, so appending yields exactly the six digits.
        verify.findViewById<EzPinView>(R.id.pin_view).text.append("112233")
        verify.findViewById<View>(R.id.button_verification).performClick()

        // 1005: the cashback ran out; the user pays on without it
        var goOn: View? = null
        // Polls every shown dialog for a continue button and keeps the first one found so it can
        // be clicked after the wait.
        assertTrue(Screen.waitFor { goOn = Screen.dialogs().firstNotNullOfOrNull { it.findViewById(R.id.button_continue) }; goOn != null })
        goOn!!.performClick()
        Screen.started(verify, SuccessPaymentActivity::class.java)
        assertEquals(0L, order().cashback)
        // Without the cashback, the balance is 100,000 − 26,000 = 74,000, with no 800 added.
        assertEquals(100_000L - 26_000, wallet.balance)
    }

    @Test
    fun walletBelowTheTotalOffersTopUpInstead() {
        // 10,000 is below the 26,000 total, so picking "Top Up" leads to the wallet's top-up
        // screen and not to a payment.
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "Top Up") {
            WalletRoutes.state(MarketApp.server.state()).wallet(MarketApp.user).apply { pin = "112233"; balance = 10_000 }
        }
        Screen.started(checkout, TopUpBraneliaActivity::class.java)
        // The checkout no longer offers the wallet as the payment method.
        assertTrue(Screen.texts(checkout).toString(), "Ezeelink Wallet" !in Screen.texts(checkout))
    }

    @Test
    fun gopayHandsOverItsPaymentPage() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "Gopay")
        // 26,000 plus a 1,500 fee for this payment method gives 27,500.
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { Screen.texts(checkout).any { "27.500" in it } })
        checkout.findViewById<View>(R.id.button_continue_process).performClick()

        // The payment goes out as a view intent whose data holds the order's payment reference, so
        // paying happens on a page outside the app.
        val page = MarketApp.started(checkout)
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!, order().paymentReference in page.dataString!!)
        assertEquals(27_500L, order().grandTotal())
        assertEquals(MarketState.WAITING_PAYMENT, order().statusId)
    }

    @Test
    fun shopeePayCountsDownWhileItsPageIsOpen() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "ShopeePay")
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { Screen.texts(checkout).any { "27.500" in it } })
        checkout.findViewById<View>(R.id.button_continue_process).performClick()

        // the payment page starts over the countdown
        val page = MarketApp.started(checkout)
        // The countdown screen is started after the payment page, so it is waiting once the user
        // returns from that page.
        val countdown = MarketApp.next<ShopeePayCountDownActivity>(checkout)
        assertTrue(page.dataString!!, order().paymentReference in page.dataString!!)
        assertTrue(Screen.texts(countdown).toString(), Screen.waitFor {
            // The countdown shows both the order's code and its 27,500 total.
            Screen.texts(countdown).let { order().code in it && it.any { "27.500" in it } }
        })
    }

    @Test
    fun promoCodeTakesItsDiscountOffTheTotal() = promoTakesItsDiscountOff { promos ->
        promos.findViewById<EditText>(R.id.edit_text_input_promo).setText("HEMAT10")
        promos.findViewById<View>(R.id.button_use_promo).performClick()
    }

    @Test
    fun promoUsedFromTheList() = promoTakesItsDiscountOff { promos ->
        listedPromo(promos).findViewById<View>(R.id.button_use).performClick()
    }

    @Test
    fun promoUsedFromItsDetailPage() = promoTakesItsDiscountOff { promos ->
        listedPromo(promos).findViewById<View>(R.id.text_view_detail).performClick()
        // The promo list opens the detail page for a result; its answer goes back to the list, and
        // the list then answers the checkout.
        val asked = MarketApp.started(promos)
        val detail = MarketApp.open<PromoEzeepasarDetailActivity>(asked)
        // The detail states its minimum spend of 50,000, which the 65,000 rice meets.
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "Minimal belanja Rp50.000" in Screen.texts(detail) })
        detail.findViewById<View>(R.id.button_use).performClick()
        MarketApp.answer(promos, asked, detail)
    }

    /** The row of the promo list's only promo. */
    private fun listedPromo(promos: PromoEzeepasarActivity): View {
        // The check fails with the promo screen's texts when the list does not settle on exactly
        // one row.
        val list = promos.findViewById<RecyclerView>(R.id.recycler_view)
        check(Screen.waitFor { list.childCount == 1 }) { Screen.texts(promos).toString() }
        return list.getChildAt(0)
    }

    /**
     * Checks the rice out with the BCA virtual account, opens the checkout's promo list, where
     * [pick] uses HEMAT10 (10% of the goods, 6,500 off 65,000 + 10,000 + 4,000), and places the order.
     */
    private fun promoTakesItsDiscountOff(pick: (PromoEzeepasarActivity) -> Unit) {
        // 65,000 + 10,000 + 4,000 = 79,000 before the promo is applied.
        val (_, checkout) = MarketApp.checkout("Beras Premium 5 kg", "BCA Virtual Account")
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { Screen.texts(checkout).any { "79.000" in it } })
        // The promo card's first child opens the promo list for a result.
        checkout.findViewById<ViewGroup>(R.id.card_view_promo).getChildAt(0).performClick()
        val asked = MarketApp.started(checkout)
        val promos = MarketApp.open<PromoEzeepasarActivity>(asked)
        pick(promos)
        // Hands the promo list's result back to the checkout, which then recomputes its total.
        MarketApp.answer(checkout, asked, promos)

        // 79,000 − 6,500 = 72,500.
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { Screen.texts(checkout).any { "72.500" in it } })
        checkout.findViewById<View>(R.id.button_continue_process).performClick()
        MarketApp.next<VirtualAccountBankActivity>(checkout)
        assertEquals("HEMAT10", order().promoCode)
        assertEquals(72_500L, order().grandTotal())
    }

    @Test
    fun pickupFromTheDepotOnTheFirstDayAfterTheHoliday() {
        // Tomorrow in Jakarta is made a holiday, so the first pickup day after it is the day after
        // tomorrow.
        val holiday = LocalDate.now(ZoneId.of("Asia/Jakarta")).plusDays(1)
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "BCA Virtual Account") {
            MarketApp.market().holidays.add(holiday.toString())
        }
        checkout.findViewById<View>(R.id.text_view_change_shipping).performClick()
        val asked = MarketApp.started(checkout)
        val shipping = MarketApp.open<ChooseShippingActivity>(asked)
        // Selects depot pickup in place of the courier.
        MarketApp.tap(shipping, "Ambil di Depo (Gratis)")
        shipping.findViewById<View>(R.id.button_choose_shipping).performClick()
        MarketApp.answer(checkout, asked, shipping)

        // 16,000 + free pickup + 4,000
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { "Gratis" in Screen.texts(checkout) && Screen.texts(checkout).any { "20.000" in it } })
        checkout.findViewById<View>(R.id.button_continue_process).performClick()
        MarketApp.next<VirtualAccountBankActivity>(checkout)
        assertEquals("Ambil di Depo", order().courier.name)
        // The delivery date is stored as epoch seconds at the start of the Jakarta day after the
        // holiday, two days from today.
        assertEquals(holiday.plusDays(1).atStartOfDay(ZoneId.of("Asia/Jakarta")).toEpochSecond(), order().deliveryDate)
        // 16,000 for the goods, 0 for the pickup and 4,000 for the virtual account fee make
        // 20,000.
        assertEquals(20_000L, order().grandTotal())
    }
}
