// The views of layout row_coupons under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.row_coupons.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvilor.main.R

val View.imageViewCouponIcon: ImageView get() = findViewById(R.id.imageViewCouponIcon)
val View.textViewCouponName: TextView get() = findViewById(R.id.textViewCouponName)
val View.textViewDateExpired: TextView get() = findViewById(R.id.textViewDateExpired)
val View.viewTrans: View get() = findViewById(R.id.viewTrans)
