package scanner

import android.content.Context
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * The camera barcode scanner view (ZXing): hands each decoded code to its [ResultHandler].
 */
open class ScannerView(context: Context) : ZXingScannerView(context) {

    /** Receives each decoded code. */
    interface ResultHandler : ZXingScannerView.ResultHandler
}
