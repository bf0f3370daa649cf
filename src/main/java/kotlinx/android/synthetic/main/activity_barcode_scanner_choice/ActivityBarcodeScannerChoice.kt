// The views of layout activity_barcode_scanner_choice under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_barcode_scanner_choice

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.telvilor.main.R

val Activity.linearLayoutGallery: LinearLayout get() = findViewById(R.id.linearLayoutGallery)
val Activity.linearLayoutHelp: LinearLayout get() = findViewById(R.id.linearLayoutHelp)
val Activity.scannerContainer: FrameLayout get() = findViewById(R.id.scannerContainer)
val Activity.textViewClose: TextView get() = findViewById(R.id.textViewClose)
