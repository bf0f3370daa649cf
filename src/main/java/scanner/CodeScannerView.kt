package scanner

import android.content.Context

/**
 * The camera barcode scanner view under its other name: a [ScannerView].
 */
open class CodeScannerView(context: Context) : ScannerView(context) {

    /** Receives each decoded code. */
    interface ResultHandler : ScannerView.ResultHandler
}
