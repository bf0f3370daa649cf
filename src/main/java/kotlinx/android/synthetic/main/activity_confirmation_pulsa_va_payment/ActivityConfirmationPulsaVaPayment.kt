// The views of layout activity_confirmation_pulsa_va_payment under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_confirmation_pulsa_va_payment

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R

/**
 * Each getter runs findViewById on the activity's current content view at every read and keeps
 * nothing. The properties only work after setContentView has inflated this layout, and a caller
 * that reads one often may hold it in a local.
 */
val Activity.buttonConfirm: Button get() = findViewById(R.id.buttonConfirm)
val Activity.buttonVoucherCode: Button get() = findViewById(R.id.buttonVoucherCode)
/**
 * The declared type is checked where the value is used: if the layout puts a different view class
 * under constLayoutPhoneNumber, the read throws a ClassCastException rather than returning null.
 */
val Activity.constLayoutPhoneNumber: ConstraintLayout get() = findViewById(R.id.constLayoutPhoneNumber)
val Activity.imageViewLogoTwo: ImageView get() = findViewById(R.id.imageViewLogoTwo)
val Activity.imageViewLogoTwo5: ImageView get() = findViewById(R.id.imageViewLogoTwo5)
val Activity.imageViewTwo: ImageView get() = findViewById(R.id.imageViewTwo)
val Activity.linearLayoutPromoCode: LinearLayout get() = findViewById(R.id.linearLayoutPromoCode)
val Activity.linearLayoutTotalPrice: LinearLayout get() = findViewById(R.id.linearLayoutTotalPrice)
/**
 * Repeated reads return the same RecyclerView while the layout stays in place, so an adapter set
 * through one read is the one seen by later reads.
 */
val Activity.recyclerViewPromoCashback: RecyclerView get() = findViewById(R.id.recyclerViewPromoCashback)
val Activity.recyclerViewPromoCode2: RecyclerView get() = findViewById(R.id.recyclerViewPromoCode2)
val Activity.recyclerViewPromoDirect: RecyclerView get() = findViewById(R.id.recyclerViewPromoDirect)
val Activity.relativeLayoutEBranelia: RelativeLayout get() = findViewById(R.id.relativeLayoutEBranelia)
val Activity.relativeLayoutPaymentTwo: RelativeLayout get() = findViewById(R.id.relativeLayoutPaymentTwo)
/**
 * Typed as a plain View, so callers get only View members such as visibility without a cast.
 */
val Activity.separatorTwo: View get() = findViewById(R.id.separatorTwo)
val Activity.textView: TextView get() = findViewById(R.id.textView)
val Activity.textViewAddPromoCode: TextView get() = findViewById(R.id.textViewAddPromoCode)
val Activity.textViewCategory: TextView get() = findViewById(R.id.textViewCategory)
val Activity.textViewDiscount: TextView get() = findViewById(R.id.textViewDiscount)
val Activity.textViewFee: TextView get() = findViewById(R.id.textViewFee)
val Activity.textViewFinalPrice: TextView get() = findViewById(R.id.textViewFinalPrice)
val Activity.textViewPaymentNameTwo: TextView get() = findViewById(R.id.textViewPaymentNameTwo)
val Activity.textViewPaymentNameTwo5: TextView get() = findViewById(R.id.textViewPaymentNameTwo5)
val Activity.textViewPhoneNumber: TextView get() = findViewById(R.id.textViewPhoneNumber)
val Activity.textViewPrice: TextView get() = findViewById(R.id.textViewPrice)
val Activity.textViewPromoCode: TextView get() = findViewById(R.id.textViewPromoCode)
val Activity.textViewProviderStatus: TextView get() = findViewById(R.id.textViewProviderStatus)
/**
 * An id missing from the inflated layout makes findViewById return null, which Kotlin's check on
 * the non-null return type turns into an exception when the property is read.
 */
val Activity.textViewTotalPrice: TextView get() = findViewById(R.id.textViewTotalPrice)
