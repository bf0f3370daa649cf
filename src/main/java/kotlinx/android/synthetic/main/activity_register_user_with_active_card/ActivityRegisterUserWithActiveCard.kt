// The views of layout activity_register_user_with_active_card under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_register_user_with_active_card

import android.app.Activity
import android.widget.Button
import com.telvilor.main.R
import me.philio.pinentry.PinEntryView

val Activity.buttonSubmitPin: Button get() = findViewById(R.id.buttonSubmitPin)
val Activity.pinEntryView: PinEntryView get() = findViewById(R.id.pinEntryView)
