/*
 * Bottom sheet that lists time-frame options in a TimeFrameAdapter and returns the chosen one. The
 * options travel in the fragment arguments. Taps update both the sheet's selection and the
 * adapter's highlight, and adapter selection events are forwarded as onTimeFrameChanged. The apply
 * button hands the current selection to onApply and dismisses.
 */
package app.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.databinding.BottomSheetTimeFrameBinding
import app.model2.SelectableOption
import app.ui.adapter.TimeFrameAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TimeFrameSheet() : BottomSheetDialogFragment(),
        TimeFrameAdapter.TimeFrameListener {
    /**
     * Storing the list in arguments keeps it available to the no-argument constructor the
     * framework uses when it recreates the fragment.
     */
    constructor(activity: Activity, timeFrames: ArrayList<SelectableOption>) : this() {
        arguments = Bundle().apply { putSerializable("TimeFrameSheet.timeFrames", timeFrames) }
    }

    /**
     * Read back from arguments on each access; throws if the fragment was built without them.
     */
    @Suppress("UNCHECKED_CAST")
    private val timeFrames
        get() = requireArguments().getSerializable("TimeFrameSheet.timeFrames") as ArrayList<SelectableOption>

    private val binding by lazy { BottomSheetTimeFrameBinding.inflate(layoutInflater)  }

    private var adapter: TimeFrameAdapter? = null
    private var selectedTimeFrame: SelectableOption? = null
    private var listener: Listener? = null

    override fun onTimeFrameSelected(timeFrame: SelectableOption) {
        listener?.onTimeFrameChanged(timeFrame)
    }

    override fun onTimeFrameClicked(timeFrame: SelectableOption) {
        // Kept here as well so apply can read it without asking the adapter.
        selectedTimeFrame = timeFrame
        adapter?.selectedTimeFrame = timeFrame
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        return binding.root
    }

    fun setListener(listener: Listener): TimeFrameSheet {
        this.listener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = context?.let { TimeFrameAdapter(it) }
        adapter?.listener = this

        binding.recyclerTimeFrame.setHasFixedSize(true)
        binding.recyclerTimeFrame.isNestedScrollingEnabled = false
        binding.recyclerTimeFrame.adapter = adapter
        adapter?.timeFrames = timeFrames
        // The first option with isAvailable true starts selected; if none is available, the
        // selection stays null.
        adapter?.selectedTimeFrame = timeFrames.find { (it.isAvailable == true) }
        selectedTimeFrame = timeFrames.find { (it.isAvailable == true) }

        binding.imageViewClose.setOnClickListener(::onCancelClick)
        binding.buttonCheckout.setOnClickListener(::onApplyClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onApplyClick(view: View?) {
        // With nothing selected, apply neither notifies nor dismisses.
        selectedTimeFrame?.let {
            listener?.onApply(it)
            dismiss()
        }
    }

    interface Listener {
        fun onApply(timeFrame: SelectableOption)

        fun onTimeFrameChanged(timeFrame: SelectableOption)
    }
}
