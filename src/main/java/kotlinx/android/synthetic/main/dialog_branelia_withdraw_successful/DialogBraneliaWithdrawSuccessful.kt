// The views of layout dialog_branelia_withdraw_successful under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.dialog_branelia_withdraw_successful

import android.app.Dialog
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R

val Dialog.buttonBackToHome: Button get() = findViewById(R.id.buttonBackToHome)
val Dialog.recyclerViewWithdraw: RecyclerView get() = findViewById(R.id.recyclerViewWithdraw)
