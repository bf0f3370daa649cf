/*
 * Shows a bottom sheet where the user picks order statuses and a date option for a history filter,
 * then hands the edited filter to a caller-supplied listener. The starting filter goes into the
 * fragment arguments, and the Koin-built view model reads it from there. Chip and radio changes
 * are pushed into the view model. Its LiveData filter redraws every control, with listeners
 * detached during the redraw so it does not feed changes back. Date picks go through a
 * MaterialDatePicker, and Apply reads the view model's current filter value.
 */
package app.cartui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import com.telvilor.main.EzeelinkApplication
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

import app.databinding.BottomDialogHistoryFilterBinding
import app.util2.DateRangeValidator
import app.order.FilterHistory
import app.util.formatWithPattern
import history.viewmodel.FilterHistoryViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import java.util.Calendar
import java.util.Date

/**
 * Bottom sheet for editing a history filter. The constructor argument is kept in the arguments and
 * passed to the view model through Koin's parametersOf, and the user's choices are sent to the
 * listener only when Apply is pressed.
 */
class FilterBottomSheet() : BottomSheetDialogFragment(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Secondary constructor used by callers. The filter is stored under a fixed key that the
     * viewModel delegate reads back, so both key strings must stay identical. putSerializable
     * requires FilterHistory to be Serializable.
     */
    constructor(filterHistory: FilterHistory) : this() {
        arguments = Bundle().apply { putSerializable("FilterBottomSheet.filterHistory", filterHistory) }
    }

    /**
     * Callback that receives the filter when Apply is pressed; it is set through setListener.
     */
    interface FilterListener {
        fun onFilterSelected(filter: FilterHistory)
    }


    /**
     * Held only in this instance, not in the arguments, so a sheet re-created by the system has no
     * listener until setListener is called again.
     */
    private var listener: FilterListener? = null

    /**
     * Inflated on first access, which happens in onCreateView; every later lookup reuses the same
     * binding.
     */
    private val binding: BottomDialogHistoryFilterBinding by lazy {
        BottomDialogHistoryFilterBinding.inflate(layoutInflater)
    }

    /**
     * Koin builds the view model with the argument filter as its parameter. requireArguments
     * throws if the sheet was built with the no-argument constructor and no arguments were set.
     */
    private val viewModel: FilterHistoryViewModel by viewModel {
        parametersOf(requireArguments().getSerializable("FilterBottomSheet.filterHistory") as FilterHistory)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {

            // Each error message emitted by the view model is shown as a long toast through the
            // application context.
            getErrorMessage().observe(this@FilterBottomSheet) {
                Toast.makeText(EzeelinkApplication.getAppContext(), it, Toast.LENGTH_LONG).show()
            }

            // Redraws every control from each filter value the view model emits.
            getFilterHistory().observe(this@FilterBottomSheet) { filter ->
                binding.apply {
                    // Chip listeners are removed first, so the reset and re-check below do not
                    // call toggleStatus and push the same state back into the view model.
                    chipWaitingPayment.setOnCheckedChangeListener(null)
                    chipCompleted.setOnCheckedChangeListener(null)
                    chipCancelled.setOnCheckedChangeListener(null)
                    chipProcessed.setOnCheckedChangeListener(null)
                    chipPaymentFailed.setOnCheckedChangeListener(null)
                    chipPaymentExpired.setOnCheckedChangeListener(null)

                    // All chips are cleared, and then only the ids in statusId are checked; ids
                    // outside the six handled values are skipped. Example: statusId [2, 99] leaves
                    // only chipWaitingPayment and chipCancelled checked.
                    chipWaitingPayment.isChecked = false
                    chipProcessed.isChecked = false
                    chipCompleted.isChecked = false
                    chipCancelled.isChecked = false
                    chipPaymentFailed.isChecked = false
                    chipPaymentExpired.isChecked = false

                    filter.statusId.forEach {

                        when (it) {
                            2 -> binding.chipWaitingPayment.isChecked = true

                            4 -> binding.chipProcessed.isChecked = true

                            7 -> binding.chipCompleted.isChecked = true

                            10 -> binding.chipPaymentFailed.isChecked = true

                            9 -> binding.chipPaymentExpired.isChecked = true

                            99 -> binding.chipCancelled.isChecked = true
                        }

                    }

                    // Listeners are reattached only after the chips match the filter.
                    binding.chipWaitingPayment.setOnCheckedChangeListener(this@FilterBottomSheet)
                    binding.chipCompleted.setOnCheckedChangeListener(this@FilterBottomSheet)
                    binding.chipCancelled.setOnCheckedChangeListener(this@FilterBottomSheet)
                    binding.chipProcessed.setOnCheckedChangeListener(this@FilterBottomSheet)
                    binding.chipPaymentFailed.setOnCheckedChangeListener(this@FilterBottomSheet)
                    binding.chipPaymentExpired.setOnCheckedChangeListener(this@FilterBottomSheet)

                    // The group listener is detached so that checking a radio below does not call
                    // setDateId back into the view model.
                    radioGroupDate.setOnCheckedChangeListener(null)

                    // The custom date fields are hidden unless dateId is 6. A dateId outside 1 to
                    // 6 leaves the radio group's current check as it was.
                    layoutCustomDate.visibility = View.GONE

                    when (filter.dateId) {
                        1 -> radioAllDate.isChecked = true
                        2 -> radioToday.isChecked = true
                        3 -> radioThisWeek.isChecked = true
                        4 -> radioThisMonth.isChecked = true
                        5 -> radioLastMonth.isChecked = true
                        6 -> {
                            radioCustomDate.isChecked = true
                            layoutCustomDate.visibility = View.VISIBLE
                        }
                    }

                    // Both date fields are filled from dateFrom and dateTo on every redraw, even
                    // while the custom layout is hidden.
                    radioGroupDate.setOnCheckedChangeListener(this@FilterBottomSheet)
                    textViewStartDate.setText(filter.dateFrom.formatWithPattern("dd MMMM yyyy"))
                    textViewEndDate.setText(filter.dateTo.formatWithPattern("dd MMMM yyyy"))

                }
            }
        }

        binding.apply {
            // Draws a divider between the radio buttons in the date group.
            radioGroupDate.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            radioGroupDate.dividerDrawable =
                resources.getDrawable(android.R.drawable.divider_horizontal_textfield)

            // Tags carry the status and date ids passed to the view model
            chipWaitingPayment.tag = 2
            chipCompleted.tag = 7
            chipCancelled.tag = 99
            chipProcessed.tag = 4
            chipPaymentFailed.tag = 10
            chipPaymentExpired.tag = 9

            // These date tags equal the dateId values the observer switches on, so the radio group
            // callback can read the id straight from the checked button.
            radioAllDate.tag = 1
            radioToday.tag = 2
            radioThisWeek.tag = 3
            radioThisMonth.tag = 4
            radioLastMonth.tag = 5
            radioCustomDate.tag = 6

            // First attachment of the listeners. The filter observer detaches and reattaches them
            // on each redraw.
            radioGroupDate.setOnCheckedChangeListener(this@FilterBottomSheet)
            textViewStartDate.setOnClickListener(this@FilterBottomSheet)
            textViewEndDate.setOnClickListener(this@FilterBottomSheet)
            buttonApply.setOnClickListener(this@FilterBottomSheet)

            chipWaitingPayment.setOnCheckedChangeListener(this@FilterBottomSheet)
            chipCompleted.setOnCheckedChangeListener(this@FilterBottomSheet)
            chipCancelled.setOnCheckedChangeListener(this@FilterBottomSheet)
            chipProcessed.setOnCheckedChangeListener(this@FilterBottomSheet)
            chipPaymentFailed.setOnCheckedChangeListener(this@FilterBottomSheet)
            chipPaymentExpired.setOnCheckedChangeListener(this@FilterBottomSheet)
        }

    }

    /**
     * Returns the root of the lazily inflated binding, which is a RelativeLayout; inflater and
     * container are not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RelativeLayout {
        return binding.root
    }

    /**
     * Finds the checked button and sends its Int tag as the date id; this relies on onViewCreated
     * tagging every radio in the group. Example: choosing radioThisWeek sends 3. Choosing the
     * custom option (6) also moves focus to layoutButton.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val radioButton = binding.root.findViewById<RadioButton>(checkedId)
        val dateId = radioButton.tag as Int
        viewModel.setDateId(dateId)
        if (dateId == 6) {
            binding.layoutButton.requestFocus()
        }
    }

    /**
     * Sends the chip's tag as the status id together with its new state. For example, unchecking
     * chipCancelled calls toggleStatus(false, 99).
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.toggleStatus(isChecked, buttonView?.tag as Int)
    }

    /**
     * The start and end date fields open the same picker, with a flag choosing which date gets
     * set.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.textViewStartDate -> {
                showDatePicker(true)
            }

            binding.textViewEndDate -> {
                showDatePicker(false)
            }

            binding.buttonApply -> {

                // Apply does nothing until the filter has a value. Without a listener, only dismiss()
                // runs.
                viewModel.getFilterHistory().value?.let { filter ->
                    if (listener != null) {
                        listener?.onFilterSelected(filter)
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * Builds a single-date picker that opens on the filter's start or end date, or on today while
     * the filter has no value. The chosen date is passed to setStartDate or setEndDate according
     * to isStartDate.
     */
    private fun showDatePicker(isStartDate: Boolean) {
        val builder = MaterialDatePicker.Builder.datePicker()

        val constraintsBuilder = CalendarConstraints.Builder()

        val calendar = Calendar.getInstance()
        val date = if (isStartDate) {
            viewModel.getFilterHistory().value?.dateFrom ?: Date()
        } else {
            viewModel.getFilterHistory().value?.dateTo ?: Date()
        }
        calendar.time = date
        constraintsBuilder.setOpenAt(calendar.timeInMillis)

        // setEnd keeps the calendar from paging past the current month. The validator below
        // receives the lower and upper bounds in milliseconds.
        constraintsBuilder.setEnd(Calendar.getInstance().timeInMillis)

        val subtractedCalendar = Calendar.getInstance()

        // roll changes only the YEAR field, so today's date one hundred years earlier becomes the
        // lower bound.
        subtractedCalendar.roll(Calendar.YEAR, -100)

        constraintsBuilder.setValidator(
            DateRangeValidator(
                subtractedCalendar.timeInMillis,
                Calendar.getInstance().timeInMillis
            )
        )

        builder.setCalendarConstraints(constraintsBuilder.build())

        val dialog = builder.build()

        // The picker reports the selection as milliseconds, which are wrapped in a Date unchanged.
        dialog.addOnPositiveButtonClickListener {

            val newDate = Date(it)
            if (isStartDate) {
                viewModel.setStartDate(newDate)
            } else {
                viewModel.setEndDate(newDate)
            }
        }

        // Shown on the activity's fragment manager. If the sheet has no activity, nothing is
        // shown.
        activity?.supportFragmentManager?.let { dialog.show(it, dialog.toString()) }
    }

    /**
     * Returns this so callers can chain it after construction, for example
     * FilterBottomSheet(filter).setListener(l).
     */
    fun setListener(listener: FilterListener): FilterBottomSheet {
        this.listener = listener
        return this
    }
}
