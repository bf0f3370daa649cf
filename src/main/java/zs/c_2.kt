package zs

import android.content.Context
import com.google.zxing.Result
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * The ZXing scanner view (minified name): [a] makes the view finder, [e] starts the camera, [h] stops the
 * preview, [g] stops the camera, and a [b_2] handler gets each decoded code through [b_2.S0].
 */
open class c_2(context: Context) : ZXingScannerView(context) {

    /** Receives each decoded code. */
    interface b_2 {
        fun S0(result: Result)
    }

    open fun a(context: Context): IViewFinder = super.createViewFinderView(context)

    override fun createViewFinderView(context: Context): IViewFinder = a(context)

    fun setResultHandler(handler: b_2) = setResultHandler(ResultHandler { handler.S0(it) })

    fun e() = startCamera()

    fun g() = stopCamera()

    fun h() = stopCameraPreview()
}
