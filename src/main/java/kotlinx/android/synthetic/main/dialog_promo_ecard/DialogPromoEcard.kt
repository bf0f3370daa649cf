// The views of layout dialog_promo_ecard under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.dialog_promo_ecard

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.telvilor.main.R

val Dialog.buttonNearbyStore: Button get() = findViewById(R.id.buttonNearbyStore)
val Dialog.imageViewCardDesign: ImageView get() = findViewById(R.id.imageViewCardDesign)
val Dialog.textViewMembershipName: TextView get() = findViewById(R.id.textViewMembershipName)
