/*
 * Shows every code point of one Unicode range as a tappable emoji in a five-column grid built in
 * code. The adapter turns each list position into its emoji text when the cell is bound. A tap
 * passes that text to the stored listener, if there is one, and dismisses the sheet.
 */
package editor

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The image editor's emoji sheet: a grid of emoji; a tap hands the emoji text to the listener
 * and closes the sheet.
 */
class EmojiFragment : BottomSheetDialogFragment() {

    /** Told which emoji the user picked. */
    interface EmojiListener {
        fun onEmojiSelected(emojiUnicode: String)
    }

    private var listener: EmojiListener? = null

    fun setEmojiListener(listener: EmojiListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            // Five columns over the 80 code points from 0x1F600 to 0x1F64F give 16 rows.
            layoutManager = GridLayoutManager(context, 5)
            adapter = EmojiAdapter()
        }
    }

    private inner class EmojiAdapter : RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            textSize = 32f
        })

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // These code points lie above U+FFFF, so toChars returns a surrogate pair. The String
            // built from it holds one emoji made of two chars.
            val emoji = String(Character.toChars(EMOJI_CODE_POINTS[position]))
            holder.label.text = emoji
            // The listener is read at tap time, and the sheet closes even when none is set.
            holder.label.setOnClickListener {
                listener?.onEmojiSelected(emoji)
                dismiss()
            }
        }

        override fun getItemCount() = EMOJI_CODE_POINTS.size

        inner class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
    }

    private companion object {
        /** The faces block of Unicode, U+1F600 to U+1F64F. */
        val EMOJI_CODE_POINTS = (0x1F600..0x1F64F).toList()
    }
}
