package finder

import android.content.Context
import me.dm7.barcodescanner.core.ViewFinderView

/**
 * The wallet QR scanner's view finder: a square frame over the camera picture.
 */
class CustomViewFinderView(context: Context) : ViewFinderView(context) {

    init {
        setSquareViewFinder(true)
    }
}
