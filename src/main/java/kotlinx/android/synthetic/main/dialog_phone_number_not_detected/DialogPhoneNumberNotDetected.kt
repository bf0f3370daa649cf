// The views of layout dialog_phone_number_not_detected under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.dialog_phone_number_not_detected

import android.app.Dialog
import android.widget.Button
import com.telvilor.main.R

val Dialog.buttonClose: Button get() = findViewById(R.id.buttonClose)
