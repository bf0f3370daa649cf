/*
 * Shows a small dialog with no title that offers two choices, gallery or camera. It forwards the
 * chosen option to an optional PhotoChangeListener and then closes.
 */
package dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

internal class PhotoChangeDialog(context: Context) : Dialog(context), View.OnClickListener {

    interface PhotoChangeListener {
        fun onGalleryClick()
        fun onCameraClick()
    }

    private var listener: PhotoChangeListener? = null

    fun setListener(listener: PhotoChangeListener): PhotoChangeDialog {
        this.listener = listener
        return this
    }

    /**
     * Clicks from any other view are ignored. Either option dismisses the dialog even if no
     * listener was set.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textViewGalery -> {
                listener?.onGalleryClick()
                dismiss()
            }
            R.id.textViewCamera -> {
                listener?.onCameraClick()
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_change_photo_profile)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // onClick matches R.id values, so these ViewIds entries must equal those ids for taps to
        // reach the listener.
        findViewById<TextView>(ViewIds.textViewGalery).setOnClickListener(this)
        findViewById<TextView>(ViewIds.textViewCamera).setOnClickListener(this)

    }
}
