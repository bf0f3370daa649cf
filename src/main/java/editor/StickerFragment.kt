/*
 * Shows a fixed list of two app resources as stickers in a three-column grid built in code. Each
 * cell displays its resource through setImageResource. Only when a cell is tapped is the same
 * resource decoded to a Bitmap, which goes to the stored listener before the sheet is dismissed.
 */
package editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telvilor.main.R

/**
 * The image editor's sticker sheet: the app's own images (the logo and the launcher icon); a tap
 * hands the image as a bitmap to the listener and closes the sheet.
 */
class StickerFragment : BottomSheetDialogFragment() {

    /** Told which sticker the user picked. */
    interface StickerListener {
        fun onStickerSelected(bitmap: Bitmap)
    }

    private var listener: StickerListener? = null

    fun setStickerListener(listener: StickerListener) {
        this.listener = listener
    }

    /**
     * Adapter positions index this array directly, and getItemCount returns its size, so positions
     * stay within range.
     */
    private val stickers = intArrayOf(R.drawable.banner_logo_ezeelink, R.mipmap.ic_launcher)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = StickerAdapter()
        }
    }

    private inner class StickerAdapter : RecyclerView.Adapter<StickerAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Cells are 96dp square; at a density of 3.0 that is 288px.
            val size = (96 * parent.resources.displayMetrics.density).toInt()
            return ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.FIT_CENTER
            })
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.image.setImageResource(stickers[position])
            holder.image.setOnClickListener {
                // Decoding happens on each tap, so each selection gets a new bitmap.
                // decodeResource returns null when the resource cannot be decoded as a bitmap. In
                // that case the listener is skipped, but the sheet still closes.
                val bitmap = BitmapFactory.decodeResource(resources, stickers[position])
                if (bitmap != null) listener?.onStickerSelected(bitmap)
                dismiss()
            }
        }

        override fun getItemCount() = stickers.size

        inner class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
    }
}
