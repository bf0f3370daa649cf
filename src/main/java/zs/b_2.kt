package zs

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

/** One decoded code (minified name): [b] is its text, [a] its format. */
class b_2(private val result: Result) {

    fun b(): String = result.text

    fun a(): BarcodeFormat = result.barcodeFormat
}
