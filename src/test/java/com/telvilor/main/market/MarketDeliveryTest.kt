/*
 * Exercises the checkout's delivery choices on screen (address, time frame and day) and checks
 * where and when the backend order was sent. Address tests use test doubles driven by system
 * properties (known places, device position) and a TestMaps map that is handed straight to the
 * edit screen's onMapReady. Screens opened for a result follow the same order every time: started,
 * opened, worked on, then answered back to the asking activity. Shipping choices go through
 * chooseShipping, and calendar dates through pickDay, which finds the day in the Material date
 * picker's month grids by its UTC-midnight value. tearDown closes the map, restores the time zone
 * and clears the properties.
 */
package com.telvilor.main.market

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.util.formatWithPattern
import androidx.databinding.DataBindingUtil
import app.databinding.ActivityEditAddressBinding
import com.google.android.gms.maps.model.LatLng
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.delivery.view.activity.ChooseShippingActivity
import com.telvilor.main.ezeepasar.delivery.view.activity.EditAddressActivity
import com.telvilor.main.ezeepasar.delivery.view.activity.EzeepasarPlaceAutoCompleteActivity
import com.telvilor.main.ezeepasar.payment.view.activity.VirtualAccountBankActivity
import com.telvilor.main.loyalty.TestMaps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone

/**
 * Job 7, checkout's delivery: a shopper without an address adds one from the checkout, on the map
 * screen with the place found by the place search, and the order goes to it; a time frame taken
 * meanwhile is chosen again in the time-frame sheet; the second of two saved addresses is picked in
 * the address list, which opens empty once its address is gone; a custom delivery day is picked in
 * the calendar, as is the start of the order history's own date range.
 */
@RunWith(RobolectricTestRunner::class)
class MarketDeliveryTest : AppTest() {

    /**
     * Captured before the Jakarta switch, so tearDown can restore the original zone.
     */
    private val zone = TimeZone.getDefault()

    // The shop's delivery days are days in Jakarta, as on the users' phones.
    @Before
    fun jakarta() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"))

    /**
     * Only the map test creates one, so tearDown closes it only when it exists.
     */
    private var maps: TestMaps? = null

    @After
    fun tearDown() {
        // System properties live for the whole JVM, so clearing them keeps one test's places and
        // position from reaching the next test.
        maps?.close()
        TimeZone.setDefault(zone)
        System.clearProperty("places.known")
        System.clearProperty("location.position")
    }

    @Test
    fun newAddressFoundOnTheMapIsSavedAndTheOrderGoesThere() {
        // Fields are separated by '|': a key matching the search text typed below, the place name,
        // its address, then latitude and longitude.
        System.setProperty("places.known", "kenanga|Taman Kenanga|Jl. Kenanga 2, Jakarta Selatan|-6.26|106.81")
        val home = MarketApp.openMarket()
        val checkout = MarketApp.checkOutCart(home, "Gula Pasir 1 kg")
        checkout.findViewById<View>(R.id.button_add_address).performClick()
        val asked = MarketApp.started(checkout)
        val edit = MarketApp.open<EditAddressActivity>(asked)
        // The map is handed over directly and kept in the field, so tearDown can close it and the
        // camera can be checked.
        edit.onMapReady(TestMaps(LatLng(-6.2, 106.8)).also { maps = it }.map())
        // The form's binding is read from the content view's first child; !! fails at once if that
        // view is not data-bound.
        val form = DataBindingUtil.findBinding<ActivityEditAddressBinding>(edit.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // the my-location button moves the map to the device's position
        System.setProperty("location.position", "-6.3,106.82")
        // The button is clicked on every poll, because the position may only become available
        // after an earlier click.
        assertTrue(Screen.waitFor { form.button.performClick(); maps!!.camera == LatLng(-6.3, 106.82) })

        form.relativeLayout.performClick()
        val search = MarketApp.started(edit)
        val places = MarketApp.open<EzeepasarPlaceAutoCompleteActivity>(search)
        places.findViewById<EditText>(R.id.searchInput).apply { setText("kenanga") }
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        MarketApp.tap(places, "Taman Kenanga")
        MarketApp.answer(edit, search, places)
        assertTrue(Screen.texts(edit).toString(), Screen.texts(edit).containsAll(listOf("Taman Kenanga", "Jl. Kenanga 2, Jakarta Selatan")))
        // the place search again: its current-location row hands back the address the map stands on
        form.relativeLayout.performClick()
        val again = MarketApp.started(edit)
        val current = MarketApp.open<EzeepasarPlaceAutoCompleteActivity>(again)
        current.findViewById<View>(R.id.linearLayoutCurrentLocation).performClick()
        MarketApp.answer(edit, again, current)
        assertTrue(Screen.texts(edit).contains("Jl. Kenanga 2, Jakarta Selatan"))

        // Label, recipient and phone are filled in before the save button is pressed.
        form.editText1.setText("Rumah")
        form.editText8.setText("Rina")
        form.editText3.setText("081355556666")
        form.fab.performClick()
        MarketApp.answer(checkout, asked, edit)
        // single() also checks that exactly one address was saved.
        val address = MarketApp.market().shopper(MarketApp.user.id).addresses.single()
        // The latitude is that of the place from the search, -6.26, not the device's -6.3.
        assertEquals(-6.26, address.latitude!!, 1e-9)
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor {
            Screen.texts(checkout).let { "Jl. Kenanga 2, Jakarta Selatan" in it && it.any { "Kurir Ezeepasar" in it } }
        })

        // The card's first child opens the payment sheet, where the virtual account is chosen.
        checkout.findViewById<ViewGroup>(R.id.card_view_pay_method).getChildAt(0).performClick()
        MarketApp.tap(checkout, "BCA Virtual Account")
        checkout.findViewById<View>(R.id.button_continue_process).performClick()
        MarketApp.next<VirtualAccountBankActivity>(checkout)
        // The order carries the very address that was saved.
        assertEquals(address, MarketApp.market().ordersOf(MarketApp.user.id).single().address)
    }

    @Test
    fun secondSavedAddressPickedInTheListIsWhereTheOrderGoes() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "BCA Virtual Account") {
            // Adds a second address for the shopper before the checkout opens.
            MarketApp.market().addAddress(MarketApp.user.id, "Kantor", "Rina", "081355556666", "Jl. Melati 9")
        }
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { "Jl. Melati 9" in Screen.texts(checkout) })
        checkout.findViewById<View>(R.id.text_view_change_address).performClick()
        val asked = MarketApp.started(checkout)
        val list = MarketApp.open<Activity>(asked)
        // the list scrolled on to the second saved address
        list.findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(1)
        // Each poll advances the main looper by 16 ms so the RecyclerView can lay out the rows
        // after the scroll.
        assertTrue(Screen.texts(list).toString(), Screen.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); "Jl. Kenanga 2" in Screen.texts(list) })
        MarketApp.tap(list, "Jl. Kenanga 2")
        MarketApp.answer(checkout, asked, list)
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { "Jl. Kenanga 2" in Screen.texts(checkout) })

        checkout.findViewById<View>(R.id.button_continue_process).performClick()
        MarketApp.next<VirtualAccountBankActivity>(checkout)
        assertEquals("Jl. Kenanga 2", order().address.address)
    }

    /** Its only address was deleted meanwhile (on the account's address list): the list opens empty. */
    @Test
    fun addressListOpensEmptyOnceItsAddressIsGone() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "BCA Virtual Account")
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { "Jl. Kenanga 2" in Screen.texts(checkout) })
        // The addresses are cleared on the backend after the checkout has already shown one, so
        // the list opens without knowing this.
        MarketApp.market().shopper(MarketApp.user.id).addresses.clear()
        checkout.findViewById<View>(R.id.text_view_change_address).performClick()
        val list = MarketApp.open<Activity>(MarketApp.started(checkout))
        assertTrue(Screen.texts(list).toString(), Screen.waitFor { list.findViewById<View>(R.id.empty_address_layout).visibility == View.VISIBLE })
    }

    @Test
    fun timeFrameTakenMeanwhileIsChosenAgainInTheSheet() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "BCA Virtual Account")
        chooseShipping(checkout) {
            // the courier comes with its first free time frame
            assertTrue(Screen.waitFor { Screen.frame(it); "08.00 - 12.00" in Screen.composeTexts(it) })
        }
        // Adds 1 to the first courier's full set after the frame was chosen, so placing the order
        // makes the checkout offer the time-frame sheet again.
        MarketApp.market().couriers.values.first().full.add(1)
        checkout.findViewById<View>(R.id.button_continue_process).performClick()

        // Another frame is chosen in the sheet and confirmed, which places the order.
        MarketApp.tap(checkout, "13.00 - 17.00")
        MarketApp.tap(checkout, "Pilih")
        MarketApp.next<VirtualAccountBankActivity>(checkout)
        assertEquals("13.00 - 17.00", order().timeframeName)
    }

    @Test
    fun timeFrameSheetStaysOpenWhenThePhoneTurns() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "BCA Virtual Account")
        chooseShipping(checkout) { assertTrue(Screen.waitFor { Screen.frame(it); "08.00 - 12.00" in Screen.composeTexts(it) }) }
        MarketApp.market().couriers.values.first().full.add(1)
        checkout.findViewById<View>(R.id.button_continue_process).performClick()
        // The sheet is recognised by the alternative frame it offers.
        fun sheetShown() = Screen.dialogs().any { "13.00 - 17.00" in Screen.texts(it.window!!.decorView) }
        check(Screen.waitFor { sheetShown() })

        checkout.recreate()
        Screen.waitFor(200) { false }
        assertTrue(sheetShown())
    }

    @Test
    fun customDayPickedInTheCalendarIsTheDeliveryDay() {
        val (_, checkout) = MarketApp.checkout("Gula Pasir 1 kg", "BCA Virtual Account")
        // Both days are counted in Jakarta: the first one is tomorrow and the custom one is the
        // day after.
        val first = LocalDate.now(jakarta).plusDays(1)
        val day = first.plusDays(1)
        chooseShipping(checkout) {
            // Clicks the second radio button among the Compose nodes through its semantics click
            // action, without a touch event.
            Screen.composeNodes(it).filter { node -> node.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }[1]
                .config[SemanticsActions.OnClick].action!!.invoke()
            // Taps the first day's date, formatted with the same pattern the sheet displays, to
            // open the calendar.
            Screen.tap(it, formatWithPattern(Date.from(first.atStartOfDay(jakarta).toInstant()), "EEEE, dd MMMM yyyy"))
            pickDay(it, day)
            // frame() lets Compose recompose, so the sheet can show the picked day in the same
            // format.
            assertTrue(Screen.waitFor { Screen.frame(it); formatWithPattern(Date.from(day.atStartOfDay(jakarta).toInstant()), "EEEE, dd MMMM yyyy") in Screen.composeTexts(it) })
        }
        checkout.findViewById<View>(R.id.button_continue_process).performClick()
        MarketApp.next<VirtualAccountBankActivity>(checkout)
        // The order stores that day as epoch seconds at its Jakarta midnight.
        assertEquals(day.atStartOfDay(jakarta).toEpochSecond(), order().deliveryDate)
    }

    @Test
    fun historyFilterRangeStartsOnTheDayPickedInTheCalendar() {
        val home = MarketApp.openMarket()
        // Moves this order 10 days (864,000 seconds) back, so it falls before the range picked
        // below.
        MarketApp.market().addOrder(MarketApp.user.id, "Gula Pasir 1 kg", 1, "bca_va").createdSeconds -= 10 * 24 * 3600
        MarketApp.market().addOrder(MarketApp.user.id, "Beras Premium 5 kg", 1, "bca_va")
        val orders = MarketApp.orders(home)
        assertTrue(Screen.waitFor { Screen.texts(orders).containsAll(listOf("Gula Pasir 1 kg", "Beras Premium 5 kg")) })

        MarketApp.tap(orders, "Filter")
        MarketApp.tap(orders, "Pilih Tanggal")
        Screen.dialogs().last().findViewById<View>(R.id.text_view_start_date).performClick()
        // A range starting yesterday keeps the new order and leaves out the one from 10 days ago.
        pickDay(orders, LocalDate.now(jakarta).minusDays(1))
        MarketApp.tap(orders, "Terapkan")
        assertTrue(Screen.texts(orders).toString(), Screen.waitFor { Screen.texts(orders).let { "Beras Premium 5 kg" in it && "Gula Pasir 1 kg" !in it } })
    }

    /**
     * Used for the tests' day arithmetic, so their days match the delivery days counted in
     * Jakarta.
     */
    private val jakarta = ZoneId.of("Asia/Jakarta")

    private fun order() = MarketApp.market().ordersOf(MarketApp.user.id).single()

    /** Opens the shipping choice from [checkout], lets [choose] work on it and takes what it chose back. */
    private fun chooseShipping(checkout: Activity, choose: (ChooseShippingActivity) -> Unit) {
        // Opens the shipping choice for a result and answers it back after choose has worked on
        // it, the order that the checkout needs.
        checkout.findViewById<View>(R.id.text_view_change_shipping).performClick()
        val asked = MarketApp.started(checkout)
        val shipping = MarketApp.open<ChooseShippingActivity>(asked)
        choose(shipping)
        shipping.findViewById<View>(R.id.button_choose_shipping).performClick()
        MarketApp.answer(checkout, asked, shipping)
    }

    /** Taps [day] in the calendar dialog shown, a month on or back first when it shows another month, and confirms. */
    private fun pickDay(activity: Activity, day: LocalDate) {
        // The calendar's grid items are millisecond values at UTC midnight, so the wanted day is
        // converted to the same value for comparison.
        val utc = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        // Collects a view and all of its descendants, depth first.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // the months' grids of days (the weekday names above them are a grid too)
        fun grids() = Screen.dialogs().flatMap { all(it.window!!.decorView) }.filterIsInstance<GridView>()
            .filter { g -> g.isShown && (0 until g.count).any { g.adapter.getItem(it) is Long } }
        // Returns the grid and the position that hold the wanted day, or null when no shown month
        // contains it.
        fun found() = grids().firstNotNullOfOrNull { g -> (0 until g.count).firstOrNull { g.adapter.getItem(it) == utc }?.let { g to it } }
        assertTrue(Screen.waitFor { grids().isNotEmpty() })
        // A single click on the month arrow is made, so the day must lie in the shown month or in
        // the month next to it.
        if (found() == null) {
            // The first non-null item is the shown month's first day; comparing the wanted day
            // with it decides between next and previous.
            val shown = grids().first().let { g -> (0 until g.count).firstNotNullOf { g.adapter.getItem(it) as Long? } }
            Screen.dialogs().last().findViewById<View>(if (utc > shown) com.google.android.material.R.id.month_navigation_next
                else com.google.android.material.R.id.month_navigation_previous).performClick()
            // The main looper is advanced a frame at a time until the new month's grid shows the
            // day.
            assertTrue(Screen.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); found() != null })
        }
        val (grid, position) = found()!!
        // getChildAt counts only the visible children, so the adapter position is shifted by
        // firstVisiblePosition.
        grid.performItemClick(grid.getChildAt(position - grid.firstVisiblePosition), position, grid.adapter.getItemId(position))
        // The picked day only takes effect once the picker's OK is tapped.
        MarketApp.tap(activity, "OK")
    }
}
