// The views of layout fragment_phonenumber_verification under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.fragment_phonenumber_verification

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.telvilor.main.R
import me.philio.pinentry.PinEntryView

val Fragment.buttonResend: Button get() = requireView().findViewById(R.id.buttonResend)
val Fragment.messageNotice: TextView get() = requireView().findViewById(R.id.messageNotice)
val Fragment.pinEntryView: PinEntryView get() = requireView().findViewById(R.id.pinEntryView)
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.viewMobileNumber: TextView get() = requireView().findViewById(R.id.viewMobileNumber)
val Fragment.showSubmitButton: Button get() = requireView().findViewById(R.id.showSubmitButton)
