// The views of layout activity_confirmation_game_voucher_redeem under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_confirmation_game_voucher_redeem

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.telvilor.main.R

val Activity.amountLabel: TextView get() = findViewById(R.id.amountLabel)
val Activity.amountText: TextView get() = findViewById(R.id.amountText)
val Activity.confirmButton: Button get() = findViewById(R.id.confirmButton)
val Activity.denomNameText: TextView get() = findViewById(R.id.denomNameText)
val Activity.ezeePointIcon: ImageView get() = findViewById(R.id.ezeePointIcon)
val Activity.gameNameText: TextView get() = findViewById(R.id.gameNameText)
val Activity.pointText: TextView get() = findViewById(R.id.pointText)
val Activity.productNameText: TextView get() = findViewById(R.id.productNameText)
