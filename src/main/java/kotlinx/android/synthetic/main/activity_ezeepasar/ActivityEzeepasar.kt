// The views of layout activity_ezeepasar under the names the screens read, as the kotlin-android-extensions plugin
// gave them (the plugin does not run with this Kotlin).
package kotlinx.android.synthetic.main.activity_ezeepasar

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R

val Activity.progressBarWebView: ProgressBar get() = findViewById(R.id.progressBarWebView)
val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById(R.id.swipe_refresh)
val Activity.webView: WebView get() = findViewById(R.id.webView)
