// The views of layout activity_promo_code under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_promo_code

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R
import com.telvilor.main.ui.LayoutError

val Activity.errorText: TextView get() = findViewById(R.id.errorText)
val Activity.historyList: RecyclerView get() = findViewById(R.id.historyList)
val Activity.layoutError: LayoutError get() = findViewById(R.id.layoutError)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.promoCodeInput: EditText get() = findViewById(R.id.promoCodeInput)
val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Activity.useButton: Button get() = findViewById(R.id.useButton)
