/*
 * Bottom sheet for choosing a from/to date range, seeded from MainV2Activity.startDate and endDate
 * when the sheet is constructed. Each date button opens a DatePickerDialog whose pick replaces
 * that end of the range and refreshes its button label. The from picker is capped at the current
 * to date, and the to picker is held between the from date and the present moment. The filter
 * button hands both dates to the listener and closes the sheet.
 */
package app.dialog5

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.di3.ViewIds

class DateFilterSheet(context: Context) : BottomSheetDialog(context), View.OnClickListener {
    private var listener: FilterListener? = null

    /**
     * Read once at construction; reassigning the activity's fields afterwards does not change an
     * existing sheet.
     */
    private var fromDate: Date? = MainV2Activity.startDate
    private var toDate: Date? = MainV2Activity.endDate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_dialog_dranoto_filter)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        updateFromDateLabel()
        updateToDateLabel()
        findViewById<Button>(ViewIds.buttonDateFrom)!!.setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonDateTo)!!.setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonFilter)!!.setOnClickListener(this)
    }

    fun setListener(listener: FilterListener): DateFilterSheet {
        this.listener = listener
        return this
    }

    /**
     * The Calendar starts at the current moment, so seconds and milliseconds always come from the
     * clock. If fromDate is null, the picked day is not applied and the current time is stored
     * instead.
     */
    private fun onFromDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val cal = Calendar.getInstance()
        // Keep the time of day of the previous date, if any.
        val hours = fromDate?.hours
        if (hours != null) {
            val minutes = fromDate?.minutes
            if (minutes != null) {
                // This calls Calendar.set(year, month, date, hourOfDay, minute); the month is
                // zero-based as DatePicker delivers it, so a previous value at 14:30 becomes the
                // picked day at 14:30.
                cal[year, month, dayOfMonth, hours] = minutes
            }
        }

        fromDate = cal.time
        updateFromDateLabel()
    }

    /**
     * Same steps as onFromDateSet, applied to the end of the range.
     */
    private fun onToDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val cal = Calendar.getInstance()
        // Keep the time of day of the previous date, if any.
        val hours = toDate?.hours
        if (hours != null) {
            val minutes = toDate?.minutes
            if (minutes != null) {
                cal[year, month, dayOfMonth, hours] = minutes
            }
        }

        toDate = cal.time
        updateToDateLabel()
    }

    /**
     * The button is null until setContentView has run, and then the label is skipped. The pattern
     * gives a two-digit day and month and a four-digit year, separated by dashes.
     */
    private fun updateFromDateLabel() {
        val button = findViewById<Button>(ViewIds.buttonDateFrom)
        if (button != null) {
            val formatter = SimpleDateFormat(DATE_FORMAT)
            button.text = formatter.format(fromDate)
        }
    }

    private fun updateToDateLabel() {
        val button = findViewById<Button>(ViewIds.buttonDateTo)
        if (button != null) {
            val formatter = SimpleDateFormat(DATE_FORMAT)
            button.text = formatter.format(toDate)
        }
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.buttonDateFrom -> {
                val cal = Calendar.getInstance()
                // The picker opens on the day currently held in fromDate.
                cal.setTime(fromDate)

                val pd = DatePickerDialog(
                    this.context,
                    { view, year, month, dayOfMonth -> this@DateFilterSheet.onFromDateSet(view, year, month, dayOfMonth) },
                    cal[Calendar.YEAR],
                    cal[Calendar.MONTH],
                    cal[Calendar.DAY_OF_MONTH]
                )
                // The picker appears only when toDate is set, and its latest selectable day is
                // toDate, so the start cannot be moved past the end.
                toDate?.let {
                    pd.datePicker.maxDate = it.getTime()
                    pd.show()
                }
            }

            R.id.buttonDateTo -> {
                val cal = Calendar.getInstance()
                cal.setTime(toDate)

                val pd = DatePickerDialog(
                    this.context,
                    { view, year, month, dayOfMonth -> this@DateFilterSheet.onToDateSet(view, year, month, dayOfMonth) },
                    cal[Calendar.YEAR],
                    cal[Calendar.MONTH],
                    cal[Calendar.DAY_OF_MONTH]
                )
                // Shown only when fromDate is set; selectable days run from fromDate up to now.
                fromDate?.let {
                    pd.getDatePicker().setMinDate(it.getTime())
                    pd.getDatePicker().setMaxDate(System.currentTimeMillis())
                    pd.show()
                }
            }

            R.id.buttonFilter -> {
                // Either date may be null here and is passed to the listener unchanged.
                listener?.onFilter(fromDate, toDate)
                this.dismiss()
            }
        }
    }

    interface FilterListener {
        fun onFilter(fromDate: Date?, toDate: Date?)
    }

    companion object {
        private const val DATE_FORMAT = "dd-MM-yyyy"
    }
}
