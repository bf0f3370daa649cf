/*
 * A bottom sheet for choosing a history period. The secondary constructor stores the current
 * period's id in arguments, and onViewCreated reads it back to check the matching radio button.
 * The close icon just dismisses. OK builds a new FilterPeriod for the checked button, hands it to
 * the listener set through setListener, and then dismisses.
 */
package app.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BottomDialogFilterHistoryBraneliaBinding
import app.model.FilterPeriod
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The empty constructor lets the framework recreate the fragment. Used alone, it leaves arguments
 * null, so requireArguments in onViewCreated throws.
 */
class SortDialogFragment() : BottomSheetDialogFragment(), View.OnClickListener {
    constructor(selectedFilter: FilterPeriod) : this() {
        arguments = Bundle().apply { putInt("SortDialogFragment.selectedFilterId", selectedFilter.id) }
    }

    private val binding: BottomDialogFilterHistoryBraneliaBinding by lazy {
        BottomDialogFilterHistoryBraneliaBinding.inflate(layoutInflater)
    }

    /**
     * Unlike the selected id, the listener is not in arguments and is lost on recreation.
     */
    private var listener: SortListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return binding.root
    }

    fun setListener(listener: SortListener): SortDialogFragment {
        this.listener = listener
        return this
    }

    override fun onClick(view: View?) {
        // Identity checks against binding views. A click from any other view does nothing.
        if (view === binding.imageViewClose) {
            dismiss()
        } else if (view === binding.buttonOk) {
            // Any other checked id, including none checked, gives null. Then no callback fires,
            // but dismiss() still runs.
            val filter = when (binding.radioGroup.checkedRadioButtonId) {
                binding.radioToday.id -> FilterPeriod.createToday()
                binding.radioThisWeek.id -> FilterPeriod.createThisWeek()
                binding.radioThisMonth.id -> FilterPeriod.createThisMonth()
                binding.radioLastMonth.id -> FilterPeriod.createLastMonth()
                else -> null
            }
            // The listener gets a fresh FilterPeriod from the factory, not the instance given to
            // the constructor, even when the choice is unchanged.
            filter?.let { listener?.onSortSelected(it) }

            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check the radio button that matches the selected period id
        when (requireArguments().getInt("SortDialogFragment.selectedFilterId")) {
            1 -> binding.radioToday.isChecked = true
            2 -> binding.radioThisWeek.isChecked = true
            3 -> binding.radioThisMonth.isChecked = true
            4 -> binding.radioLastMonth.isChecked = true
        }

        binding.imageViewClose.setOnClickListener(this)
        binding.buttonOk.setOnClickListener(this)
    }

    interface SortListener {
        fun onSortSelected(filter: FilterPeriod)
    }
}
