// The views of layout activity_branelia_withdraw_to_account_bank under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_branelia_withdraw_to_account_bank

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R
import com.telvilor.main.ui.LayoutError

/**
 * Every property repeats the lookup in the activity's current content view on each read. They only
 * resolve after setContentView with this layout, and a missing id fails Kotlin's non-null check
 * when read.
 */
val Activity.accountsProgress: ProgressBar get() = findViewById(R.id.accountsProgress)
val Activity.addAccountLayout: LinearLayout get() = findViewById(R.id.addAccountLayout)
val Activity.amountInput: EditText get() = findViewById(R.id.amountInput)
val Activity.balanceProgress: ProgressBar get() = findViewById(R.id.balanceProgress)
val Activity.balanceText: TextView get() = findViewById(R.id.balanceText)
val Activity.historyList: RecyclerView get() = findViewById(R.id.historyList)
/**
 * LayoutError is the app's own view class, so the layout must declare that class or a subclass
 * under layoutError, or the read fails with a cast error.
 */
val Activity.layoutError: LayoutError get() = findViewById(R.id.layoutError)
/**
 * Other layout packages also declare Activity.swipeRefresh and Activity.historyList, so importing
 * two of them into one file needs an import alias.
 */
val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Activity.withdrawButton: Button get() = findViewById(R.id.withdrawButton)
val Activity.withdrawOptionList: RecyclerView get() = findViewById(R.id.withdrawOptionList)
