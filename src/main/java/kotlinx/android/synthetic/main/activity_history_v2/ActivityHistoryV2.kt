// The views of layout activity_history_v2 under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_history_v2

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R

val Activity.contentLayout: LinearLayout get() = findViewById(R.id.contentLayout)
val Activity.emptyText: TextView get() = findViewById(R.id.emptyText)
val Activity.historyList: RecyclerView get() = findViewById(R.id.historyList)
val Activity.loadingView: ProgressBar get() = findViewById(R.id.loadingView)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
