// The views of layout activity_barcode_scanner under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_barcode_scanner

import android.app.Activity
import android.widget.FrameLayout
import com.telvilor.main.R

val Activity.scannerContainer: FrameLayout get() = findViewById(R.id.scannerContainer)
