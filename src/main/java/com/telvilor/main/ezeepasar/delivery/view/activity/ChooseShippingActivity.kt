/*
 * Lets the user pick a courier, a delivery-date mode and a time slot, then returns the choice to
 * the caller as an activity result. The activity is a view over ShippingSelectViewModel, which
 * Koin builds from the four Intent extras that newIntent writes. onCreate registers LiveData
 * observers that push dates, loading state, errors and courier lists into a view-binding layout,
 * into three Compose state holders and into a RecyclerView adapter of couriers. The Compose
 * section switches between mode "1" and mode "2", held in paymentOption. Choosing a courier feeds
 * its timeframes back through the ViewModel into the slot grid, and the ViewModel's result
 * LiveData finishes the activity.
 */
package com.telvilor.main.ezeepasar.delivery.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseActivity
import app.address.ShippingSelectViewModel
import app.databinding.ChooseShippingBinding
import app.model2.Address2
import app.model2.SelectableOption
import app.model2.ShippingSchedule
import app.network2.ErrorMessage2
import app.ui.adapter.ShippingAdapter
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.showErrorSnackbar
import com.telvilor.main.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import datepicker.DateRangeValidator
import model2.Courier
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar
import java.util.Date

class ChooseShippingActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, ShippingAdapter.ShippingListener {

    /**
     * Draws the green check mark shown on the selected slot. size(16.dp) comes before padding, so
     * the 5dp top and end padding fall inside the 16dp box and leave an 11x11dp area for the
     * image, pushed toward the bottom-start corner.
     */
    @Composable
    private fun drawCheckIcon () {
        Image(
            painter = painterResource(id = R.drawable.ic_correct_green),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .padding (top = 5.dp, end = 5.dp),
        )
    }

    /**
     * Resolved lazily by Koin on first access, which happens in onCreate once the intent is
     * available. The four extras are read at that moment with getSerializableExtra and passed in
     * this order, using the same keys that newIntent writes.
     */
    private val viewModel by viewModel<ShippingSelectViewModel> {
        parametersOf(
            intent.getSerializableExtra(ChooseShippingActivity.ADDRESS),
            intent.getSerializableExtra(ChooseShippingActivity.SHIPPING),
            intent.getSerializableExtra(ChooseShippingActivity.DATE),
            intent.getSerializableExtra(ChooseShippingActivity.INIT_DATE),
        )
    }

    /**
     * lateinit: it is assigned in onCreate before any observer is registered. onLoadingChanged,
     * onErrorRetry, onShippingsLoaded and onSelectedShippingChanged all touch it, and reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Inflated on first use, which is setContentView in onCreate; every later binding access
     * reuses the same instance.
     */
    private val binding by lazy { ChooseShippingBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Formatted startDate shown above the mode-"1" radio button; it stays blank until startDate
     * first emits.
     */
    private val shippingDateText: MutableState<String> = mutableStateOf("")
    /**
     * Formatted endDate shown on the custom date button; it stays blank until endDate first emits.
     */
    private val initialDateText: MutableState<String> = mutableStateOf("")
    /**
     * Delivery mode shared by every composable here: "1" shows RegularTimeframes, "2" shows
     * ExpressTimeframes and enables the date picker. Its value changes only through the two radio
     * buttons and onDateValidityChanged.
     */
    private val paymentOption: MutableState<String> = mutableStateOf("1")
    /**
     * Created at construction; its shippings, selectedShipping and date are set from the ViewModel
     * observers below.
     */
    private val adapter = ShippingAdapter(this)

    /**
     * Renders the slot grid for mode "1" only. It takes the same list that ExpressTimeframes
     * receives, and paymentOption decides which of the two actually draws anything.
     */
    @Composable
    fun RegularTimeframes(timeframe : ArrayList<SelectableOption>, isLoading: Boolean, selectedTime: SelectableOption?) {

        val valueTimeframe = timeframe
        val valueLoading = isLoading
        // remember returns the activity-level state object, so this list recomposes whenever the
        // mode changes from anywhere, including onDateValidityChanged.
        val valueTerm = remember { paymentOption }

        // Returns true as soon as one slot has isAvailable == false. A slot whose isAvailable is
        // null does not count, so a list of only available or unknown slots hides the notice.
        fun isAllFull(listTimeframes: ArrayList<SelectableOption>) : Boolean {

            return listTimeframes.find { it.isAvailable == false } != null

        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            // While loading, nothing is drawn here. The progress dialog from onLoadingChanged
            // covers that state instead.
            if (valueLoading == true) {


            }
            else {

                if (valueTerm.value == "1") {

                    // An empty list draws neither the header, the buttons nor the full-slot
                    // notice.
                    if (valueTimeframe.isNotEmpty()) {

                        Text(
                            text = "Pilih Waktu Pengiriman",
                            modifier = Modifier.padding(bottom = 10.dp),
                            fontSize = 12.sp
                        )

                        // Lays the slots out two per row; for example, 5 slots give rows of 2, 2
                        // and 1, and SpaceBetween pushes a single last item to the start.
                        valueTimeframe.chunked(2).forEach { chunkedItems ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 5.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                chunkedItems.forEach { itemTime ->
                                    var flagTime = itemTime.isAvailable == true
                                    var colorBorder =
                                        if (selectedTime?.id == itemTime.id) Color(0xFF6BBD46) else Color.Gray
                                    // Selection takes precedence over availability: a selected
                                    // slot is pale green even if it is unavailable, an unavailable
                                    // one is gray, and all others are white.
                                    var backgroundColor = if (selectedTime?.id == itemTime.id) Color(
                                        0xFFECFBEE
                                    )
                                    else if (itemTime.isAvailable == false) Color.Gray
                                    else Color.White
                                    // Tapping stores the slot in the ViewModel. Its
                                    // selectedTimeframe LiveData, observed in ShippingContent,
                                    // recomposes this grid with the new selectedTime and moves the
                                    // highlight.
                                    Button(
                                        onClick = {
                                            viewModel.setSelectedTimeframe(itemTime)
                                        },
                                        modifier = Modifier
                                            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                                        enabled = flagTime,
                                        shape = RoundedCornerShape(8.dp),
                                        border = BorderStroke(
                                            width = 1.dp,
                                            color = colorBorder
                                        ),
                                        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor),
                                        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp)
                                    ) {
                                        // The two Rows below fill the same 156x44dp box and
                                        // overlap: one centres the slot name, the other places the
                                        // check icon in the top-end corner.
                                        Box(
                                            modifier = Modifier
                                                .size(156.dp, 44.dp),
                                            contentAlignment = Alignment.TopStart
                                        )
                                        {
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxSize(),
                                                horizontalArrangement = Arrangement.SpaceEvenly,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Text(
                                                    text = itemTime.name ?: "",
                                                    color = Color.Black,
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            }
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxSize(),
                                                horizontalArrangement = Arrangement.End,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                if (selectedTime?.id == itemTime.id) {
                                                    drawCheckIcon()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The notice appears under the grid whenever isAllFull finds at least
                            // one unavailable slot.
                            var checkIfSlotFull = isAllFull(valueTimeframe)

                            if (checkIfSlotFull) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_custom_shipping),
                                    contentDescription = null,
                                    modifier = Modifier.size(10.dp)
                                )
                                Text(
                                    text = "Slot waktu kirim yang penuh tidak dapat dipilih",
                                    modifier = Modifier.padding(start = 10.dp)
                                )
                            }
                        }

                    }

                }

            }

        }

    }

    /**
     * Same grid as RegularTimeframes, but shown only when paymentOption is "2". The one visual
     * difference is a 7dp start padding on the slot name.
     */
    @Composable
    fun ExpressTimeframes(timeframe : ArrayList<SelectableOption>, isLoading: Boolean, selectedTime: SelectableOption?) {

        val valueTimeframe = timeframe
        val valueLoading = isLoading
        val valueTerm = remember { paymentOption }

        fun isAllFull(listTimeframes: ArrayList<SelectableOption>) : Boolean {

            return listTimeframes.find { it.isAvailable == false } != null

        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            if (valueLoading == true) {


            }
            else {

                // Mode "2" is set by the second radio button or by onDateValidityChanged(false).
                if (valueTerm.value == "2") {

                    if (valueTimeframe.isNotEmpty()) {

                        Text(
                            text = "Pilih Waktu Pengiriman",
                            modifier = Modifier.padding(bottom = 10.dp),
                            fontSize = 12.sp
                        )

                        valueTimeframe.chunked(2).forEach { chunkedItems ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 5.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                chunkedItems.forEach { itemTime ->
                                    var flagTime = itemTime.isAvailable == true
                                    var colorBorder =
                                        if (selectedTime?.id == itemTime.id) Color(0xFF6BBD46) else Color.Gray
                                    var backgroundColor = if (selectedTime?.id == itemTime.id) Color(
                                        0xFFECFBEE
                                    )
                                    else if (itemTime.isAvailable == false) Color.Gray
                                    else Color.White
                                    Button(
                                        onClick = {
                                            viewModel.setSelectedTimeframe(itemTime)
                                        },
                                        modifier = Modifier
                                            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                                        enabled = flagTime,
                                        shape = RoundedCornerShape(8.dp),
                                        border = BorderStroke(
                                            width = 1.dp,
                                            color = colorBorder
                                        ),
                                        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor),
                                        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp)
                                    ) {
                                        Box(
                                            modifier = Modifier
                                                .size(156.dp, 44.dp),
                                            contentAlignment = Alignment.TopStart
                                        )
                                        {
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxSize(),
                                                horizontalArrangement = Arrangement.SpaceEvenly,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // The 7dp start padding shifts the centred name
                                                // slightly to the right compared with the regular
                                                // grid.
                                                Text(
                                                    text = itemTime.name ?: "",
                                                    modifier = Modifier
                                                        .padding(start = 7.dp),
                                                    color = Color.Black,
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            }
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxSize(),
                                                horizontalArrangement = Arrangement.End,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                if (selectedTime?.id == itemTime.id) {
                                                    drawCheckIcon()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            var checkIfSlotFull = isAllFull(valueTimeframe)

                            if (checkIfSlotFull) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_custom_shipping),
                                    contentDescription = null,
                                    modifier = Modifier.size(10.dp)
                                )
                                Text(
                                    text = "Slot waktu kirim yang penuh tidak dapat dipilih",
                                    modifier = Modifier.padding(start = 10.dp)
                                )
                            }
                        }

                    }

                }

            }

        }

    }

    /**
     * Root composable hosted in binding.shippingTimeView. It shows, top to bottom: the mode-"1"
     * radio row with the start date, the regular slot grid, a Custom label, the date-picker button
     * with the mode-"2" radio, and the custom slot grid.
     */
    @Composable
    fun ShippingContent(vm: ShippingSelectViewModel) {

        // observeAsState makes each of these three ViewModel LiveData values trigger
        // recomposition; each is null until its LiveData holds a value.
        val timeFrames = vm.timeframes.observeAsState()
        val isLoading = vm.loading.observeAsState()
        val selectedTime = vm.selectedTimeframe.observeAsState()
        // These three are the activity's own MutableState objects, so the observers in onCreate
        // update what this composable shows.
        val optionState = remember { paymentOption }
        val shippingDateState = remember { shippingDateText }
        var initialDateState = remember { initialDateText }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Shows the formatted startDate set by onShippingDateDisplayed.
                Text(
                    text = shippingDateState.value,
                    fontSize = 14.sp
                )
                // The mode is switched locally before the ViewModel is called. If the ViewModel
                // then emits dateValid, onDateValidityChanged can set the mode again.
                RadioButton(
                    selected = optionState.value == "1",
                    onClick = {
                        paymentOption.value = "1"
                        vm.validateDate()
                        vm.clearTimeframes()
                    },
                    colors = RadioButtonDefaults.colors(Color(0xFF3DB54A))
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // If timeframes has no value yet, the slot area stays empty. A null loading value
                // is treated as not loading.
                timeFrames.value?.let { listTF ->

                    RegularTimeframes(listTF, isLoading.value ?: false, selectedTime.value)

                }

            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 7.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Custom",
                    color = Color.Black,
                    fontSize = 12.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_custom_shipping),
                    contentDescription = null,
                    modifier = Modifier
                        .size(13.dp)
                        .padding(start = 5.dp)
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Opens the MaterialDatePicker. The button is disabled and gray unless mode "2" is
                // active, so a custom date can be picked only in that mode.
                OutlinedButton(
                    onClick = {
                        showDatePicker()
                    },
                    modifier = Modifier
                        .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                    enabled = optionState.value == "2",
                    contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = if (optionState.value == "2") Color.White else Color.Gray)

                ) {
                    Row(
                        modifier = Modifier.size(256.dp, 40.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {
                        // Shows the formatted endDate, which onInitDateChanged refreshes after a
                        // date is picked.
                        Text(
                            text = initialDateState.value,
                            color = Color.Black,
                            fontSize = 14.sp
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_calendar),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)
                        )
                    }
                }

                // Mirrors the mode-"1" button: it sets mode "2" locally first, then calls
                // invalidateDate and clears the timeframes, so a slot has to be chosen again.
                RadioButton(
                    selected = optionState.value == "2",
                    onClick = {
                        paymentOption.value = "2"
                        vm.invalidateDate()
                        vm.clearTimeframes()
                    },
                    colors = RadioButtonDefaults.colors(Color(0xFF3DB54A))
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // Receives the same list as RegularTimeframes; ExpressTimeframes draws only while
                // the mode is "2".
                timeFrames.value?.let { listTF ->

                        ExpressTimeframes(listTF, isLoading.value ?: false, selectedTime.value)

                }

            }

        }

    }

    companion object {

        /**
         * Intent extra keys. newIntent writes them and the viewModel parameters read them back, so
         * both sides must keep using these constants.
         */
        private const val ADDRESS = "ChooseShippingActivitu.ADDRESS"
        private const val SHIPPING = "ChooseShippingActivitu.SHIPPING"
        private const val DATE = "ChooseShippingActivitu.DATE"
        private const val INIT_DATE = "ChooseShippingActivitu.INIT.DATE"

        /**
         * Builds the launch intent. The four values are later read back with getSerializableExtra,
         * so each one must come back as the type the ViewModel expects, in the order used by
         * parametersOf.
         */
        fun newIntent(
            context: Context,
            address: Address2,
            shipping: Courier,
            shippingDate: Date,
            initialDate: ShippingSchedule
        ): Intent {

            val intent = Intent(context, ChooseShippingActivity::class.java)
            intent.putExtra(ADDRESS, address)
            intent.putExtra(SHIPPING, shipping)
            intent.putExtra(DATE, shippingDate)
            intent.putExtra(INIT_DATE, initialDate)

            return intent

        }

    }

    /**
     * Does nothing; the delivery mode is driven by the Compose radio buttons and
     * onDateValidityChanged, not by this RadioGroup.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

    }

    override fun onClick(view: View?) {

        // A null view returns at once; only the choose button is handled below.
        view?: return

        when (view) {

            binding.chooseShippingButton -> {
                // Asks the ViewModel to submit with these three fixed key strings. Its result
                // LiveData then calls finishWithResult, which closes the activity.
                viewModel.submitSelection("choosed.date", "choosed.shipping", "choosed.timeframe")
            }

        }

    }

    /**
     * Adapter callback for a courier tap. The ViewModel's selectedShipping then drives
     * onSelectedShippingChanged, which loads that courier's timeframes.
     */
    override fun onShippingSelected(shipping: Courier) {

        viewModel.setSelectedShipping(shipping)

    }

    /**
     * Builds and shows a single-date MaterialDatePicker whose selectable range comes from the
     * ViewModel's initialDate schedule.
     */
    private fun showDatePicker() {

        val builder = MaterialDatePicker.Builder.datePicker()
        val constraintBuilder = CalendarConstraints.Builder()
        // The calendar opens on the month of endDate, or on the current month when endDate is
        // unset, and browses up to the last day the shop delivers on.
        constraintBuilder.setOpenAt((viewModel.endDate.value ?: Date()).time)
        // maxDateKirimCustom is multiplied by 1000 because CalendarConstraints works in epoch
        // milliseconds; for example, a value of 86400 seconds becomes 86400000 ms.
        constraintBuilder.setEnd(viewModel.initialDate.maxDateKirimCustom * 1000)
        Calendar.getInstance().roll(Calendar.YEAR, -100)

        // The validator decides which days in the calendar can be selected, based on the schedule
        // handed to it.
        val validator = DateRangeValidator()
        validator.setInitialDate(viewModel.initialDate)
        constraintBuilder.setValidator(validator)

        builder.apply {
            setCalendarConstraints(constraintBuilder.build())
        }

        val datePicker = builder.build()
        // The picker returns the chosen day as epoch milliseconds. Wrapping it in a Date and
        // passing it on ends at setEndDate, whose endDate LiveData updates the button text through
        // onInitDateChanged.
        datePicker.addOnPositiveButtonClickListener { millisecond ->
            val date = Date(millisecond)
            onDatePicked(date)
        }

        // The tag is only the picker's own toString; nothing here looks the fragment up by it.
        datePicker.show(supportFragmentManager, datePicker.toString())

    }

    /**
     * Forwards the picked day to the ViewModel; the screen changes only once endDate emits.
     */
    private fun onDatePicked(date: Date) {
        viewModel.setEndDate(date)
    }

    /**
     * Runs on every selectedDate emission. Couriers are reloaded first, then the adapter is given
     * the same date.
     */
    private fun onDateChanged(date: Date) {
        viewModel.loadShippings()
        adapter.date = date
    }

    /**
     * The pattern gives the full weekday name, a two-digit day, the full month name and a
     * four-digit year, formatted by formatWithPattern.
     */
    private fun onShippingDateDisplayed(date: Date) {
        shippingDateText.value = formatWithPattern(date, "EEEE, dd MMMM yyyy")
    }

    /**
     * Builds a short Snackbar and hands it to the imported showErrorSnackbar helper. That call
     * takes a Snackbar, so it does not recurse into this String overload.
     */
    private fun showErrorSnackbar(error: String) {
        val errorSnackbar = Snackbar.make(
            binding.root,
            error,
            Snackbar.LENGTH_SHORT)
        showErrorSnackbar(errorSnackbar)
    }

    /**
     * Shown through the same helper as errors; only the observed source (shippingError) differs.
     */
    private fun showMessageSnackbar(message: String) {
        val infoSnackbar = Snackbar.make(
            binding.root,
            message,
            Snackbar.LENGTH_SHORT)
        showErrorSnackbar(infoSnackbar)
    }

    /**
     * Hands the ViewModel's result intent back with RESULT_OK and closes the screen.
     */
    private fun finishWithResult(intent: Intent) {
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Same format as the start date; it fills the text on the custom date button.
     */
    private fun onInitDateChanged(date: Date) {
        initialDateText.value = formatWithPattern(date, "EEEE, dd MMMM yyyy")
    }

    /**
     * Maps the ViewModel's date validity onto the mode: valid selects "1", invalid selects "2".
     * Compose then swaps the visible grid and enables or disables the date button.
     */
    private fun onDateValidityChanged(isValid: Boolean) {

        // The RadioGroup listener is removed while the mode is written and attached again
        // afterwards.
        binding.radioGroup.setOnCheckedChangeListener(null)

        if (isValid) {
            paymentOption.value = "1"
        } else {
            paymentOption.value = "2"
        }

        binding.radioGroup.setOnCheckedChangeListener(this)

    }

    /**
     * While loading, the courier list is hidden and the blocking dialog is shown; when loading
     * ends, the list returns and the dialog is dismissed.
     */
    private fun onLoadingChanged(loading: Boolean) {

        binding.recyclerView.visibility = if (!loading) View.VISIBLE else View.GONE
        if (loading) progressDialog.show() else progressDialog.dismiss()

    }

    /**
     * Shows the error text with an "Ulang" action bound to retryShipping. The dialog is dismissed
     * so that it does not stay up after a failed load.
     */
    private fun onErrorRetry(error: ErrorMessage2) {
        val errorSnackbar = Snackbar.make(
            binding.root,
            error.toString(),
            Snackbar.LENGTH_SHORT).apply {
                setAction("Ulang", this@ChooseShippingActivity::retryShipping)
        }
        showErrorSnackbar(errorSnackbar)
        progressDialog.dismiss()
    }

    /**
     * Snackbar action target; the clicked view is ignored and the courier list is simply loaded
     * again.
     */
    private fun retryShipping(view: View) = viewModel.loadShippings()

    /**
     * Replaces the adapter's courier list and closes the progress dialog.
     */
    private fun onShippingsLoaded(shippings: ArrayList<Courier>) {
        adapter.shippings = shippings
        progressDialog.dismiss()
    }

    /**
     * A null courier clears the adapter selection but leaves the current timeframes unchanged. A
     * courier with a non-null timeframes list sends that list to the ViewModel, which feeds the
     * Compose grids.
     */
    private fun onSelectedShippingChanged(shipping: Courier?) {
        adapter.selectedShipping = shipping
        shipping?.timeframes?.let {
            viewModel.setTimeframes(it)
        }
        progressDialog.dismiss()
    }

    /**
     * Order matters here: the layout and the Compose host come first, the progress dialog is
     * created before any observer that uses it, and then the observers and listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
        }

        // The Compose tree reads the ViewModel and the activity's MutableState fields directly, so
        // changes made by the observers below recompose it.
        binding.shippingTimeView.setContent {
            ShippingContent(viewModel)
        }

        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )

        // Each observer runs once the activity is started, and again on every later emission. The
        // method each one calls is what connects a ViewModel stream to a view or state field.
        viewModel.selectedDate.observe(this, this::onDateChanged)

        viewModel.startDate.observe(this, this::onShippingDateDisplayed)

        viewModel.endDate.observe(this, this::onInitDateChanged)

        viewModel.dateValid.observe(this, this::onDateValidityChanged)

        viewModel.loading.observe(this, this::onLoadingChanged)

        viewModel.errorMessage.observe(this, this::onErrorRetry)

        viewModel.shippingList.observe(this, this::onShippingsLoaded)

        viewModel.selectedShipping.observe(this, this::onSelectedShippingChanged)

        viewModel.dateError.observe(this, this::showErrorSnackbar)

        viewModel.shippingError.observe(this, this::showMessageSnackbar)

        viewModel.result.observe(this, this::finishWithResult)

        // The adapter reports courier taps to onShippingSelected through this listener.
        adapter.setListener(this)
        binding.apply {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(this@ChooseShippingActivity)
            // Fixed size and disabled nested scrolling let the list sit inside the outer scrolling
            // layout without scrolling on its own.
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false

            radioGroup.setOnCheckedChangeListener(this@ChooseShippingActivity)

            chooseShippingButton.setOnClickListener(this@ChooseShippingActivity)
        }

    }

}
