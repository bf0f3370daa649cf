// The views of layout activity_browser under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_browser

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R

val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.swipeRefresh: SwipeRefreshLayout get() = findViewById(R.id.swipeRefresh)
val Activity.webView: WebView get() = findViewById(R.id.webView)
