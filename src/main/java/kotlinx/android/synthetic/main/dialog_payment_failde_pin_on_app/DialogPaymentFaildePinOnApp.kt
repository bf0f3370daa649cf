// The views of layout dialog_payment_failde_pin_on_app under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.dialog_payment_failde_pin_on_app

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import com.telvilor.main.R

val Dialog.buttonBackToHome: Button get() = findViewById(R.id.buttonBackToHome)
val Dialog.textViewMessage: TextView get() = findViewById(R.id.textViewMessage)
