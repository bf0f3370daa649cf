/*
 * Builds the brush sheet's views in code: a vertical column of labels, the shared colour row and
 * two 0-100 seek bars, one for size and one for opacity. Each control reports straight to
 * whichever listener setBrushListener stored last. The fragment keeps no brush state of its own.
 */
package editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The image editor's brush sheet: a colour row, the brush size (0-100) and its opacity (0-100,
 * starting at 100); every change goes to the listener at once.
 */
class BrushFragment : BottomSheetDialogFragment() {

    /** Told about each brush setting the user changes. */
    interface BrushListener {
        fun onBrushColorChanged(color: Int)
        fun onBrushOpacityChanged(opacity: Int)
        fun onBrushSizeChanged(size: Int)
    }

    /**
     * Read at each change, so a listener set after the sheet opens still gets later changes. With
     * none set, changes are dropped.
     */
    private var listener: BrushListener? = null

    fun setBrushListener(listener: BrushListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // 16dp in pixels: at a density of 2.0 the padding is 32px.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = "Warna" })
            addView(colorRow(context) { color -> listener?.onBrushColorChanged(color) })
            addView(TextView(context).apply { text = "Ukuran" })
            addView(seekBar(initial = 25) { listener?.onBrushSizeChanged(it) })
            addView(TextView(context).apply { text = "Opacity" })
            addView(seekBar(initial = 100) { listener?.onBrushOpacityChanged(it) })
        }
    }

    private fun seekBar(initial: Int, onChange: (Int) -> Unit) = SeekBar(requireContext()).apply {
        max = 100
        // Progress is set before the listener is attached, so the starting value is not reported.
        progress = initial
        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so a change made from code would be reported too.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onChange(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
