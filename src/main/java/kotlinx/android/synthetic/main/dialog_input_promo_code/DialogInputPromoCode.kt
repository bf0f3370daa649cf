// The views of layout dialog_input_promo_code under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.dialog_input_promo_code

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.telvilor.main.R

val Dialog.buttonCancel: Button get() = findViewById(R.id.buttonCancel)
val Dialog.buttonOk: Button get() = findViewById(R.id.buttonOk)
val Dialog.editTextPromoCode: EditText get() = findViewById(R.id.editTextPromoCode)
val Dialog.imageViewScanBarcode: ImageView get() = findViewById(R.id.imageViewScanBarcode)
