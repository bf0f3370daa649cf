/*
 * Shows a bottom sheet that renders the given text as both a CODE_128 barcode and a QR code, with
 * a button that switches between the two. onCreate inflates the layout, raises window brightness,
 * expands the sheet, shows the raw text, applies the initial view and then starts
 * BarcodeGenerateTask. The task picks an image size on the UI thread in onPreExecute, encodes both
 * bitmaps in doInBackground, and places them in their image views in onPostExecute. The
 * showBarcode flag is the only toggle state, and updateView reads it to choose which layout and
 * switch icon appear.
 */
package app.dialog4

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import barcode.BarcodeEncoder
import app.di3.ViewIds
import app.util2.AppUtils
import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

class BarcodeDialog(activity: Activity, private var text: String?) : BottomSheetDialog(activity), View.OnClickListener{
    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * True shows the barcode layout and hides the QR layout, so the sheet opens on the barcode.
     */
    private var showBarcode = true

    /**
     * The clicked view is not read. Each click flips the flag and reapplies all three view states.
     */
    private fun toggleView(view: View){
        showBarcode = !showBarcode
        updateView()
    }

    private fun updateView(){
        // The views are looked up with !!, so this must run after setContentView or it throws.
        findViewById<LinearLayout>(ViewIds.layoutBarcode)!!.visibility = if(showBarcode) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.layoutQrCode)!!.visibility = if(showBarcode) View.GONE else View.VISIBLE
        // The switch icon changes together with the flag: ic_barcode_v2 while the barcode shows,
        // ic_scan_barcode while the QR code shows.
        findViewById<ImageButton>(ViewIds.buttonSwitchCode)!!.setImageDrawable(context.resources.getDrawable(if(!showBarcode) R.drawable.ic_scan_barcode else R.drawable.ic_barcode_v2))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_dialog_barcode)
        AppUtils.setFullBrightness(window)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The behavior comes from the parent of layoutSheetContent. That parent must carry
        // BottomSheetBehavior layout params, or from() throws.
        behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(ViewIds.layoutSheetContent)?.parent as View)
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        // The peek height is in pixels and only matters once the sheet leaves the expanded state.
        behavior?.setPeekHeight(700)
        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundResource(R.drawable.bg_bottom_dialog)
        findViewById<TextView>(ViewIds.textCode)!!.text = text
        updateView()
        findViewById<ImageButton>(ViewIds.buttonSwitchCode)?.setOnClickListener {
            toggleView(it)
        }
        // The task is started last because its onPreExecute and onPostExecute look up views
        // inflated above.
        BarcodeGenerateTask(text).execute()
    }

    init {
        setOwnerActivity(activity)
    }

    override fun onClick(v: View) {
    }

    /**
     * It is an inner class so the task can reach the dialog's findViewById and context from its
     * UI-thread callbacks.
     */
    private inner class BarcodeGenerateTask(private val text: String?) : AsyncTask<Void, Void, Boolean>(){
        private var qrBitmap: Bitmap? = null
        private var barcodeBitmap: Bitmap? = null
        /**
         * Set in onPreExecute, which AsyncTask runs before doInBackground reads it.
         */
        private var size = 0

        /**
         * Runs on the UI thread and hides the progress bar whatever the result. Each bitmap is set
         * only if it was produced, so a QR failure after a successful barcode still shows the
         * barcode.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            findViewById<SmoothProgressBar>(ViewIds.progressBar)!!.visibility = View.GONE
            if(barcodeBitmap != null){
                findViewById<ImageView>(ViewIds.imageBarcode)!!.setImageBitmap(barcodeBitmap)
            }
            if(qrBitmap != null){
                findViewById<ImageView>(ViewIds.imageQrCode)!!.setImageBitmap(qrBitmap)
            }
        }

        /**
         * The loop runs twice: count 0 encodes the barcode, count 1 the QR code, and then ++count
         * reaches 2 and breaks. An exception in the first pass skips the QR encode and returns
         * false.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            var count = 0
            try {
                // first pass encodes the CODE_128 barcode, second pass the QR code
                while(true) {
                    if (count == 0) barcodeBitmap = BarcodeEncoder(text, null, "TEXT_TYPE", BarcodeFormat.CODE_128.toString(), size).encodeAsBitmap()
                    else qrBitmap = BarcodeEncoder(text, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), size).encodeAsBitmap()
                    if(++count > 1) break
                }
            } catch (e: WriterException){
                e.printStackTrace()
                return false
            } catch (e: IllegalArgumentException){
                e.printStackTrace()
                return false
            }
            return true

        }

        override fun onPreExecute() {
            super.onPreExecute()
            findViewById<SmoothProgressBar>(ViewIds.progressBar)!!.visibility = View.VISIBLE
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val display = windowManager!!.defaultDisplay
            var width = display.width
            val height = display.height
            // Takes the shorter screen side, then 11/12 of it. For example, 1080x1920 gives 1080,
            // then 11880, then 990 after integer division.
            if(width >= height) width = height
            size = width
            // Multiplying before dividing keeps the integer result from losing precision early.
            size *= 11
            size /= 12
        }
    }
}
