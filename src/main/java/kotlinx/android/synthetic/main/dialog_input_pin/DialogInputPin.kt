// The views of layout dialog_input_pin under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.dialog_input_pin

import android.app.Dialog
import android.widget.Button
import com.telvilor.main.R
import me.philio.pinentry.PinEntryView

val Dialog.buttonCancel: Button get() = findViewById(R.id.buttonCancel)
val Dialog.buttonOk: Button get() = findViewById(R.id.buttonOk)
val Dialog.pinEntryView: PinEntryView get() = findViewById(R.id.pinEntryView)
