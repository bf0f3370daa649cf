/*
 * Lets the user pick a start and end date in a cancellable dialog, then hands both dates to a
 * callback. The range starts from the values SeltabexAllHistoryActivity returns. Each date button
 * opens a DatePickerDialog; its result replaces fromDate or toDate, keeping the old hour and
 * minute, and refreshes that button's dd-MM-yyyy label. The start picker is capped at the end
 * date, and the end picker is bounded by the start date and the current time. The filter button
 * passes both dates to the callback registered with setOnSelected and then dismisses the dialog.
 */
package ui.seltabex

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.DatePicker
import app.di3.ViewIds
import app.util.formatWithPattern
import com.telvilor.main.R
import com.telvilor.main.seltabex.activities.SeltabexAllHistoryActivity
import java.util.Calendar
import java.util.Date

class DateFilterDialog(context: Context) : Dialog(context), View.OnClickListener {

    companion object {
        private const val DATE_FORMAT = "dd-MM-yyyy"
    }

    /**
     * The initial range comes from SeltabexAllHistoryActivity each time a dialog is constructed.
     */
    private var fromDate: Date? = SeltabexAllHistoryActivity.getFromDateOrDefault()
    private var toDate: Date? = SeltabexAllHistoryActivity.getToDateOrNow()
    /**
     * Set through setOnSelected. While it is null, the filter button only dismisses the dialog.
     */
    private var onSelected: ((Date, Date) -> Unit)? = null

    private fun onStartDateSet(view: DatePicker, year: Int, month: Int, monthDay: Int) {
        val calendar = Calendar.getInstance()

        // The picked date is only applied while a start date exists
        fromDate?.let {
            // Example: fromDate 10 Mar 14:30 and a pick of 2 Apr gives 2 Apr 14:30. Seconds and
            // milliseconds come from Calendar.getInstance(), and month is the zero-based value
            // DatePicker reports.
            calendar.set(year, month, monthDay, it.hours, it.minutes)
        }

        fromDate = calendar.time
        updateStartDateButton()
    }

    private fun onEndDateSet(view: DatePicker, year: Int, month: Int, monthDay: Int) {
        val calendar = Calendar.getInstance()

        // Same rule as the start date: without a prior end date, toDate becomes the current time
        // rather than the picked day.
        toDate?.let {
            calendar.set(year, month, monthDay, it.hours, it.minutes)
        }

        toDate = calendar.time
        updateEndDateButton()
    }

    /**
     * The safe call skips the update when the view isn't found. A null date sets null text, which
     * leaves the button label blank.
     */
    private fun updateStartDateButton() {
        findViewById<Button>(ViewIds.dateFromButton)?.text = fromDate?.formatWithPattern(DATE_FORMAT)
    }

    private fun updateEndDateButton() {
        findViewById<Button>(ViewIds.dateToButton)?.text = toDate?.formatWithPattern(DATE_FORMAT)
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    fun setOnSelected(filter: (Date, Date) -> Unit) : DateFilterDialog {
        this.onSelected = filter

        return this
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonDateFrom -> {
                val calendar = Calendar.getInstance()
                calendar.time = fromDate
                val picker = DatePickerDialog(context, { datePicker, i, i2, i3 ->
                    onStartDateSet(datePicker, i, i2, i3)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

                 // The picker is shown only while an end date exists. maxDate keeps the chosen
                 // start from passing the end.
                 toDate?.let {
                     picker.datePicker.maxDate = it.time
                     picker.show()
                 }
            }

            R.id.buttonDateTo -> {
                val calendar = Calendar.getInstance()
                calendar.time = toDate
                val picker = DatePickerDialog(context, { datePicker, i, i2, i3 ->
                    onEndDateSet(datePicker, i, i2, i3)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

                // Shown only while a start date exists. The end day is limited to the range from
                // the start date up to the current moment.
                fromDate?.let {
                    picker.datePicker.minDate = it.time
                    picker.datePicker.maxDate = System.currentTimeMillis()
                    picker.show()
                }
            }

            R.id.buttonFilter -> {
                // A missing date is replaced by the current time when the callback fires.
                onSelected?.invoke(fromDate ?: Date(), toDate ?: Date())
                this.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_seltabex_filter)
        setCancelable(true)

        // Makes the dialog as wide as the screen, with its height fitting the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // Labels are filled from the initial range before the click listeners are attached.
        updateStartDateButton()
        updateEndDateButton()

        findViewById<Button>(ViewIds.dateFromButton).setOnClickListener(this)
        findViewById<Button>(ViewIds.dateToButton).setOnClickListener(this)
        findViewById<Button>(ViewIds.filterButton).setOnClickListener(this)
    }

}
